/*
 * Answers preference lookups from a stack of stores chosen and ordered by a configuration bundle,
 * which a single instance reads while the class initializes. Reads ask each store in ascending
 * priority order until one gives a non-null value; writes go to the one store mapped to a Mode,
 * USER or SYSTEM. The constructor adds each configured store to the read stack and, if it is
 * writable, maps it to its mode; its last step fills in whichever of the two modes is still
 * unmapped. The typed getters and setters turn ints and booleans into strings and back on top of
 * the string accessors, and two helpers build locale-suffixed bundle names.
 */
package ch.infoteam.utils;

import java.io.File;
import java.util.Locale;

public class ProPref
{
    // public interface
    public static String get(String bundle, String key, String def) { return propref.get0(bundle, key, def); }
    /**
     * With a null bundle the NamedBundle layer returns null and is skipped, so only layers that
     * ignore the bundle, such as system properties, can answer.
     */
    public static String get(String key, String def) { return propref.get0(null, key, def); }
    /**
     * Writes to the store mapped to this Mode; the constructor decides which store that is.
     */
    public static void   set(Mode m, String key, String value) { propref.set0(m, key, value); }

    /**
     * The lookup default passed to get0 is a fixed string, not def, so the int default is applied
     * only after the value is read. A value that is empty after trimming, or that fails to parse
     * in either branch, returns def.
     */
    public static int get(String bundle, String key, int def) {
    	try {
            char[] cs = "".toCharArray();
            cs[4] ^= 0x4a7b;
        	String s = propref.get0(bundle, key, PrefStoreNode$PropStoreFile.G(cs, 23308 << 16 | 0x12a0, 2, 2)).trim();
            if (s == null || s.isEmpty()) return def;
            char[] cs1 = "".toCharArray();
            cs1[1] ^= 0x6e89;
            // Values with the fixed prefix lose their first two characters and are parsed in base
            // 16: the prefix followed by 1F leaves 1F, giving 31. Other values are parsed as
            // decimal.
            if (s.startsWith(PrefStoreNode$PropStoreFile.G(cs1, 9814 << 16 | 0x5d31, 3, 4))) return Integer.parseInt(s.substring(2),16);
            else return Integer.parseInt(s);
    	} catch (NumberFormatException nfe) {
    		// Only NumberFormatException is mapped to def; other runtime exceptions reach the
    		// caller.
    		return (def);
    	}
    }
    public static int get(String key, int def) { return get(null, key, def); }
    /**
     * The value is stored as decimal text, so a later int get parses it back through the decimal
     * branch.
     */
    public static void   set(Mode m, String key, int value) { propref.set0(m, key, Integer.toString(value)); }

    /**
     * The default is turned into text so that a missing key returns def. A present value is true
     * only if it equals true, ignoring case; any other text gives false, not def.
     */
    public static boolean get(String bundle, String key, boolean def) { return Boolean.parseBoolean(propref.get0(bundle, key, Boolean.toString(def))); }
    public static boolean get(String key, boolean def) { return get(null, key, def); }
    public static void   set(Mode m, String key, boolean value) { propref.set0(m, key, Boolean.toString(value)); }

    /**
     * Only the first NamedBundle layer is asked for keys; the result is null if no such layer was
     * configured.
     */
    public static java.util.Iterator getKeys(String bundle) { return propref.getKeys0(bundle); }

