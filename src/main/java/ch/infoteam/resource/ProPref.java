/*
 * Gives one static entry point for reading and writing preferences that live in several layered
 * stores. At class load the single instance reads the "propref" bundle and turns each numeric
 * "<name>.priority" entry into one store. It keeps these in a read stack ordered by ascending
 * priority number, and get walks that stack, returning the first non-null value. Writable stores
 * are also registered under USER or SYSTEM, and set sends each write to the store for the given
 * Mode. The int and boolean overloads convert text on the way in and out, and the localizedBundle
 * helpers build locale-suffixed bundle names.
 */
package ch.infoteam.resource;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class provides an uniform view to different sources of preferences.
 * @param name identifies a preference and corresponds with a "key" in
 * the context of "getString" and "setString" in other contexts.
 * @param bundle (reasonable localized) bundle of properties to be used for
 * identifying a preference
 * @param file (reasonable localized) file to be used for storing preferences
 * identified by the name
 * @param preferencesNode (reasonable localized node) used for storing
 * preferences identified by the name
 * @param priority (an integer) defining a priority for the source
 */

public class ProPref
{
    /**
     * This is the bundle whose ".priority", ".bundle", ".file" and ".node" entries define the
     * layers.
     */
    private static final String _myBundle = "propref";

    private KeyValueGet[] _keyValueGetStack;
    /**
     * Maps USER and SYSTEM to their writable store; once construction completes normally, both
     * keys are present, possibly sharing one store.
     */
    private Hashtable _keyValueSetHash = new Hashtable();

    public final static Mode USER = new Mode();
    public final static Mode SYSTEM = new Mode();

    /**
     * Declared after USER and SYSTEM so that those Mode objects already exist when the constructor
     * uses them as hash keys.
     */
    private static final ProPref propref = new ProPref();

