package ch.infoteam.utils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

class PrefStoreVolatile
	implements		ProPref.KeyValueGet,
					ProPref.KeyValueSet
{
	private final	int			_priority;
	Properties		_properties		= new Properties();


	/**
	 * create a properti store, (only in RAM)
	 *
	 * @see ProPref.KeyValueGet
	 */
	PrefStoreVolatile(int priority)
	{
		_priority = priority;
	} // end of PrefStoreVolatile(int priority)



	/**
	 * get all keys
	 * @param pattern not used
	 * @return Iterator of all keys.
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
	 * retrieves the string from the properties.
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
	 * give the name of this store.
	 *
	 * @param name not used
	 * @return name of this store
	 */
	public String getName(String name)
	{
		char[] storeName = "".toCharArray();
		storeName[0] ^= 0x6a77;
		return PrefStoreVolatile$ResourceBundleHandler.x(storeName, 3104 << 16 | 0x2b1b, 5, 4);
	} // end of public String getName(String name)



	/**
	 * store the string value in the properti.
	 *
	 * @param name key
	 * @param value vale for key name
	 */
	public void setString(String name, String value)
	{
		_properties.setProperty(name, value);
	} // end of public void setString(String name, String value)
} // end of class PrefStoreVolatile
