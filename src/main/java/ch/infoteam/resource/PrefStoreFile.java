/*
 * Keeps preferences in a java.util.Properties table that is loaded from one file and written back
 * whole after each change. The constructor creates any missing parent directories and loads the
 * file if it already exists, picking XML or plain properties format by the name's ending.
 * setString then rewrites the same file in that format.
 */
package ch.infoteam.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

// Properties store in a file
class PrefStoreFile implements ProPref.KeyValueGet, ProPref.KeyValueSet
{
    private final int _priority;
    private Properties _properties = new Properties();
    private File _file = null;
    private boolean _XML = false;
    private String _fileName;

    public PrefStoreFile(int priority, File file) throws IOException
    {
	_priority = priority;

	_file = file;
	// The check ignores case, so "Prefs.XML" is also read and written as XML.
	_XML = _file.getName().toLowerCase().endsWith(".xml");

	// create all parent directories, if needed
	File parent = _file.getParentFile();
	if (parent != null)
	    parent.mkdirs();

	// A missing file is not an error: the table starts empty and the first setString creates the
	// file.
	if (_file.exists() && _file.isFile())
	    try (FileInputStream in = new FileInputStream(_file))
	    {
		if (_XML)
		    _properties.loadFromXML(in);
		else
		    _properties.load(in);
	    }
	    catch(FileNotFoundException fnfe)
	    {
		throw new IOException("preferences file "+_file.getAbsolutePath()+" couldn't be found");
	    }
	    catch(IOException ioe)
	    {
		throw new IOException("preferences file "+_file.getAbsolutePath()+" couldn't be read");
	    }

	_fileName = _file.getAbsolutePath();
    }

    // return an iterator of all available preferences
    public Iterator getKeys(String bundleName)
    {
	// The names are copied into a Vector so the caller iterates a snapshot; bundleName is ignored
	// because one file holds a single flat table.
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
	return _fileName;
    }

    public void setString(String key, String value)
    {
	String o = (String)_properties.setProperty(key, value);

	// The file is rewritten only when the key is new or its value changed, so setting the same
	// value again costs no disk write.
	if ((o == null) || !o.equals(value))
	    try (FileOutputStream out = new FileOutputStream(_file))
	    {
		if (_XML)
		    _properties.storeToXML(out,"persistence");
		else
		    _properties.store(out,"persistence");
	    }
	    catch(IOException e)
	    {
		throw new UncheckedIOException("preferences file "+_file.getAbsolutePath()+" couldn't be written", e);
	    }
    }
}