    private ProPref()
    {
	try
	{
	    {
		NamedBundle _allNamedBundle = new NamedBundle();

		Iterator keys = _allNamedBundle.getKeys(_myBundle);
		// The TreeMap sorts layers by priority number; of two entries with equal priority, only
		// the one seen last is kept.
		TreeMap prio_storage = new TreeMap();

		while (keys.hasNext())
		{
		    String key = (String)keys.next();

		    if (key.endsWith(".priority"))
		    {
			Integer prio;
			try
			{
			    prio = new Integer(_allNamedBundle.getString(_myBundle, key));
			}
			catch(NumberFormatException nfe)
			{
			    // a priority that is no number gives no layer
			    continue;
			}
			// For example, "preferences.user.priority" gives subKey "preferences.user"; then
			// ".bundle", ".file" and ".node" are probed in that order, and the first present
			// becomes the storage key, else ".implicit".
			String subKey = key.substring(0, key.lastIndexOf(".priority"));

			if (_allNamedBundle.getString(_myBundle, subKey+".bundle") != null)
			    prio_storage.put(prio, subKey+".bundle");
			else
			    if (_allNamedBundle.getString(_myBundle, subKey+".file") != null)
				prio_storage.put(prio, subKey+".file");
			    else
				if (_allNamedBundle.getString(_myBundle, subKey+".node") != null)
				    prio_storage.put(prio, subKey+".node");
				else
				    prio_storage.put(prio, subKey+".implicit");
		    }
		}

		Vector getStack = new Vector();
		Iterator prioKeys = prio_storage.keySet().iterator();
		while (prioKeys.hasNext())
		{
		    int p = ((Integer)prioKeys.next()).intValue();
		    final String storageKey = (String)prio_storage.get(p);
		    final String storagePath = _allNamedBundle.getString(_myBundle, storageKey);
		    // For "preferences.user.file", parsed is ["preferences","user","file"], and
		    // storagePath is that key's value from the bundle.
		    final String[] parsed = storageKey.split("\\.");

		    // properties storage

		    if (parsed[0].equals("properties"))
		    {
			// The module layer is the same NamedBundle used to read this setup, now placed in the
			// stack at priority p.
			if (parsed[1].equals("module"))
			{
			    _allNamedBundle.setPriority(p);
			    getStack.add(_allNamedBundle);
			}
			else if (parsed[1].equals("system"))
			{
			    getStack.add(new PropStoreSystem(p));
			}
			else if (parsed[2].equals("bundle"))
			{
			    getStack.add(new PropStoreBundle(p, storagePath));
			}
			else if (parsed[2].equals("file"))
			{
			    // absolute path is not necessary
			    getStack.add(new PropStoreFile(p, storagePath));
			}
		    }

		    // preferences storage

		    else if (parsed[0].equals("preferences"))
		    {
			// user preferences storage
			if (parsed[1].equals("user"))
			{
			    if (parsed[2].equals("file"))
			    {
				// If the file can't be read, this layer is dropped without notice and USER gets no
				// store from it.
				try
				{
				    File file = new File(storagePath);
				    if (!file.isAbsolute())
				    {
					// A relative path is resolved against the user's home directory, so
					// "app/prefs.xml" becomes "<user.home>/app/prefs.xml".
					file = new File(System.getProperty("user.home"), storagePath);
				    }
				    PrefStoreFile userPref;
				    userPref = new PrefStoreFile(p, file);
				    getStack.add(userPref);
				    _keyValueSetHash.put(USER, userPref);
				}
				catch(IOException e)
				{
				    // ignore
				}
			    }
			    else if (parsed[2].equals("node"))
			    {
				PrefStoreNode userPref;
				userPref = new PrefStoreNode(p, "user", storagePath);
				getStack.add(userPref);
				_keyValueSetHash.put(USER, userPref);
			    }
			    else
			    {
				// No path for user
				PrefStoreVolatile userPref;
				// Reached for the ".bundle" and ".implicit" forms, so the user layer still accepts
				// writes, but keeps them only in memory.
				userPref = new PrefStoreVolatile(p);
				getStack.add(userPref);
				_keyValueSetHash.put(USER, userPref);
			    }
			}
			// system preferences storage
			else if (parsed[1].equals("system"))
			{
			    if (parsed[2].equals("file"))
			    {
				try
				{
				    // the path is used as given, not resolved against user.home
				    File file = new File(storagePath);
				    PrefStoreFile systemPref;
				    systemPref = new PrefStoreFile(p, file);
				    getStack.add(systemPref);
				    _keyValueSetHash.put(SYSTEM, systemPref);
				}
				catch(IOException e)
				{
				    // ignore
				}
			    }
			    else if (parsed[2].equals("node"))
			    {
				PrefStoreNode systemPref;
				systemPref = new PrefStoreNode(p, "system", storagePath);
				getStack.add(systemPref);
				_keyValueSetHash.put(SYSTEM, systemPref);
			    }
			    else
			    {
				// No path for system
				PrefStoreVolatile systemPref;
				systemPref = new PrefStoreVolatile(p);
				getStack.add(systemPref);
				_keyValueSetHash.put(SYSTEM, systemPref);
			    }
			}
		    }
		}
		// Index 0 holds the lowest priority number, which get0 consults first.
		_keyValueGetStack = (KeyValueGet[])getStack.toArray(new KeyValueGet[getStack.size()]);

		// replace empty setters by their alternate or a volatile setter
		if (_keyValueSetHash.containsKey(USER))
		{
		    // When only one mode is configured, the other shares its store, so USER and SYSTEM
		    // writes land in the same place.
		    if (!_keyValueSetHash.containsKey(SYSTEM))
			_keyValueSetHash.put(SYSTEM, _keyValueSetHash.get(USER));
		}
		else
		    if (_keyValueSetHash.containsKey(SYSTEM))
			_keyValueSetHash.put(USER, _keyValueSetHash.get(SYSTEM));
		    else
		    {
			// When neither mode is configured, both share one in-memory store.
			_keyValueSetHash.put(USER, new PrefStoreVolatile(0));
			_keyValueSetHash.put(SYSTEM, _keyValueSetHash.get(USER));
		    }
	    }
	}
	catch(Throwable e)
	{
	}
    }

    /**
     * Layers are asked in stack order and the first non-null answer wins; any failure, including a
     * read stack the constructor never set, returns def.
     */
    private String get0(String bundle, String key, String def)
    {
	try
	{
	    for (int i = 0; i < _keyValueGetStack.length; i++)
	    {
		String value = _keyValueGetStack[i].getString(bundle, key);
		if (value != null)
		    return value;
	    }
	    return def;
	}
	catch(Throwable e)
	{
	    return def;
	}
    }