    /**
     * Tests loc against a fixed sequence of patterns and stops at the first that matches. Some
     * matches join name and loc with a fixed separator between them, and others join them
     * directly. If nothing matches, loc is taken as the name of a system property and its value is
     * tested once more. If that also fails, name is returned unchanged, as it is when name or loc
     * is null.
     */
    public static String localizedBundle(String name, String loc) {

        if (name != null) {
            String l = loc;
            while (l != null) {
                char[] cs = "".toCharArray();
                cs[1] ^= 0x4383;
                if (l.matches(PrefStoreNode$PropStoreFile.G(cs, 30962 << 16 | 0x6790, 4, 5))) {
                    char[] cs1 = "".toCharArray();
                    cs1[0] ^= 0x2a96;
                    return name+PrefStoreNode$PropStoreFile.G(cs1, 21809 << 16 | 0x17fc, 3, 0)+l;
                }
                char[] cs2 = "".toCharArray();
                cs2[9] ^= 0x8cf;
                if (l.matches(PrefStoreNode$PropStoreFile.G(cs2, 24627 << 16 | 0x471f, 3, 1))) return name+l;
                char[] cs3 = "".toCharArray();
                cs3[2] ^= 0x3c9f;
                if (l.matches(PrefStoreNode$PropStoreFile.G(cs3, 20796 << 16 | 0x3113, 3, 2))) {
                    char[] cs4 = "".toCharArray();
                    cs4[0] ^= 0x54e9;
                    return name+PrefStoreNode$PropStoreFile.G(cs4, 684 << 16 | 0x1fc7, 4, 5)+l;
                }
                char[] cs5 = "".toCharArray();
                cs5[1] ^= 0x7ff0;
                if (l.matches(PrefStoreNode$PropStoreFile.G(cs5, 21703 << 16 | 0x5243, 4, 0))) return name+l;
                char[] cs6 = "".toCharArray();
                cs6[13] ^= 0x1d24;
                if (l.matches(PrefStoreNode$PropStoreFile.G(cs6, 3761 << 16 | 0x2ddb, 1, 5))) {
                    char[] cs7 = "".toCharArray();
                    cs7[0] ^= 0x33f0;
                    return name+PrefStoreNode$PropStoreFile.G(cs7, 27106 << 16 | 0xc8c, 4, 1)+l;
                }
                char[] cs8 = "".toCharArray();
                cs8[21] ^= 0x19ba;
                if (l.matches(PrefStoreNode$PropStoreFile.G(cs8, 28633 << 16 | 0x159e, 5, 1))) return name+l;
                // Only the first pass replaces l with the system property value; on the second
                // pass l no longer equals loc, so it becomes null and the loop ends.
                if (l.equals(loc)) l = System.getProperty(loc);
                else l = null;
            }
        }
        return (name);
    }

    /**
     * Just a shortcut...
     * */
    public static String localizedBundle(String name, Locale loc) {
        // The check runs only with assertions enabled; otherwise a null name goes on to
        // concatenation, and string concatenation writes it as the text null.
        assert(name != null && !name.isEmpty());

        if (loc == null) {return name;} // it's "default"

        String lang = loc.getLanguage();
        if ((lang == null)||(lang.isEmpty())) return name; // it's "default"
        char[] cs = "".toCharArray();
        cs[0] ^= 0xf53;
        // Each part is appended only if every part before it was present. A locale with a language
        // but no country gives name, separator, language; a country or variant without a language
        // adds nothing.
        name += PrefStoreVolatile$ResourceBundleHandler.x(cs, 24484 << 16 | 0xef2, 2, 4)+lang;

        String country = loc.getCountry();
        if ((country == null)||(country.isEmpty())) return name;
        char[] cs1 = "".toCharArray();
        cs1[0] ^= 0x73c7;
        // The variant is added only after both language and country, using its own fixed
        // separator.
        name += PrefStoreVolatile$ResourceBundleHandler.x(cs1, 22033 << 16 | 0x7b61, 5, 4)+country;

        String variant = loc.getVariant();
        if ((variant == null)||(variant.isEmpty())) return name;
        char[] cs2 = "".toCharArray();
        cs2[0] ^= 0x1353;
        name += PrefStoreVolatile$ResourceBundleHandler.x(cs2, 28824 << 16 | 0x63d4, 4, 5)+variant;

        return name;
    }


