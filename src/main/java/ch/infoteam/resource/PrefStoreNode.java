/*
 * Maps preferences onto a java.util.prefs node under the user or system root. It reads with get
 * and writes with put followed by flush, so each set reaches the backing store at once.
 */
package ch.infoteam.resource;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class PrefStoreNode implements ProPref.KeyValueGet, ProPref.KeyValueSet
{
    private final int _priority;
    private Preferences _node = null;

    public PrefStoreNode(int priority, String mode, String node)
    {
	_priority = priority;
	// Only the exact string "user" selects the user root; any other mode, including "system",
	// opens the system tree.
	if (mode.equals("user"))
	    _node = Preferences.userRoot().node(node);
	else
	    _node = Preferences.systemRoot().node(node);
    }

    // return an iterator of all available preferences
    public Iterator getKeys(String bundleName)
    {
	try
	{
	    String[] keys = _node.keys();
	    return Arrays.asList(keys).iterator();	    
	}
	catch(BackingStoreException bse)
	{
	    // A backing-store failure gives an empty iteration instead of an exception.
	    return new Vector().iterator();
	}
    }

    public String getString(String bundleName, String key)
    {
	return _node.get(key, null);
    }

    public int getPriority()
    {
	return _priority;
    }

    public String getName(String possibleName)
    {
	return _node.absolutePath();
    }

    public void setString(String key, String value)
    {
	try
	{
	    _node.put(key, value);
	    _node.flush();
	}
	catch(Exception e)
	{
	    throw new IllegalStateException("preferences node "+_node.absolutePath()+" couldn't be written", e);
	}
    }
}
