package ch.infoteam.utils;

import java.awt.ComponentOrientation;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import ch.infoteam.resource.ProPref;

public class PropI18N
{
	private final Locale				_locale;
	private final String				_bundle_xx;
	private final ComponentOrientation	_orientation;
	private static final HashMap<String,Integer> VK2INT = new HashMap<String,Integer>();
	static
	{
		KeyEvent tempKE = new KeyEvent(new JLabel(), KeyEvent.KEY_TYPED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_UNDEFINED, '0');
		Field    vkfs[] = tempKE.getClass().getFields();
		for (int loopI=0; loopI < vkfs.length; loopI++)
		{ // build a HashMap of the public field constants of KeyEvent (like the VK mnemonic keys) with a matching type
			try	{
				if (vkfs[loopI].getType().getName().equals("int"))
					VK2INT.put(vkfs[loopI].getName(), new Integer(vkfs[loopI].getInt(vkfs[loopI])));
			} catch (Exception e) { ;}
		} // end of for (int loopI=0; loopI < vkfs.length; loopI++)
	} // end of static



	/**
	 * Searches the bundle vie ProPref.get().
	 * The default-Locale(Language) is used.
	 * @param bundle the name of the bundle
	 * @see ProPref#get(String bundle, String name)
	 */
	public PropI18N(String bundle)
	{
		this(bundle, (Locale)null);
	} // end of public PropI18N(String bundle)




	/**
	 * Searches the bundle extended by the language vie ProPref.get().
	 * Is language null the default-Locale(Language) are used.
	 * @param bundle   the name of the bundle
	 * @param language the name of the language,
	 *				   ISO and tow letter, bundle will searched with this extension,
	 *				   null the defaultLocale will taken.
	 * @see ProPref#get(String bundle, String name)
	 */
	public PropI18N(String bundle, String language)
	{
		this(bundle, language==null ? null : new Locale(language));
	} // end of public PropI18N(String bundle, String language)



	/**
	 * Searches the bundle extended by the locale vie ProPref.get().
	 * Is Locale null the default-Locale(Language) are used and the bundle name stays unchanged.
	 * @param bundle the name of the bundle
	 * @param locale the locale of the bundle
	 * @see ProPref#get(String bundle, String name)
	 */
	public PropI18N(String bundle, Locale locale)
	{
		if (locale==null)
		{
			_locale		= Locale.getDefault();
			_bundle_xx  = bundle;
			_orientation= ComponentOrientation.getOrientation(_locale);
		}
		else
		{
			_locale		= locale;
			_bundle_xx  =  bundle + "_" + _locale.toString();
			_orientation= ComponentOrientation.getOrientation(_locale);
		} // end of if (locale==null)
	} // end of public PropI18N(String bundle, Locale locale)



	/**
	 * returns the properti data from the properti bundle.
	 * @param name string for the name or searchstring
	 * @param default_ string default value, retuend, if the name not exist.
	 * @see ProPref#get(String bundle, String name)
	 */
	public String get(String name, String default_)
	{
		return ProPref.get(_bundle_xx, name, default_);
	} // end of public String get(String name, String default_)






	/**
	 * returns the properti value from the properti bundle as number.
	 * @param name string for the name or searchstring
	 * @return value as number, or 0, if the name not exist.
	 * @see ProPref#get(String bundle, String name, int default)
	 */
	public int getNumber(String name)
	{
		return ProPref.get(_bundle_xx, name + ".number", 0);
	}


	/**
	 * Shortcut for getText(name, null), there are no default.
	 * @param name string for the name or searchstring
	 * @return value as string
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public String getText(String name)
		{ return getText(name, null); }








	/**
	 * get a text encoded in the properti value.
	 * If name not exist, the default is returned.
	 * @param name string for the name or searchstring
	 * @param default_ value, if the name not exist
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public String getText(String name, String default_)
	{
		return ProPref.get(_bundle_xx, name+ ".text", default_);
	} // end of public String getText(String name, String default_)






	/**
	 * get a toolTipText for a label.
	 * If name not exist, null is returned.
	 * @param name string for the name or searchstring
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public String getToolTip(String name)
	{
		return ProPref.get(_bundle_xx, name+ ".tooltip", null);
	}




	/**
	 * get a toolTipText for a label.
	 * If name not exist, the default is returned.
	 * @param name string for the name or searchstring
	 * @param default_ value, if the name not exist
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public String getToolTip(String name, String default_)
	{
		return ProPref.get(_bundle_xx, name+ ".tooltip", default_);
	}




	/**
	 * get the Mnemonic from the properti value.
	 * If name not exist, 0 is returned, for an unknown key name -1.
	 *
	 * @param name string for the name or searchstring
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public int getMnemonic(String name)
	{
		String key = ProPref.get(_bundle_xx, name+ ".mnemonic", "").toUpperCase(Locale.ROOT);
		if (key.isEmpty()) return 0;
		return VK2INT.containsKey(key) ? VK2INT.get(key) : -1;
	} // end of public int getMnemonic(String name)




	/**
	 * get the name of a image file to load a ImageIcon.
	 * If name not exist, null is returned.
	 *
	 * @param name string for the name or searchstring
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public String getIconPath(String name)
	{
		return ProPref.get(_bundle_xx, name+ ".icon", null);
	} // end of public String getIconPath(String name)




	/**
	 * get a image file to load a ImageIcon.
	 * If name not exist, null is returned.
	 *
	 * @param name string for the name or searchstring
	 * @see ProPref#get(String bundle, String name, String default_)
	 */
	public ImageIcon getImageIcon(String name)
	{
		String iconName      = getIconPath(name);
		URL    iconNameUrl	 = iconName == null ? null : ClassLoader.getSystemResource(iconName);
		ImageIcon imageIcon  = null;
		if (iconNameUrl!=null)
			imageIcon = new ImageIcon(iconNameUrl);
		return imageIcon;
	} // end of public ImageIcon getImageIcon(String name)






	/**
	 * get the orientation from the use language.
	 *
	 * @return componentOrientation for use language.
	 */
	public ComponentOrientation getOrientation()
	{
		return	_orientation;
	} // end of public ComponentOrientation getOrientation()






	/**
	 * get the used Locale in the class.
	 *
	 * @return the used locale
	 */
	public Locale getLocale()
	{
		return	_locale;
	} // end of public Locale getLocale()
} // end of PropI18N
