package com.pridavan.software;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * This class provides access to and cleans the friendly name.
 */
public class FriendlyName
{
	public static final int FRIENDLY_NAME_GOOD = 0;
	public static final int FRIENDLY_NAME_ERROR = 1;
	public static final int FRIENDLY_NAME_BAD = 2;

	// protected vars
	protected byte[] mFriendlyName = new byte[0];

	public int mStatus = FRIENDLY_NAME_GOOD;

	public FriendlyName()
	{
	}

	// get the friendly name of device
	public byte[] getName()
	{
		return mFriendlyName;
	}

	// get the friendly name of device
	public String getStringName()
	{
		String lstrFinal;

		try
		{
			 // Java always supports UTF-8, so the fallback to the platform charset should not run.
			 lstrFinal = new String(mFriendlyName,"UTF-8");
		}
		catch(UnsupportedEncodingException expt)
		{
			lstrFinal = new String(mFriendlyName);
		}

		return lstrFinal;
	}

	public void setName(byte[] argsName)
	{
		byte[] lbAdjusted = UtilFunctions.stripZeros(argsName);

		mFriendlyName = cleanName(lbAdjusted);
	}

	// clean the friendly name: trailing 0xFF bytes are cut off, inner ones become spaces
	public static byte[] cleanName(byte[] pString)
	{

		if (pString == null)
		{
			pString = new byte[0];
		}
		
		int lFinalStringLength=pString.length;
		byte[] lbtReturn = null;
		try 
		{
			for (int iIndex = pString.length - 1; iIndex >= 0; iIndex--)
			{
				// The byte -1 is 0xFF. Scanning from the end, trailing 0xFF bytes only shorten the
				// length. The first other byte triggers the copy, and earlier 0xFF bytes then
				// become spaces. Example: {41,FF,42,FF,FF} gives {41,20,42}.
				if (-1 == pString[iIndex])
				{
					if (null == lbtReturn)
					{
						lFinalStringLength=lFinalStringLength-1;
					}
					else
					{
						lbtReturn[iIndex] = 0x20;// ' ';
					}
				}
							
				else
				{
					if (null == lbtReturn)
					{	
						lbtReturn=Arrays.copyOfRange(pString,0,lFinalStringLength);
					}
				}
				
			}
		}
		catch(ArrayIndexOutOfBoundsException expt)
		{
			lbtReturn = new byte[0];
		}
		catch(IllegalArgumentException expt)
		{
			lbtReturn = new byte[0];
		}
		catch(NullPointerException expt)
		{
			lbtReturn = new byte[0];
		}
		// Empty, null or all-0xFF input leaves lbtReturn null, so the method returns an empty
		// array and never null.
		return lbtReturn != null ? lbtReturn : new byte[0];

	}
}