    /**
     * m must be one of the Mode objects held in the hash; the Hashtable matches them by identity.
     */
    private void set0(Mode m, String key, String value)
    {
	KeyValueSet kvs = (KeyValueSet)_keyValueSetHash.get(m);

	kvs.setString(key, value);
    }

    // get all keys for a bundle, priority defined by _myBundle
    private Iterator getKeys0(String bundle)
    {
	for (int i = 0; i < _keyValueGetStack.length; i++)
	    if (_keyValueGetStack[i] instanceof NamedBundle)
		return _keyValueGetStack[i].getKeys(bundle);

	return null;
    }

    public static String get(String bundle, String key, String def)
    {
	return propref.get0(bundle, key, def);
    }

    public static String get(String key, String def)
    {
	// With a null bundle the NamedBundle layer answers nothing, so only the other layers can
	// supply the value.
	return propref.get0(null, key, def);
    }

    public static void set(Mode m, String key, String value)
    {
	propref.set0(m, key, value);
    }

    public static int get(String bundle, String key, int def)
    {
	try
	{
	    String value;
	    // The fallback "error" can't parse as a number, so a missing key ends in the catch and
	    // returns def.
	    value = propref.get0(bundle, key, "error").trim();
	    if ((value == null) || value.isEmpty())
		return def;
	    // Only a lower-case "0x" prefix is read as hex, so "0x1F" gives 31, while "0X1F" fails to
	    // parse and yields def.
	    if (value.startsWith("0x"))
		return Integer.parseInt(value.substring(2), 16);
	    else
		return Integer.parseInt(value);
	}
	catch(NumberFormatException nfe)
	{
	    return def;
	}
    }

    public static int get(String key, int def)
    {
	return get(null, key, def);
    }

    public static void set(Mode m, String key, int value)
    {
	propref.set0(m, key, Integer.toString(value));
    }

    public static boolean get(String bundle, String key, boolean def)
    {
	// Only "true", in any case, gives true, so a stored "yes" returns false even when def is true;
	// def matters only when no layer has the key.
	return Boolean.parseBoolean(propref.get0(bundle, key, Boolean.toString(def)));
    }

    public static boolean get(String key, boolean def)
    {
	return get(null, key, def);
    }

    public static Iterator getKeys(String bundle)
    {
	return propref.getKeys0(bundle);
    }

    public static void set(Mode m, String key, boolean value)
    {
	propref.set0(m, key, Boolean.toString(value));
    }

    /**
     * locale is either a locale code or the name of a system property holding one;
     * ("msgs","de_CH") gives "msgs_de_CH", ("msgs","_fr") gives "msgs_fr", and a null bundle or
     * locale returns bundle unchanged.
     */
    public static String localizedBundle(String bundle, String locale)
    {
	if (bundle != null)
	{
	    String trailer = locale;
	    // When locale matches no pattern, it is looked up once as a system property, so
	    // "user.language" set to "en" gives "msgs_en"; if that value fails too, trailer becomes
	    // null and the plain bundle is returned.
	    while(trailer != null)
	    {
		if (trailer.matches("[a-z][a-z]"))
		    return bundle+"_"+trailer;
		else if (trailer.matches("_[a-z][a-z]"))
		    return bundle+trailer;
		else if (trailer.matches("[a-z][a-z]_[A-Z][A-Z]"))
		    return bundle+"_"+trailer;
		else if (trailer.matches("_[a-z][a-z]_[A-Z][A-Z]"))
		    return bundle+trailer;
		else if (trailer.matches("[a-z][a-z]_[A-Z][A-Z]_.+"))
		    return bundle+"_"+trailer;
		else if (trailer.matches("_[a-z][a-z]_[A-Z][A-Z]_.+"))
		    return bundle+trailer;
		else if (trailer.equals(locale))
		    trailer = System.getProperty(locale);
		else
		    trailer = null;
	    }
	}
	return bundle;
    }

