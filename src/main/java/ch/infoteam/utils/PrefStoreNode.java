package ch.infoteam.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class PrefStoreNode
	implements	ProPref.KeyValueGet,
				ProPref.KeyValueSet
{
	private final	int			_priority;
	private 		Preferences _node 		= null;

	/**
	 * create a property store, linked with field in registrys.
	 *
	 * @param priority position in the list of properti stores
	 * @param rootName root node name; on a match the user root is taken, else the system root
	 * @param nodeName  searchstring, path in the "root" node
	 * @see ProPref.KeyValueGet
	 */
    public PrefStoreNode(int priority, String rootName, String nodeName)
    {
		_priority = priority;
		char[] userRoot = "".toCharArray();
		userRoot[2] ^= 0x301d;
		if(rootName.equals(PrefStoreNode$PropStoreFile.G(userRoot, 31719 << 16 | 0x74fa, 4, 0)))
				_node   = Preferences.userRoot  ().node(nodeName);
		else	_node   = Preferences.systemRoot().node(nodeName);

    } // end of public PrefStoreNode(int priority, String rootName, String nodeName)



	/**
	 * get all keys
	 * @param pattern not used
	 * @return Iterator of all keys, empty if the store is not readable
	 */
	public Iterator getKeys(String pattern)
	{
		try
		{
			String keys[] = _node.keys();
			return Arrays.asList(keys).iterator();
		}
		catch (BackingStoreException bse)
		{
			return new Vector<Object>().iterator();
		}
	} // end of public Iterator getKeys(String pattern)



	/**
	 * get the string from the store
	 * @param bundleName not used
	 * @param name key
	 * @return value for this key
	 */
	public String getString(String bundleName, String name)
    {
		return _node.get(name, null);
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
	 * give the absolute path of the preferences node.
	 *
	 * @param name not used
	 * @return absolute path of the node
	 */
	public String getName(String name)
	{
		return _node.absolutePath();
	} // end of public String getName(String name)



	/**
	 * store the value in the node
	 * @param name key
	 * @param value value for this key
	 */
	public void setString(String name, String value)
    {
		try
		{
			_node.put (name, value);
			_node.flush();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("preferences node "+_node.absolutePath()+" couldn't be written", e);
		} // end of  try-catch
    } // end of public void setString(String name, String value)
} // end of class PrefStoreNode
