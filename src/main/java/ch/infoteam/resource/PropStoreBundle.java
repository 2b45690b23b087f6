/*
 * Looks up string values in a ResourceBundle on behalf of ProPref through the KeyValueGet
 * interface. The constructor takes a locale from a trailing _ll or _ll_CC suffix of the given
 * name, strips that suffix to get the base name, and loads the bundle once. getKeys and getString
 * then read only that bundle and ignore their bundleName argument. setString does nothing, so
 * values here are read-only.
 */
package ch.infoteam.resource;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/*
 * class used by ProPref to get values from
 * ResourceBundles (language dependent resources)
 *
 */
class PropStoreBundle implements ProPref.KeyValueGet
{

	private ResourceBundle myBundle = null;
	private final int _priority;
	private String _bundleName;
	
	/**
	 * the constructor
	 * 
	 */
	public PropStoreBundle(int priority, String bundleName)
	{
		_priority = priority;
		_bundleName = bundleName;
		
		// parsing the name to get locales (if any!) 
		String theCountryLocale = null, theLanguageLocale = null;
		Locale theLocale = Locale.getDefault();
		String theBaseName = bundleName;
		
		// Example: "msgs_de_CH" gives country "CH" (last two chars), language "de" (length-5 to
		// length-3) and base "msgs" (dropping the six chars "_de_CH").
		if ( bundleName.matches(".+_[a-z][a-z]_[A-Z][A-Z]") ) 
		{
			theCountryLocale = bundleName.substring( bundleName.length()-2 );
			theLanguageLocale = bundleName.substring( bundleName.length()-5, bundleName.length()-3 );
			theLocale = new Locale( theLanguageLocale, theCountryLocale );
			theBaseName = bundleName.substring( 0, bundleName.length()-6 );
		}
		else if ( bundleName.matches(".+_[a-z][a-z]") ) {
			// Example: "msgs_fr" gives language "fr" and base "msgs". A name with neither suffix
			// keeps the default locale and is used whole as the base name.
			theLanguageLocale = bundleName.substring( bundleName.length()-2 );
			theLocale = new Locale( theLanguageLocale );
			theBaseName = bundleName.substring( 0, bundleName.length()-3 );				
		}
		
		// getBundle throws MissingResourceException when no bundle is found, so construction fails
		// instead of leaving myBundle null.
		myBundle = ResourceBundle.getBundle( theBaseName, theLocale );
	
	}

	/* (non-Javadoc)
	 * @see ch.infoteam.resource.ProPref.KeyValueGet#getKeys(java.lang.String)
	 */
	@Override
	public Iterator getKeys( String bundleName )
	{
		// ResourceBundle.getKeys also yields parent-bundle keys; they are copied into a Vector
		// because callers expect an Iterator.
		Enumeration e = myBundle.getKeys();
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
		try
		{
			// A missing key yields null instead of an exception.
			return myBundle.getString( key );
		} catch ( MissingResourceException mre )
		{
		}
		return null;
	}
	
	public void setString( String key, String value )
	{
		// default implementation does nothing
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
		// Returns the name exactly as passed in, including any locale suffix.
		return _bundleName;
	}
}
