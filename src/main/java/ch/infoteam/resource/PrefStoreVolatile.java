/*
 * Holds preferences only in memory in a Properties table, so written values last until the process
 * ends. It is the store used when a writable layer has neither a file nor a node configured.
 */
package ch.infoteam.resource;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

class PrefStoreVolatile implements ProPref.KeyValueGet, ProPref.KeyValueSet
{
    private final int _priority;
    Properties _properties = new Properties();

    PrefStoreVolatile(int priority)
    {
	_priority = priority;
    }

    // return an iterator of all available preferences
    public Iterator getKeys(String bundleName)
    {
	// bundleName is ignored, and the names are copied so that later writes leave this iteration
	// unchanged.
	Enumeration e = _properties.propertyNames();
	Vector v = new Vector();
	while (e.hasMoreElements())
	    v.add(e.nextElement());
	return v.iterator();
    }

    public String getString(String bundleName, String key)
    {
	return _properties.getProperty(key);
    }

    public int getPriority()
    {
	return _priority;
    }

    public String getName(String possibleName)
    {
	return "volatile";
    }

    public void setString(String key, String value)
    {
	_properties.setProperty(key, value);
    }
}
