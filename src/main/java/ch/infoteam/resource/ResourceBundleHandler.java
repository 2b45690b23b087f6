package ch.infoteam.resource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Purpose:
 * Container class for a java.util.ResourceBundle.
 * This class is just for more convenience than java's ResourceBundle.
 *
 * Limitations:
 * The properties of the resource bundle cannot be accessed programmatically through an index value.
 *
 * @version 1.0.0
 * @see java.util.ResourceBundle
 *
 */

public class ResourceBundleHandler
{
	/** version */
	public static final String version = "1.0.0";

	/** name of resource bundle file */
	private String resourceBundleName = null;

	/** resource bundle */
	private ResourceBundle resourceBundle = null;

	/** language and country */
	private String language = "de";

	/**
	 * These defaults are only stored. When either constructor argument is null, the bundle is
	 * loaded with the JVM default locale, not with de_DE.
	 */
	private String country = "DE";

	/**
	 * Creates a new ResourceBundleHandler object.
	 *
	 * @param resourceBundleName name of resource bundle.
	 * @see java.util.ResourceBundle
	 */
	public ResourceBundleHandler(String resourceBundleName)
	{
		// Null language and country select the default locale.
		this(null, null, resourceBundleName);
	}

	/**
	 * Creates a new ResourceBundleHandler object.
	 *
	 * @param language
	 * @param country
	 * @param resourceBundleName name of resource bundle.
	 * @see java.util.ResourceBundle
	 */
	public ResourceBundleHandler(String language, String country, String resourceBundleName)
	{
		this.resourceBundleName = resourceBundleName;

		// Without language and country the default locale is used
		if ((language == null) || (country == null))
			{
				// getBundle throws MissingResourceException if the bundle is absent, so a handler
				// is never built without one.
				resourceBundle = ResourceBundle.getBundle(resourceBundleName);
			}
		else
			{
				this.language = language;
				this.country = country;
				// Both language and country are needed; a language alone falls back to the default
				// locale.
				resourceBundle = ResourceBundle.getBundle(resourceBundleName, new Locale(language, country));
			}
	}

	/**
	 * Gets a String property from the ResourceBundle.
	 *
	 * @param propertyName is the name of the property to retrieve the value for.
	 * @return The value of the desired property as a String or null if the
	 * 		   property could not be found.
	 */
	public String getStringProperty(String propertyName)
	{
		String propertyValue = null;

		try
			{
				// This loads with the default locale whenever no bundle is held.
				if (resourceBundle == null)
					{
						resourceBundle = ResourceBundle.getBundle(this.resourceBundleName);
					}

				propertyValue = resourceBundle.getString(propertyName);

				// Prevent that the String is null
				if (propertyValue != null)
					{
						// The value is returned trimmed. A missing key gives null rather than an
						// exception.
						propertyValue = propertyValue.trim();
					}

			}
		catch (MissingResourceException e)
			{
				// Swallow exception
				propertyValue = null;
			}

		return propertyValue;
	}

	/**
	 * Gets the values for the passed property name in this resource bundle and
	 * delimits them with the given delimiter.
	 *
	 * @param    name a String containing the name of the property
	 * @param    delimiter a String containing the delimiter
	 * @return    a String array containing all the values for the property or null
	 * 			  if none could be found.
	 */
	public String[] getStringProperties(String name, String delimiter)
	{
		String[] properties = null;
		String property = null;

		// Retrieve the values of the property name.
		property = getStringProperty(name);

		if (property != null)
			{
				try
					{
						// Consecutive delimiters yield no empty tokens, and every character of
						// delimiter separates on its own. For example, "a,,b" with "," gives
						// {"a","b"}. A value that is empty or holds only delimiters returns null.
						StringTokenizer tokenizer = new StringTokenizer(getStringProperty(name), delimiter);

						int numberOfElements = tokenizer.countTokens();

						if (numberOfElements != 0)
							{
								properties = new String[numberOfElements];
							}
						else
							{
								return properties;
							}

						int index = 0;

						while (tokenizer.hasMoreTokens())
							{
								properties[index] = tokenizer.nextToken().trim();
								index++;
							}

						// If the user has stated, that it shall be null or none,
						// then it is set to a string array with no elements.
						if (numberOfElements == 1)
							{
								if (properties[0].toLowerCase().equals("null") || properties[0].toLowerCase().equals("none"))
									{
										properties = new String[0];
									}
							}

					}
				catch (MissingResourceException e)
					{
						// Swallow exception
						properties = null;
					}
			}

		return properties;
	}

