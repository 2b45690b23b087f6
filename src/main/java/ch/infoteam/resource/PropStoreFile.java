/*
 * Loads a plain properties file on behalf of ProPref through the KeyValueGet interface. A relative
 * name is tried against each directory entry of java.class.path in order, and the first readable
 * match wins. An absolute name is loaded directly. If nothing loads, the constructor throws
 * MissingResourceException. getKeys and getString read the loaded Properties and ignore their
 * bundleName argument.
 */
package ch.infoteam.resource;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

/*
 * class used by ProPref to get values from
 * Resources (language independent resources)
 *
 */
class PropStoreFile implements ProPref.KeyValueGet
{

	private Properties _properties = new Properties();
	private final int _priority;
	private String _theFileName = "";
	
	/**
	 * the constructor
	 * 
	 */
	public PropStoreFile(int priority, String fileName)
	{
		_priority = priority;
		boolean loaded = false;
		File f = new File( fileName );
		if ( !f.isAbsolute() )
		{
			String java_class_path = System.getProperty("java.class.path");
			String path_separator = System.getProperty("path.separator");
			// Example: with the class path "lib/a.jar:conf" and ':' as separator, a.jar is skipped
			// because it is not a directory, and conf/fileName is tried.
			String[] paths = java_class_path.split( path_separator );
			for( int i = 0; i < paths.length; i++)
			{
				File p = new File( paths[i] );
				if ( p.isDirectory() )
				{
					if ( loadProperties(new File( paths[i], fileName )) )
					{
						loaded = true;
						// On a class-path hit, getName reports this resolved absolute path.
						_theFileName = new File( paths[i], fileName ).getAbsolutePath();
						break;
					}
				}
			}
		} else
		{
			loaded = loadProperties( f );
			_theFileName = fileName;
		}
		if ( !loaded )
		{
			throw new MissingResourceException("file " + fileName + " not found; check class path or absolute file name", "", "");
		}
	}
	
	// load the file if readable
	private boolean loadProperties(File f)
	{
		// A missing file fails canRead, so it just returns false. Names ending in ".xml" in any
		// case are never loaded.
		if ( (f.canRead()) && !(f.getName().toLowerCase().endsWith(".xml")) )
		{
			try ( FileInputStream in = new FileInputStream( f ) )
			{
				// Properties.load(InputStream) reads the text format as ISO 8859-1.
				_properties.load( in );
				return true;
			} catch ( Exception e )
			{
				// keep no key of a file that could not be read whole
				_properties.clear();
			}
		}
		return false;
	}
	

	/* (non-Javadoc)
	 * @see ch.infoteam.resource.ProPref.KeyValueGet#getKeys(java.lang.String)
	 */
	@Override
	public Iterator getKeys( String bundleName )
	{
		Enumeration e = _properties.propertyNames();
		Vector<Object> v = new Vector<Object>();
		while ( e.hasMoreElements() )
		{
			v.add( e.nextElement() );
		}
		return v.iterator();
	}
	
	/* (non-Javadoc)
	 * @see ch.infoteam.resource.ProPref.KeyValueGet#getString(java.lang.String, java.lang.String)
	 */
	@Override
	public String getString( String bundleName, String key )
	{
		// Returns null for an absent key.
		return _properties.getProperty( key );
	}
	
	/* (non-Javadoc)
	 * @see ch.infoteam.resource.ProPref.KeyValueGet#getPriority()
	 */
	@Override
	public int getPriority()
	{
		return this._priority;
	}
	
	/* (non-Javadoc)
	 * @see ch.infoteam.resource.ProPref.KeyValueGet#getName(java.lang.String)
	 */
	@Override
	public String getName( String possibleName )
	{
		return _theFileName;
	}
}