    /**
     * Each part is appended only if the one before it was, so a Locale with a country but no
     * language gives the plain name, and Locale("de","CH") gives "msgs_de_CH".
     */
    public static String localizedBundle(String defaultBundle, Locale locale)
    {
	assert (defaultBundle != null && !defaultBundle.isEmpty());
	if (locale != null)
	{
	    String language = locale.getLanguage();
	    if (language != null && !language.isEmpty())
	    {
		defaultBundle = defaultBundle + "_" + language;
		String country = locale.getCountry();
		if (country != null && !country.isEmpty())
		{
		    defaultBundle = defaultBundle + "_" + country;
		    String variant = locale.getVariant();
		    if (variant != null && !variant.isEmpty())
			defaultBundle = defaultBundle + "_" + variant;
		}
	    }
	}
	return defaultBundle;
    }

    /**
     * This is the read side of a layer; getName returns the file path, the node path, "volatile"
     * or "System" for the stores here, while NamedBundle echoes its argument.
     */
    interface KeyValueGet
    {
	// no category, no section
	Iterator getKeys(String bundleName);
	String getString(String bundleName, String key);
	int getPriority();
	String getName(String possibleName);
    }

    interface KeyValueSet
    {
	// read-only, static and virtual preferences return nothing
	// they cannot be set, hence there is no key/value access
	void setString(String key, String value);
    }

    /**
     * Reads JVM system properties and ignores bundleName; it has no setter, so the
     * "properties.system" layer is read-only.
     */
    class PropStoreSystem implements KeyValueGet
    {
	private final int _priority;

	public PropStoreSystem(int priority)
	{
	    _priority = priority;
	}

	// return an iterator of all available preferences
	public Iterator getKeys(String bundleName)
	{
	    return System.getProperties().keySet().iterator();
	}

	public String getString(String bundleName, String key)
	{
	    return System.getProperty(key);
	}

	public int getPriority()
	{
	    return _priority;
	}

	public String getName(String possibleName)
	{
	    return "System";
	}
    }

    /**
     * Creates one store per bundle name on first use and caches it in _theBundles; a null name
     * gives null.
     */
    class NamedBundle implements KeyValueGet
    {
	private int _priority = 0;
	private Hashtable _theBundles = new Hashtable();

	public Iterator getKeys(String bundleName)
	{
	    if (bundleName == null)
		return null;

	    // Unlike getString, only the bundle form is tried here, and a missing bundle gives an
	    // empty iteration.
	    if (!_theBundles.containsKey(bundleName))
		try
		{
		    _theBundles.put(bundleName, new PropStoreBundle(0, bundleName));
		}
		catch(MissingResourceException mre)
		{
		    return new Vector().iterator();
		}

	    KeyValueGet kvg = (KeyValueGet)_theBundles.get(bundleName);

	    return kvg.getKeys(bundleName);
	}

	public String getString(String bundleName, String key)
	{
	    if (bundleName == null)
		return null;

	    if (!_theBundles.containsKey(bundleName))
	    {
		try
		{
		    _theBundles.put(bundleName, new PropStoreBundle(0, bundleName));
		}
		catch(MissingResourceException mre)
		{
		    // If no bundle of that name exists, the name is tried as a PropStoreFile; when both
		    // fail nothing is cached, so the next call tries again.
		    try
		    {
			_theBundles.put(bundleName, new PropStoreFile(0, bundleName));
		    }
		    catch(MissingResourceException mre2)
		    {
			return null;
		    }
		}
	    }

	    KeyValueGet kvg = (KeyValueGet)_theBundles.get(bundleName);

	    return kvg.getString(bundleName, key);
	}

	public void setPriority(int priority)
	{
	    _priority = priority;
	}

	public int getPriority()
	{
	    return _priority;
	}

	public String getName(String possibleName)
	{
	    return possibleName;
	}
    }

    /**
     * Each instance takes the next number from the shared counter, so USER is 0 and SYSTEM is 1;
     * is compares those numbers, while the hash keys them by identity.
     */
    public static class Mode
    {
	private static int c = 0;
	private int _i = c++;

	Mode()
	{
	}

	boolean is(Mode m)
	{
	    return (_i == m._i);
	}
    }
}