	/**
	 * Returns the index of the given name in the property that is denoted by its key.
	 * Thus, if the match is inexact then the returned index is just an index per token, that is
	 * for a string A*B*C the returned index would denot one of the tokens A, B or C and not
	 * the whole string.
	 *
	 * @param property
	 * @param name
	 * @param delimiter
	 * @return The index.
	 */
	public int getStringPropertyIndex(String property, String name, String delimiter)
	{
		int propertyIndex = -1;

		// A missing property is tokenized as "", which gives -1. The comparison is exact and
		// case-sensitive after trimming, and the first match wins. For example, "A, B, C" with ","
		// and name "B" gives 1.
		StringTokenizer tokenizer = new StringTokenizer(Objects.toString(getStringProperty(property), ""), delimiter);

		int index = -1;

		while (tokenizer.hasMoreTokens())
			{
				String nextToken = tokenizer.nextToken().trim();

				index++;

				if (name.equals(nextToken))
					{
						propertyIndex = index;

						break;
					}
			}

		return propertyIndex;
	}

	/**
	 * Translates a key name into a key code as defined in java.awt.event.KeyEvent.
	 * @param name
	 * @return int keycode, -1 if the property or the key name is unknown
	 */
	public int getKeyCodeProperty( String name )
	{
		int keyCode = -1;
		String property = getStringProperty( name );
		if( property != null )
		{
			// Uppercasing with Locale.ROOT lets "vk_enter" match under any default locale. Under a
			// Turkish locale, for example, "i" would otherwise become a dotted capital I.
			String value = property.trim().toUpperCase(Locale.ROOT);
			keyCode = getKeyCodeValue( value );
		}
		return keyCode;
	}