    // private classes & interfaces
    interface KeyValueSet {
        void setString(String key, String value);
    }
    /**
     * Read side of one layer; getString returns null for an absent key, which makes get0 move on
     * to the next layer.
     */
    interface KeyValueGet {
        java.util.Iterator getKeys(String bundle);
        String getString(String bundle, String key);
        int getPriority();
        String getName(String possibleName);
    }
    /**
     * Loads stores on demand, one per bundle name, and caches them in a Hashtable. This is an
     * inner class, so it needs a ProPref instance; the singleton constructor creates the only one
     * and also uses it to read its own configuration.
     */
    class NamedBundle implements KeyValueGet {
        private int _priority = 0;
        private java.util.Hashtable _theBundles = new java.util.Hashtable();
        public NamedBundle() {}
        public java.util.Iterator getKeys(String bundle) {
            // A null bundle cannot be looked up, so the result is null; getKeys0 passes that on to
            // the caller.
            if (bundle == null) {return null;}
            if (!_theBundles.containsKey(bundle)) {
                try {
                    // getKeys tries only a resource bundle. On failure it returns an empty
                    // iterator and caches nothing, so the next call tries the load again.
                    _theBundles.put(bundle, new PropStoreBundle(0, bundle));
                } catch (java.util.MissingResourceException mre) {
                    return new java.util.Vector().iterator();
                }
            }
            KeyValueGet kvg = (KeyValueGet)(_theBundles.get(bundle));
            return kvg.getKeys(bundle);
        }
        public String getString(String bundle, String key) { 
            if (bundle == null) {return null;}
            if (!_theBundles.containsKey(bundle)) {
                try {
                    // A resource bundle is tried first and a property file second. If both throw
                    // MissingResourceException, null is returned and nothing is cached, so the
                    // load is retried on every later lookup.
                    _theBundles.put(bundle, new PropStoreBundle(0, bundle)); 
                } catch (java.util.MissingResourceException mre) {
                    try {
                        _theBundles.put(bundle, new PropStoreFile(0, bundle));
                    } catch (java.util.MissingResourceException mre2) { 
                        return null; 
                    }
                }
            }
            KeyValueGet kvg = (KeyValueGet)(_theBundles.get(bundle));
            // Delegates to the cached store, which is itself a KeyValueGet.
            return kvg.getString(bundle, key);
        }
        /**
         * Set by the constructor when this instance is configured as a layer; it stays 0
         * otherwise.
         */
        public void setPriority(int priority) { _priority = priority; }
        public int  getPriority() { return (_priority); }
        public String getName(String possibleName) { return (possibleName); } 
    }

    /**
     * Exposes the JVM system properties as a layer; the bundle argument is ignored, so this layer
     * also answers lookups with a null bundle.
     */
    class PropStoreSystem implements KeyValueGet {
        private final int _priority;
        public PropStoreSystem(int priority) {
            _priority = priority;
        }
        public java.util.Iterator getKeys(String bundle) {
            return (java.lang.System.getProperties().keySet().iterator());
        }
        public String getString(String bundle, String key) { 
            // Returns null for an unset property, so the lookup falls through to later layers.
            return (java.lang.System.getProperty(key)); 
        }
        public int  getPriority() { return (_priority); }
        public String getName(String possibleName) {
            char[] cs = "".toCharArray();
            cs[2] ^= 0x2512;
            return (PrefStoreNode$PropStoreFile.G(cs, 12667 << 16 | 0x34e5, 2, 4));
        } 
    }

    // the data members
    private static final String _myBundle;
    static {
        char[] cs = "".toCharArray();
        cs[4] ^= 0x6a68;
        _myBundle = PrefStoreVolatile$ResourceBundleHandler.x(cs, 32514 << 16 | 0x7212, 3, 5);
    }

    /**
     * The two modes differ only by the number each receives from Mode's counter; the
     * package-private constructor keeps other callers from making more.
     */
    public static final Mode USER = new Mode();
    public static final Mode SYSTEM = new Mode();

