package ch.infoteam.resource;

import java.util.HashMap;
import java.util.Map;

public class Util
{
	private static Map<String, Integer> keyValueToIntegerMap = new HashMap<String, Integer>();
	
	/**
	 * Loads a keyboard character mnemonic via ProPref.get()
	 * @param bundle The same bundle as in ProPref.get().
	 * @param keyValuePropertyKey The same key as in ProPref.get().
	 * @return An <code>Integer</code> object representing the keyboard character mnemonic.
	 */
	public static Integer loadMnemonic(String bundle, String keyValuePropertyKey)
	{
		String keyValue = ProPref.get(bundle, keyValuePropertyKey, null);
		
		if (keyValue != null)
		{
			if (!keyValue.isEmpty() && keyValueToIntegerMap.containsKey(keyValue))
			{
				return keyValueToIntegerMap.get(keyValue);
			}
		}
		
		return 0;
	}
}