	/**
	 * Maps an exact, case-sensitive "VK_"-prefixed name to its KeyEvent code. Null, lowercase or
	 * unlisted names give -1. Only the names tested below are known, a smaller set than KeyEvent
	 * defines.
	 */
	public static int getKeyCodeValue( String keyName )
	{
		int keyCode = -1;

		if( keyName != null )
		{
			if( keyName.equals( "VK_0" ) )
			{
				keyCode = KeyEvent.VK_0;
			}
			else
			{
			if( keyName.equals( "VK_1" ) )
			{
				keyCode = KeyEvent.VK_1;
			}
			else
			{
			if( keyName.equals( "VK_2" ) )
			{
				keyCode = KeyEvent.VK_2;
			}
			else
			{
			if( keyName.equals( "VK_3" ) )
			{
				keyCode = KeyEvent.VK_3;
			}
			else
			{
			if( keyName.equals( "VK_4" ) )
			{
				keyCode = KeyEvent.VK_4;
			}
			else
			{
			if( keyName.equals( "VK_5" ) )
			{
				keyCode = KeyEvent.VK_5;
			}
			else
			{
			if( keyName.equals( "VK_6" ) )
			{
				keyCode = KeyEvent.VK_6;
			}
			else
			{
			if( keyName.equals( "VK_7" ) )
			{
				keyCode = KeyEvent.VK_7;
			}
			else
			{
			if( keyName.equals( "VK_8" ) )
			{
				keyCode = KeyEvent.VK_8;
			}
			else
			{
			if( keyName.equals( "VK_9" ) )
			{
				keyCode = KeyEvent.VK_9;
			}
			else
			{
			if( keyName.equals( "VK_A" ) )
			{
				keyCode = KeyEvent.VK_A;
			}
			else
			{
			if( keyName.equals( "VK_B" ) )
			{
				keyCode = KeyEvent.VK_B;
			}
			else
			{
			if( keyName.equals( "VK_C" ) )
			{
				keyCode = KeyEvent.VK_C;
			}
			else
			{
			if( keyName.equals( "VK_D" ) )
			{
				keyCode = KeyEvent.VK_D;
			}
			else
			{
			if( keyName.equals( "VK_E" ) )
			{
				keyCode = KeyEvent.VK_E;
			}
			else
			{
			if( keyName.equals( "VK_F" ) )
			{
				keyCode = KeyEvent.VK_F;
			}
			else
			{
			if( keyName.equals( "VK_G" ) )
			{
				keyCode = KeyEvent.VK_G;
			}
			else
			{
			if( keyName.equals( "VK_H" ) )
			{
				keyCode = KeyEvent.VK_H;
			}
			else
			{
			if( keyName.equals( "VK_I" ) )
			{
				keyCode = KeyEvent.VK_I;
			}
			else
			{
			if( keyName.equals( "VK_J" ) )
			{
				keyCode = KeyEvent.VK_J;
			}
			else
			{
			if( keyName.equals( "VK_K" ) )
			{
				keyCode = KeyEvent.VK_K;
			}
			else
			{
			if( keyName.equals( "VK_L" ) )
			{
				keyCode = KeyEvent.VK_L;
			}
			else
			{
			if( keyName.equals( "VK_M" ) )
			{
				keyCode = KeyEvent.VK_M;
			}
			else
			{
			if( keyName.equals( "VK_N" ) )
			{
				keyCode = KeyEvent.VK_N;
			}
			else
			{
			if( keyName.equals( "VK_O" ) )
			{
				keyCode = KeyEvent.VK_O;
			}
			else
			{
			if( keyName.equals( "VK_P" ) )
			{
				keyCode = KeyEvent.VK_P;
			}
			else
			{
			if( keyName.equals( "VK_Q" ) )
			{
				keyCode = KeyEvent.VK_Q;
			}
			else
			{
			if( keyName.equals( "VK_R" ) )
			{
				keyCode = KeyEvent.VK_R;
			}
			else
			{
			if( keyName.equals( "VK_S" ) )
			{
				keyCode = KeyEvent.VK_S;
			}
			else
			{
			if( keyName.equals( "VK_T" ) )
			{
				keyCode = KeyEvent.VK_T;
			}
			else
			{
			if( keyName.equals( "VK_U" ) )
			{
				keyCode = KeyEvent.VK_U;
			}
			else
			{
			if( keyName.equals( "VK_V" ) )
			{
				keyCode = KeyEvent.VK_V;
			}
			else
			{
			if( keyName.equals( "VK_W" ) )
			{
				keyCode = KeyEvent.VK_W;
			}
			else
			{
			if( keyName.equals( "VK_X" ) )
			{
				keyCode = KeyEvent.VK_X;
			}
			else
			{
			if( keyName.equals( "VK_Y" ) )
			{
				keyCode = KeyEvent.VK_Y;
			}
			else
			{
			if( keyName.equals( "VK_Z" ) )
			{
				keyCode = KeyEvent.VK_Z;
			}
			else
			{
			if( keyName.equals( "VK_ENTER" ) )
			{
				keyCode = KeyEvent.VK_ENTER;
			}
			else
			{
			if( keyName.equals( "VK_BACK_SPACE" ) )
			{
				keyCode = KeyEvent.VK_BACK_SPACE;
			}
			else
			{
			if( keyName.equals( "VK_TAB" ) )
			{
				keyCode = KeyEvent.VK_TAB;
			}
			else
			{
			if( keyName.equals( "VK_CANCEL" ) )
			{
				keyCode = KeyEvent.VK_CANCEL;
			}
			else
			{
			if( keyName.equals( "VK_CLEAR" ) )
			{
				keyCode = KeyEvent.VK_CLEAR;
			}
			else
			{
			if( keyName.equals( "VK_SHIFT" ) )
			{
				keyCode = KeyEvent.VK_SHIFT;
			}
			else
			{
			if( keyName.equals( "VK_CONTROL" ) )
			{
				keyCode = KeyEvent.VK_CONTROL;
			}
			else
			{
			if( keyName.equals( "VK_ALT" ) )
			{
				keyCode = KeyEvent.VK_ALT;
			}
			else
			{
			if( keyName.equals( "VK_CAPS_LOCK" ) )
			{
				keyCode = KeyEvent.VK_CAPS_LOCK;
			}
			else
			{
			if( keyName.equals( "VK_PAUSE" ) )
			{
				keyCode = KeyEvent.VK_PAUSE;
			}
			else
			{
			if( keyName.equals( "VK_ESCAPE" ) )
			{
				keyCode = KeyEvent.VK_ESCAPE;
			}
			else
			{
			if( keyName.equals( "VK_SPACE" ) )
			{
				keyCode = KeyEvent.VK_SPACE;
			}
			else
			{
			if( keyName.equals( "VK_PAGE_UP" ) )
			{
				keyCode = KeyEvent.VK_PAGE_UP;
			}
			else
			{
			if( keyName.equals( "VK_PAGE_DOWN" ) )
			{
				keyCode = KeyEvent.VK_PAGE_DOWN;
			}
			else
			{
			if( keyName.equals( "VK_END" ) )
			{
				keyCode = KeyEvent.VK_END;
			}
			else
			{
			if( keyName.equals( "VK_HOME" ) )
			{
				keyCode = KeyEvent.VK_HOME;
			}
			else
			{
			if( keyName.equals( "VK_LEFT" ) )
			{
				keyCode = KeyEvent.VK_LEFT;
			}
			else
			{
			if( keyName.equals( "VK_UP" ) )
			{
				keyCode = KeyEvent.VK_UP;
			}
			else
			{
			if( keyName.equals( "VK_RIGHT" ) )
			{
				keyCode = KeyEvent.VK_RIGHT;
			}
			else
			{
			if( keyName.equals( "VK_DOWN" ) )
			{
				keyCode = KeyEvent.VK_DOWN;
			}
			else
			{
			if( keyName.equals( "VK_MULTIPLY" ) )
			{
				keyCode = KeyEvent.VK_MULTIPLY;
			}
			else
			{
			if( keyName.equals( "VK_ADD" ) )
			{
				keyCode = KeyEvent.VK_ADD;
			}
			else
			{
			if( keyName.equals( "VK_SEPARATOR" ) )
			{
				keyCode = KeyEvent.VK_SEPARATOR;
			}
			else
			{
			if( keyName.equals( "VK_SUBTRACT" ) )
			{
				keyCode = KeyEvent.VK_SUBTRACT;
			}
			else
			{
			if( keyName.equals( "VK_DECIMAL" ) )
			{
				keyCode = KeyEvent.VK_DECIMAL;
			}
			else
			{
			if( keyName.equals( "VK_DIVIDE" ) )
			{
				keyCode = KeyEvent.VK_DIVIDE;
			}
			else
			{
			if( keyName.equals( "VK_DELETE" ) )
			{
				keyCode = KeyEvent.VK_DELETE;
			}
			else
			{
			if( keyName.equals( "VK_NUM_LOCK" ) )
			{
				keyCode = KeyEvent.VK_NUM_LOCK;
			}
			else
			{
			if( keyName.equals( "VK_SCROLL_LOCK" ) )
			{
				keyCode = KeyEvent.VK_SCROLL_LOCK;
			}
			else
			{
			if( keyName.equals( "VK_F1" ) )
			{
				keyCode = KeyEvent.VK_F1;
			}
			else
			{
			if( keyName.equals( "VK_F2" ) )
			{
				keyCode = KeyEvent.VK_F2;
			}
			else
			{
			if( keyName.equals( "VK_F3" ) )
			{
				keyCode = KeyEvent.VK_F3;
			}
			else
			{
			if( keyName.equals( "VK_F4" ) )
			{
				keyCode = KeyEvent.VK_F4;
			}
			else
			{
			if( keyName.equals( "VK_F5" ) )
			{
				keyCode = KeyEvent.VK_F5;
			}
			else
			{
			if( keyName.equals( "VK_F6" ) )
			{
				keyCode = KeyEvent.VK_F6;
			}
			else
			{
			if( keyName.equals( "VK_F7" ) )
			{
				keyCode = KeyEvent.VK_F7;
			}
			else
			{
			if( keyName.equals( "VK_F8" ) )
			{
				keyCode = KeyEvent.VK_F8;
			}
			else
			{
			if( keyName.equals( "VK_F9" ) )
			{
				keyCode = KeyEvent.VK_F9;
			}
			else
			{
			if( keyName.equals( "VK_F10" ) )
			{
				keyCode = KeyEvent.VK_F10;
			}
			else
			{
			if( keyName.equals( "VK_F11" ) )
			{
				keyCode = KeyEvent.VK_F11;
			}
			else
			{
			if( keyName.equals( "VK_F12" ) )
			{
				keyCode = KeyEvent.VK_F12;
			}
			else
			{
			if( keyName.equals( "VK_F13" ) )
			{
				keyCode = KeyEvent.VK_F13;
			}
			else
			{
			if( keyName.equals( "VK_F14" ) )
			{
				keyCode = KeyEvent.VK_F14;
			}
			else
			{
			if( keyName.equals( "VK_F15" ) )
			{
				keyCode = KeyEvent.VK_F15;
			}
			else
			{
			if( keyName.equals( "VK_F16" ) )
			{
				keyCode = KeyEvent.VK_F16;
			}
			else
			{
			if( keyName.equals( "VK_F17" ) )
			{
				keyCode = KeyEvent.VK_F17;
			}
			else
			{
			if( keyName.equals( "VK_F18" ) )
			{
				keyCode = KeyEvent.VK_F18;
			}
			else
			{
			if( keyName.equals( "VK_F19" ) )
			{
				keyCode = KeyEvent.VK_F19;
			}
			else
			{
			if( keyName.equals( "VK_F20" ) )
			{
				keyCode = KeyEvent.VK_F20;
			}
			else
			{
			if( keyName.equals( "VK_F21" ) )
			{
				keyCode = KeyEvent.VK_F21;
			}
			else
			{
			if( keyName.equals( "VK_F22" ) )
			{
				keyCode = KeyEvent.VK_F22;
			}
			else
			{
			if( keyName.equals( "VK_F23" ) )
			{
				keyCode = KeyEvent.VK_F23;
			}
			else
			{
			if( keyName.equals( "VK_F24" ) )
			{
				keyCode = KeyEvent.VK_F24;
			}
			else
			{
			if( keyName.equals( "VK_PRINTSCREEN" ) )
			{
				keyCode = KeyEvent.VK_PRINTSCREEN;
			}
			else
			{
			if( keyName.equals( "VK_INSERT" ) )
			{
				keyCode = KeyEvent.VK_INSERT;
			}
			else
			{
			if( keyName.equals( "VK_HELP" ) )
			{
				keyCode = KeyEvent.VK_HELP;
			}
			else
			{
			if( keyName.equals( "VK_META" ) )
			{
				keyCode = KeyEvent.VK_META;
			}
			else
			{
			if( keyName.equals( "VK_PRINTSCREEN" ) )
			{
				keyCode = KeyEvent.VK_PRINTSCREEN;
			}
			else
			{
			if( keyName.equals( "VK_PRINTSCREEN" ) )
			{
				keyCode = KeyEvent.VK_PRINTSCREEN;
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
			}
		}
		return keyCode;
	}

	/**
	 * Only the exact uppercase words "PLAIN", "BOLD" and "ITALIC" are recognised. Combinations
	 * such as "BOLD|ITALIC", lowercase words and missing keys all give -1.
	 */
	public int getFontStyleProperty( String name )
	{
		int fontStyle = -1;
		try
		{
			if( resourceBundle == null )
			{
				resourceBundle = ResourceBundle.getBundle( resourceBundleName );
			}
			String fontStyleString = resourceBundle.getString( name ).trim();
			if( fontStyleString.equals( "PLAIN" ) )
			{
				fontStyle = Font.PLAIN;
			}
			else
			{
				if( fontStyleString.equals( "BOLD" ) )
				{
					fontStyle = Font.BOLD;
				}
				else
				{
					if( fontStyleString.equals( "ITALIC" ) )
					{
						fontStyle = Font.ITALIC;
					}
				}
			}
		}
		catch ( MissingResourceException e )
		{
			fontStyle = -1;
		}
		return fontStyle;
	}

	public Color getColorProperty( String name )
	{
		Color color = null;
		try
		{
			if( resourceBundle == null )
			{
				resourceBundle = ResourceBundle.getBundle( resourceBundleName );
			}
			// Integer.decode accepts decimal, "0x", "#" and leading-zero octal forms. For example,
			// "#FF0000" gives red. new Color(int) takes the low 24 bits as RGB and is fully
			// opaque. Only a missing key gives null; a malformed number throws
			// NumberFormatException.
			int colorValue = Integer.decode( resourceBundle.getString( name ).trim() ).intValue();
			color = new Color( colorValue );
		}
		catch ( MissingResourceException e )
		{
			color = null;
		}
		return color;
	}

	/**
	 * Retrieves the value for an integer property and converts it to an Integer
	 * object.
	 *
	 * @param   name a String containing the name of the property to retrieve
	 * @return  an Integer object containing the value of the given property
	 */
	public Integer getIntegerProperty(String name)
	{
		Integer integerValue = null;

		try
			{
				if (resourceBundle == null)
					{
						resourceBundle = ResourceBundle.getBundle(this.resourceBundleName);
					}

				// Decode rules apply, so "010" is octal and gives 8, and "0x10" gives 16. A
				// malformed value throws NumberFormatException, which is not caught here.
				integerValue = Integer.decode(resourceBundle.getString(name).trim());
			}
		catch (MissingResourceException e)
			{
				// Swallow exception
				integerValue = null;
			}

		return integerValue;
	}

	/**
	 * Retrieves the values for an integer property and converts them into Integer objects.
	 * The property is assumed to be declared in a comma-separated manner, like for example
	 * warning.queue.sizes=1000,2000,3000. The result would then be an array with three elements,
	 * each of type Integer.
	 *
	 * @param   name         key to retrieve the property's value for.
	 * @param   delimiter    the symbol that denotes that an individual value has terminated.
	 * @return  an array of Integer objects containing the values of the given property. If the
	 *          property could not be found, then null is returned.
	 */
	public Integer[] getIntegerProperties(String name, String delimiter)
	{
		Integer[] properties = null;
		String property = null;

		// Retrieve all the values of the property name.
		property = getStringProperty(name);

		if (property != null)
			{
				try
					{
						// The tokenizing is the same as in getStringProperties. For example,
						// "1000,2000,3000" with "," gives {1000,2000,3000}. A missing key, or a
						// value with no tokens, gives null.
						StringTokenizer tokenizer = new StringTokenizer(getStringProperty(name), delimiter);

						int numberOfElements = tokenizer.countTokens();

						if (numberOfElements != 0)
							{
								properties = new Integer[numberOfElements];
							}
						else
							{
								return properties;
							}

						int index = 0;

						while (tokenizer.hasMoreTokens())
							{
								// A single malformed token throws NumberFormatException out of the
								// method.
								properties[index] = Integer.decode(tokenizer.nextToken().trim());

								index++;
							}
					}
				catch (MissingResourceException e)
					{
						// Swallow exception
						properties = null;
					}
			}

		return properties;
	}

	/**
	 * Retrieves the values for an integer property and converts them into primitive int values.
	 * The property is assumed to be declared in a comma-separated manner, like for example
	 * warning.queue.sizes=1000,2000,3000. The result would then be an array with three elements,
	 * each of type int.
	 *
	 * @param   name         key to retrieve the property's value for.
	 * @param   delimiter    the symbol that denotes that an individual value has terminated.
	 * @return  an array of int values containing the values of the given property. If the
	 *          property could not be found, then null is returned.
	 */
	public int[] getIntProperties(String name, String delimiter)
	{
		int[] properties = null;
		String property = null;

		// Retrieve all the values of the property name.
		property = getStringProperty(name);

		if (property != null)
			{
				try
					{
						StringTokenizer tokenizer = new StringTokenizer(getStringProperty(name), delimiter);

						int numberOfElements = tokenizer.countTokens();

						if (numberOfElements != 0)
							{
								properties = new int[numberOfElements];
							}
						else
							{
								return properties;
							}

						int index = 0;

						while (tokenizer.hasMoreTokens())
							{
								// The decode rules are the same as in getIntegerProperty, so "010"
								// becomes 8.
								properties[index] = Integer.decode(tokenizer.nextToken().trim()).intValue();

								index++;
							}
					}
				catch (MissingResourceException e)
					{
						// Swallow exception
						properties = null;
					}
			}

		return properties;
	}

	/**
	 * Retrieves the value for a long property and converts it to a long object.
	 *
	 * @param   name a String containing the name of the property to retrieve
	 * @return  a long object containing the value of the given property
	 */
	public Long getLongProperty(String name)
	{
		Long longValue = null;

		try
			{
				if (resourceBundle == null)
					{
						resourceBundle = ResourceBundle.getBundle(this.resourceBundleName);
					}

				// Long.decode follows the same rules as Integer.decode, so "010" becomes 8.
				longValue = Long.decode(resourceBundle.getString(name).trim());
			}
		catch (MissingResourceException e)
			{
				// Swallow exception
				longValue = null;
			}

		return longValue;
	}

	/**
	 * Returns a true or false value depending on the property stored in the Resource Bundle.
	 * In particular if the property could not be found then false will be returned. However
	 * for this to make sense, only "true" should be stored as value for this property. Any other
	 * value for this property should not exist.
	 *
	 * @param  name    a property name
	 * @return true    if and only if the property exist and has (case-insensitively) assigned the
	 *                 value "true".
	 */
	public boolean getBooleanProperty(String name)
	{
		boolean booleanValue = false;
		String stringValue;

		try
			{
				if (resourceBundle == null)
					{
						resourceBundle = ResourceBundle.getBundle(this.resourceBundleName);
					}

				// Only "true", after trimming and in any case, is true. "yes", "1", any other
				// value and a missing key all give false.
				stringValue = resourceBundle.getString(name).trim().toLowerCase();

				// Only set to true if the value of this property is set as "true"
				if (stringValue.equals("true"))
					{
						booleanValue = true;
					}
			}
		catch (MissingResourceException e)
			{
				// Swallow exception
				booleanValue = false;
			}

		return booleanValue;
	}

	/**
	 * This is the name as passed to the constructor, without the locale. ResourceBundleHandlerList
	 * matches on it to find duplicates.
	 */
	public String getResourceBundleName()
	{
		return resourceBundleName;
	}
}
