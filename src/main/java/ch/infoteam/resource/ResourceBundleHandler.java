package ch.infoteam.resource;

import java.util.Locale;
import java.util.MissingResourceException;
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

	private String country = "DE";

	/**
	 * Creates a new ResourceBundleHandler object.
	 *
	 * @param resourceBundleName name of resource bundle.
	 * @see java.util.ResourceBundle
	 */
	public ResourceBundleHandler(String resourceBundleName)
	{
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
				resourceBundle = ResourceBundle.getBundle(resourceBundleName);
			}
		else
			{
				this.language = language;
				this.country = country;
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
				if (resourceBundle == null)
					{
						resourceBundle = ResourceBundle.getBundle(this.resourceBundleName);
					}

				propertyValue = resourceBundle.getString(propertyName);

				// Prevent that the String is null
				if (propertyValue != null)
					{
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

		StringTokenizer tokenizer = new StringTokenizer(getStringProperty(property), delimiter);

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

				integerValue = Integer.decode(resourceBundle.getString(name));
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

				longValue = Long.decode(resourceBundle.getString(name));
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

				stringValue = resourceBundle.getString(name).toLowerCase();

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

	public String getResourceBundleName()
	{
		return resourceBundleName;
	}
}
