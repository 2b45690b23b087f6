/*
 * Wraps a ResourceBundle as a ProPref.KeyValueGet source with a fixed priority. The constructor
 * may take language and country codes from the end of the given name to build the Locale, then
 * loads the bundle once. Every later read goes to that one bundle, the bundleName arguments of the
 * getters are not used, and writes are dropped.
 */
package ch.infoteam.utils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

class PropStoreBundle implements ProPref.KeyValueGet
{
  private ResourceBundle myBundle = null;
  
  private final int _priority;
  
  private String _bundleName;

  public PropStoreBundle(int priority, String bundleName)
  {
    _priority = priority;
    _bundleName = bundleName;
    
    // With the default locale and the full name as fallbacks, a name that matches neither pattern
    // is looked up unchanged.
    String country = null, language = null;
    Locale locale = Locale.getDefault();
    String baseName = bundleName;
    char[] cs = "".toCharArray();
    cs[20] ^= 0x6a95;
    // Example: "app_de_CH" (length 9) gives country "CH" from index 7, language "de" from indices
    // 4 to 6, and base name "app" from the first 3 characters.
    if (bundleName.matches(PrefStoreNode$PropStoreFile.G(cs, 15244 << 16 | 0x758b, 4, 1)))
    {
      country = bundleName.substring(bundleName.length() - 2);
      language = bundleName.substring(bundleName.length() - 5,
        bundleName.length() - 3);

      locale = new Locale(language, country);
      baseName = bundleName.substring(0, bundleName.length() - 6);
    }
    else
    {
      char[] cs1 = "".toCharArray();
      cs1[5] ^= 0x6c6a;
      // Example: "app_de" (length 6) gives language "de" from index 4 and base name "app".
      if (bundleName.matches(PrefStoreNode$PropStoreFile.G(cs1, 11830 << 16 | 0x6602, 4, 3)))
      {
        language = bundleName.substring(bundleName.length() - 2);

        locale = new Locale(language);
        baseName = bundleName.substring(0, bundleName.length() - 3);
      }
    }
    
    // ResourceBundle.getBundle throws MissingResourceException when no bundle is found, so a bad
    // name fails here rather than on a later read.
    myBundle = ResourceBundle.getBundle(baseName, locale);
  }
  
	/**
	 * The bundle's keys, including those inherited from parent bundles, are copied into a Vector
	 * so the caller gets an Iterator.
	 */
	public Iterator getKeys(String bundleName)
	{
    Enumeration e = myBundle.getKeys();
    Vector v = new Vector();
    while (e.hasMoreElements())
    {
      v.add(e.nextElement());
    }
    
    return v.iterator();
	}

	public String getString(String bundleName, String key)
	{
    try
    {
      // A missing key returns null instead of throwing.
      return myBundle.getString(key);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
	}

	/**
	 * This source is read-only, so the call has no effect.
	 */
	public void setString(String key, String value)
	{
	}

	public int getPriority()
	{
		return _priority;
	}
  
  public String getName(String possibleName)
  {
    // The argument is not used; the name given to the constructor is returned.
    return _bundleName;
  }

}
