/*
 * Loads one properties file into memory at construction and serves it as a ProPref.KeyValueGet
 * source with a fixed priority. A relative name is tried in each directory listed in a path value
 * read from a system property, split by a separator also read from a system property. The first
 * directory whose file loads is used. An absolute name is loaded directly. If nothing loads, the
 * constructor throws MissingResourceException, so a built instance always holds a loaded file.
 * Reads then go to the in-memory Properties, and the bundleName arguments are not used.
 */
package ch.infoteam.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

class PropStoreFile implements ProPref.KeyValueGet
{
  private Properties _properties = new Properties();
  
  private final int _priority;
  
  private String _theFileName = "";

  public PropStoreFile(int priority, String fileName)
  {
    _priority = priority;

    boolean loaded = false;
    File f = new File(fileName);
    if (!f.isAbsolute())
    {
      char[] cs = "".toCharArray();
      cs[10] ^= 0x45c0;
      String java_class_path = System.getProperty(PrefStoreVolatile$ResourceBundleHandler.x(cs,
          26809 << 16 | 0x2029, 3, 0));
      char[] cs1 = "".toCharArray();
      cs1[10] ^= 0x50c7;
      String path_separator = System.getProperty(PrefStoreVolatile$ResourceBundleHandler.x(cs1,
          12935 << 16 | 0x74c1, 5, 2));
      String[] paths = java_class_path.split(path_separator);
      for (int i = 0; i < paths.length; i++)
      {
        File directory = new File(paths[i]);
        // Entries that are not directories, such as archive files, are skipped.
        if (directory.isDirectory())
        {
          if (loadProperties(new File(paths[i], fileName)))
          {
            loaded = true;
            // The absolute path is stored so that getName reports where the file was actually
            // found.
            _theFileName = new File(paths[i], fileName).
              getAbsolutePath();
            // The first directory that loads wins, and later path entries are never tried.
            break;
          }
        }
      }
    }
    else
    {
      loaded = loadProperties(f);
      // An absolute name is stored as given.
      _theFileName = fileName;
    }

    if (!loaded)
    {
      char[] cs = "".toCharArray();
      cs[3] ^= 0x55c0;
      String prefix = PrefStoreVolatile$ResourceBundleHandler.x(cs, 5358 << 16 | 0x14e2, 3, 4);
      char[] cs1 = "".toCharArray();
      cs1[39] ^= 0x6fdd;
      throw new MissingResourceException(prefix 
          + fileName + PrefStoreVolatile$ResourceBundleHandler.x(cs1, 11094 << 16 | 0x3db7, 5, 1)
          , ""
          , "");
    }
  }

  /**
   * Returns false when the file can't be read, when its lower-cased name ends with the excluded
   * suffix, or when opening or parsing throws. Those errors are swallowed, so the caller only sees
   * the false result. The stream is closed by try-with-resources.
   */
  private boolean loadProperties(File f)
  {
    char[] cs = "".toCharArray();
    cs[2] ^= 0x37e8;
    if (f.canRead() &&
        !f.getName().toLowerCase().endsWith(PrefStoreVolatile$ResourceBundleHandler.x(cs,
            7996 << 16 | 0x5c05, 3, 3)))
    {
      try (FileInputStream in = new FileInputStream(f))
      {
        _properties.load(in);
        return true;
      }
      catch (Exception e)
      {
      }
    }
    
    return false;
  }
  
  public Iterator getKeys(String bundleName)
  {
    Enumeration e = _properties.propertyNames();
    Vector v = new Vector();
    while (e.hasMoreElements())
    {
      v.add(e.nextElement());
    }
    
    return v.iterator();
  }

  public String getString(String bundleName, String key)
  {
    // Returns null for a key that is absent.
    return _properties.getProperty(key);
  }
  
  public int getPriority()
  {
    return _priority;
  }
  
  public String getName(String possibleName)
  {
    // The argument is not used; the path resolved in the constructor is returned.
    return _theFileName;
  }
  
}
