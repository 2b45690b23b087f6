package ch.infoteam.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

class PrefStoreFile
	implements ProPref.KeyValueGet, ProPref.KeyValueSet
{
	private final	int			_priority;
	private 		Properties	_properties	= new Properties();

	private			File		_file		= null;
	private			boolean		_XML		= false;
	private			String		_fileName;

	/**
	 * create a property store linked to a properti file on the system. this modul can load plain and XML property files.
	 *
	 * @param priority position in the list of properti stores
	 * @param file properti file with full path
	 * @throws IOException if the file cann't read
	 * @see ProPref.KeyValueGet
	 */
	public PrefStoreFile(int priority, File file)
		throws IOException
	{
		_priority = priority;
		_file     = file;

		char[] suffix = "".toCharArray();
		suffix[0] ^= 0xee0;
		_XML      = _file.getName().toLowerCase().endsWith(PrefStoreNode$PropStoreFile.G(suffix, 12553 << 16 | 0x3c82, 2, 1));

		// prepair the path, and certen that the path exist.
		_file.getParentFile().mkdirs();

		if ((_file.exists() && _file.isFile()))
		{
			try (FileInputStream in = new FileInputStream(_file))
			{
				if (_XML)
					_properties.loadFromXML(in);
				else
					_properties.load(in);
			}
			catch(FileNotFoundException fnfe)
			{
				char[] message = "".toCharArray();
				message[7] ^= 0x566f;
				char[] hint = "".toCharArray();
				hint[13] ^= 0x19fb;
				throw new IOException( PrefStoreNode$PropStoreFile.G(message, 29159 << 16 | 0x7928, 5, 4) +
									   _file.getAbsolutePath() +
									   PrefStoreNode$PropStoreFile.G(hint, 29587 << 16 | 0x2d24, 3, 2));
			}
			catch(IOException ioe)
			{
				char[] message = "".toCharArray();
				message[8] ^= 0x1da2;
				char[] hint = "".toCharArray();
				hint[16] ^= 0x1d1;
				throw new IOException( PrefStoreNode$PropStoreFile.G(message, 12644 << 16 | 0x11af, 4, 2) +
									   _file.getAbsolutePath() +
									   PrefStoreNode$PropStoreFile.G(hint, 1158 << 16 | 0x5369, 4, 0));
			}
		}

		_fileName = _file.getAbsolutePath();
	} // end of public PrefStoreFile(int priority, File file)



	/**
	 * get all keys
	 * @param pattern not used
	 * @return Iterator of all keys
	 */
	public Iterator getKeys(String pattern)
	{
		Enumeration e = _properties.propertyNames();
		Vector<Object> v = new Vector<Object>();
		while (e.hasMoreElements())
			v.add(e.nextElement());
		return v.iterator();
	} // end of public Iterator getKeys(String pattern)



	/**
	 * retrieves the string from the properties file.
	 *
	 * @param bundleName not used
	 * @param name search string
	 * @return value of key name, or null, if element not exist
	 */
	public String getString(String bundleName, String name)
	{
		return _properties.getProperty(name);
	} // end of public String getString(String bundleName, String name)



	/**
	 * return the priority of this instanz.
	 *
	 * @return priority
	 */
	public int getPriority()
	{
		return _priority;
	} // end of getPriority



	/**
	 * give the full path to this property file.
	 *
	 * @param name not used
	 * @return full path to this property file
	 */
	public String getName(String name)
	{
		return _fileName;
	} // end of public String getName(String name)



	/**
	 * store the string value in the properti file.
	 *
	 * @param name key
	 * @param value value for this key
	 */
	public void setString(String name, String value)
	{
		String oldVal = (String) _properties.setProperty(name, value);
		if (oldVal==null || !oldVal.equals(value))
		{
			try (FileOutputStream out = new FileOutputStream(_file))
			{
				if(_XML)
				{
					char[] comment = "".toCharArray();
					comment[9] ^= 0x196e;
					_properties.storeToXML(out, PrefStoreNode$PropStoreFile.G(comment, 32737 << 16 | 0x5c63, 4, 4));
				}
				else
				{
					char[] comment = "".toCharArray();
					comment[0] ^= 0x6fbb;
					_properties.store     (out, PrefStoreNode$PropStoreFile.G(comment, 6186 << 16 | 0x5d0f, 2, 1));
				}
			}
			catch(IOException ioe)
			{
				throw new UncheckedIOException("preferences file "+_file.getAbsolutePath()+" couldn't be written", ioe);
			} // end of try-catch
		}
	} // end of public void setString(String name, String value)
} // end of class PrefStoreFile