    // the propref singleton
    private static final ProPref propref = new ProPref();

    /**
     * Layers in ascending priority order; get0 asks them front to back.
     */
    private KeyValueGet[] _keyValueGetStack;
    /**
     * Maps a Mode to its writable store. Mode does not override equals or hashCode, so entries are
     * keyed by instance identity.
     */
    private java.util.Hashtable _keyValueSetHash = new java.util.Hashtable();

    public static class Mode {
        private static int c = 0;
        /**
         * Each new Mode takes the next value of the static counter, so every instance has a
         * distinct number for is() to compare.
         */
        private int _i = c++;
        Mode() {}
        boolean is(Mode m) {return (_i == m._i);}
    }

    // private constructor, used only for the singleton
    private ProPref() 
    {
        // Collects the layers in the order they are built, which is ascending priority.
        java.util.Vector getStack = new java.util.Vector();

        try {

            // step 1: map priorities to storage keys
            NamedBundle _allNamedBundle = new NamedBundle();
            char[] cs = "".toCharArray();
            cs[4] ^= 0x5084;
            // The configuration keys come through the same NamedBundle that may later become a
            // layer, so the bundles it loads here stay cached for that layer.
            java.util.Iterator keys = _allNamedBundle.getKeys(PrefStoreNode$PropStoreFile.G(cs, 4539 << 16 | 0x1ad3, 5, 0));
            java.util.TreeMap prio_storage = new java.util.TreeMap();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                char[] cs1 = "".toCharArray();
                cs1[8] ^= 0x48d7;
                // Only keys with the fixed suffix define a layer. Their value is the priority, and
                // the key up to the last fixed marker is the subKey that names the layer.
                if (key.endsWith(PrefStoreNode$PropStoreFile.G(cs1, 10427 << 16 | 0x42a9, 3, 3))) {
                    char[] cs2 = "".toCharArray();
                    cs2[6] ^= 0x1e9;
                    java.lang.Integer prio;
                    try {
                        // A missing value reaches the Integer constructor as null and also raises
                        // NumberFormatException, so such keys are skipped as well.
                        prio = new java.lang.Integer(_allNamedBundle.getString(PrefStoreNode$PropStoreFile.G(cs2, 32424 << 16 | 0x5605, 1, 4), key));
                    } catch (NumberFormatException nfe) {
                        continue; // a priority that is no number gives no layer
                    }
                    char[] cs3 = "".toCharArray();
                    cs3[8] ^= 0x7784;
                    String subKey = key.substring(0, key.lastIndexOf(PrefStoreNode$PropStoreFile.G(cs3, 19350 << 16 | 0x552e, 4, 1)));

                    // take the first store that has an entry for this key
                    char[] cs4 = "".toCharArray();
                    cs4[5] ^= 0x6b29;
                    String firstStore = PrefStoreNode$PropStoreFile.G(cs4, 15716 << 16 | 0x17e3, 0, 5);
                    char[] cs5 = "".toCharArray();
                    cs5[4] ^= 0x419c;
                    String secondStore = PrefStoreNode$PropStoreFile.G(cs5, 28456 << 16 | 0x1867, 0, 2);
                    char[] cs6 = "".toCharArray();
                    cs6[0] ^= 0x66b;
                    String thirdStore = PrefStoreNode$PropStoreFile.G(cs6, 7804 << 16 | 0x2a01, 1, 5);
                    String storageKey = null;
                    char[] cs7 = "".toCharArray();
                    cs7[3] ^= 0x5259;
                    // Three stores are probed in a fixed order for subKey plus a fixed suffix. The
                    // first that has the entry decides the storageKey suffix, and a fourth suffix
                    // is used when none has it.
                    if (_allNamedBundle.getString(firstStore, subKey+PrefStoreNode$PropStoreFile.G(cs7, 27486 << 16 | 0x6d22, 5, 3)) != null) {
                        char[] cs8 = "".toCharArray();
                        cs8[3] ^= 0x717b;
                        storageKey = subKey+PrefStoreNode$PropStoreFile.G(cs8, 7208 << 16 | 0x5118, 2, 3);
                    }
                    else {
                        char[] cs9 = "".toCharArray();
                        cs9[2] ^= 0xb5;
                        if (_allNamedBundle.getString(secondStore, subKey+PrefStoreNode$PropStoreFile.G(cs9, 6360 << 16 | 0x20df, 0, 3)) != null) {
                            char[] cs10 = "".toCharArray();
                            cs10[1] ^= 0x2adc;
                            storageKey = subKey+PrefStoreNode$PropStoreFile.G(cs10, 20562 << 16 | 0x191, 2, 5);
                        }
                        else {
                            char[] cs11 = "".toCharArray();
                            cs11[0] ^= 0x1518;
                            if (_allNamedBundle.getString(thirdStore, subKey+PrefStoreNode$PropStoreFile.G(cs11, 17518 << 16 | 0x32c1, 3, 4)) != null) {
                                char[] cs12 = "".toCharArray();
                                cs12[3] ^= 0x52a2;
                                storageKey = subKey+PrefStoreNode$PropStoreFile.G(cs12, 13968 << 16 | 0x3d9f, 1, 3);
                            }
                            else {
                                char[] cs13 = "".toCharArray();
                                cs13[0] ^= 0x71a;
                                storageKey = subKey+PrefStoreNode$PropStoreFile.G(cs13, 19759 << 16 | 0x603d, 5, 5);
                            }
                        }
                    }

                    // The TreeMap keeps priorities sorted in ascending order. If two keys give the
                    // same priority, the one seen later replaces the earlier, so each priority
                    // yields at most one layer.
                    prio_storage.put(prio, storageKey);
                }
            }

            // step 2: make path to storage associations based on ordered priorities
            java.util.Iterator iter = prio_storage.keySet().iterator();
            // Ascending order makes the lowest number the first layer asked: priorities 5, 1 and 3
            // give the read order 1, 3, 5.
            while (iter.hasNext()) {
                int p = ((Integer)iter.next()).intValue();
                String storageKey = (String)prio_storage.get(new Integer(p));
                char[] cs14 = "".toCharArray();
                cs14[4] ^= 0x1afa;
                // The path or name of the backing store is looked up in a separate fixed bundle
                // under the storageKey.
                String storagePath = _allNamedBundle.getString(PrefStoreNode$PropStoreFile.G(cs14, 28778 << 16 | 0x426e, 2, 0), storageKey);
                char[] cs15 = "".toCharArray();
                cs15[0] ^= 0x7932;
                // The storageKey is split into parts: the first chooses read-only or writable, the
                // second the kind of store, and the third its backing.
                String[] parsed = storageKey.split(PrefStoreNode$PropStoreFile.G(cs15, 7631 << 16 | 0x1bd7, 2, 3));
                char[] cs16 = "".toCharArray();
                cs16[3] ^= 0x1bb5;
                if (parsed[0].equals(PrefStoreNode$PropStoreFile.G(cs16, 23822 << 16 | 0x1a, 0, 5))) { // read-only stores
                    char[] cs17 = "".toCharArray();
                    cs17[3] ^= 0x78f2;
                    if (parsed[1].equals(PrefStoreNode$PropStoreFile.G(cs17, 17260 << 16 | 0x486a, 0, 4))) { // the named bundle lookup itself
                        // The instance that read the configuration becomes a layer itself, and its
                        // cache is shared with that layer.
                        _allNamedBundle.setPriority(p);
                        getStack.add(_allNamedBundle);
                    }
                    else {
                        char[] cs18 = "".toCharArray();
                        cs18[1] ^= 0x426b;
                        if (parsed[1].equals(PrefStoreNode$PropStoreFile.G(cs18, 19938 << 16 | 0x4ae9, 1, 0))) { // system properties
                            getStack.add(new PropStoreSystem(p));
                        }
                        else {
                            char[] cs19 = "".toCharArray();
                            cs19[1] ^= 0x7c20;
                            // Once the second part matches neither the named bundle nor the system
                            // properties, the third part decides the store type. A third part that
                            // matches neither bundle nor file adds no layer.
                            if (parsed[2].equals(PrefStoreNode$PropStoreFile.G(cs19, 28223 << 16 | 0xb3, 3, 4))) { // resource bundle
                                getStack.add(new PropStoreBundle(p, storagePath));
                            }
                            else {
                                char[] cs20 = "".toCharArray();
                                cs20[2] ^= 0x7e55;
                                if (parsed[2].equals(PrefStoreNode$PropStoreFile.G(cs20, 7908 << 16 | 0x261a, 5, 0))) { // property file
                                    getStack.add(new PropStoreFile(p, storagePath));
                                }
                            }
                        }
                    }
                }
                else {
                    char[] cs21 = "".toCharArray();
                    cs21[0] ^= 0x3ddc;
                    if (parsed[0].equals(PrefStoreNode$PropStoreFile.G(cs21, 7235 << 16 | 0xa5f, 3, 3))) { // writable stores
                        char[] cs22 = "".toCharArray();
                        cs22[3] ^= 0x121d;
                        if (parsed[1].equals(PrefStoreNode$PropStoreFile.G(cs22, 3687 << 16 | 0x1cf1, 3, 4))) { // user preferences
                            char[] cs23 = "".toCharArray();
                            cs23[1] ^= 0xd;
                            if (parsed[2].equals(PrefStoreNode$PropStoreFile.G(cs23, 31143 << 16 | 0xfa0, 3, 0))) { // backed by a file
                                try {
                                    File file = new File(storagePath);
                                    if (!file.isAbsolute()) {
                                        char[] cs24 = "".toCharArray();
                                        cs24[5] ^= 0x2321;
                                        // A relative user file path is resolved against the
                                        // directory named by a fixed system property; absolute
                                        // paths are used as given.
                                        file = new File(System.getProperty(PrefStoreNode$PropStoreFile.G(cs24, 7108 << 16 | 0x424b, 1, 0)), storagePath);
                                    }
                                    PrefStoreFile userPref = new PrefStoreFile(p, file);
                                    getStack.add(userPref); 
                                    // A later USER store with a higher priority replaces this
                                    // mapping, so writes go to the last one configured, while
                                    // every one of them stays in the read stack.
                                    _keyValueSetHash.put(USER, userPref);
                                } catch (java.io.IOException ioe) {/*pass*/}
                            }
                            else {
                                char[] cs25 = "".toCharArray();
                                cs25[0] ^= 0x6ed8;
                                if (parsed[2].equals(PrefStoreNode$PropStoreFile.G(cs25, 18117 << 16 | 0x80f, 3, 4))) { // backed by a preferences node
                                    char[] cs26 = "".toCharArray();
                                    cs26[3] ^= 0x29e;
                                    PrefStoreNode userPref = new PrefStoreNode(p, PrefStoreNode$PropStoreFile.G(cs26, 17735 << 16 | 0x639, 2, 3), storagePath);
                                    getStack.add(userPref); 
                                    _keyValueSetHash.put(USER, userPref);
                                }
                                else { //                                                 kept in memory only
                                    PrefStoreVolatile userPref = new PrefStoreVolatile(p);
                                    getStack.add(userPref); 
                                    _keyValueSetHash.put(USER, userPref);
                                }
                            }
                        }
                        else {
                            char[] cs27 = "".toCharArray();
                            cs27[4] ^= 0x49dd;
                            if (parsed[1].equals(PrefStoreNode$PropStoreFile.G(cs27, 25683 << 16 | 0x77b7, 3, 5))) { // system preferences
                                char[] cs28 = "".toCharArray();
                                cs28[2] ^= 0x1751;
                                if (parsed[2].equals(PrefStoreNode$PropStoreFile.G(cs28, 14570 << 16 | 0x2a9c, 2, 2))) { // backed by a file
                                    try {
                                        // Unlike the user file path, this path is not resolved
                                        // against a base directory; java.io.File resolves a
                                        // relative path against the working directory.
                                        File file = new File(storagePath);
                                        PrefStoreFile systemPref = new PrefStoreFile(p, file);
                                        getStack.add(systemPref); 
                                        _keyValueSetHash.put(SYSTEM, systemPref);
                                    } catch (java.io.IOException ioe) {/*pass*/}
                                }
                                else {
                                    char[] cs29 = "".toCharArray();
                                    cs29[3] ^= 0x54aa;
                                    if (parsed[2].equals(PrefStoreNode$PropStoreFile.G(cs29, 25003 << 16 | 0x6aea, 4, 1))) { // backed by a preferences node
                                        char[] cs30 = "".toCharArray();
                                        cs30[4] ^= 0x7314;
                                        PrefStoreNode systemPref = new PrefStoreNode(p, PrefStoreNode$PropStoreFile.G(cs30, 7855 << 16 | 0x532f, 1, 3), storagePath);
                                        getStack.add(systemPref); 
                                        _keyValueSetHash.put(SYSTEM, systemPref);
                                    }
                                    else { //                                                 kept in memory only
                                        PrefStoreVolatile systemPref = new PrefStoreVolatile(p);
                                        getStack.add(systemPref); 
                                        _keyValueSetHash.put(SYSTEM, systemPref);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // From here the read order is fixed for the life of the singleton.
            _keyValueGetStack = (KeyValueGet[])getStack.toArray(new KeyValueGet[getStack.size()]);

            // now check to make sure there is a USER and SYSTEM, if not, create them
            if (_keyValueSetHash.containsKey(USER)) {
                if (!_keyValueSetHash.containsKey(SYSTEM)) {
                    _keyValueSetHash.put(SYSTEM, _keyValueSetHash.get(USER));
                }
            }
            else {
                if (_keyValueSetHash.containsKey(SYSTEM)) {
                    _keyValueSetHash.put(USER, _keyValueSetHash.get(SYSTEM));
                }
                else {
                    _keyValueSetHash.put(USER, new PrefStoreVolatile(0));
                    _keyValueSetHash.put(SYSTEM, _keyValueSetHash.get(USER));
                }
            }
        } catch (Throwable e) {
        }
    }

    // accessor functions
    private String get0(String bundle, String key, String def) {
        // Any exception thrown during construction is swallowed, which can leave the stack unset.
        // The catch here then turns that failure into a return of def.
        String o;
        try {
            // The first non-null value wins: if the layer with priority 1 lacks the key and the
            // layer with priority 3 returns a value, that value is the result and later layers are
            // not asked.
            for (int i=0; i<_keyValueGetStack.length; i++) {
                o = _keyValueGetStack[i].getString(bundle, key);
                if (o != null) return o;
            }
        } catch (Throwable e) {
        }
        return def;
    }
    private void set0(Mode m, String key, String value) {
        // Looks the store up by Mode identity; the fallback step in the constructor maps both
        // modes whenever construction reaches it.
        KeyValueSet kvs = (KeyValueSet)_keyValueSetHash.get(m);
        kvs.setString(key, value);
    }
    private java.util.Iterator getKeys0(String bundle) {
        // we only allow this on the "named 'bundle' method
        for (int i=0; i<_keyValueGetStack.length; i++) {
            // Keys come only from the first NamedBundle layer; other layers are never listed.
            if (_keyValueGetStack[i] instanceof NamedBundle) {
                return _keyValueGetStack[i].getKeys(bundle);
            }
        }
        return null;
    }
}
