package ch.infoteam.resource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Purpose:
 * Container class for a list (an ArrayList) of ResourceBundles.
 * This class is just for more convenience than java's ArrayList.
 *
 * @see java.util.ArrayList
 *
 */

public class ResourceBundleHandlerList extends ArrayList
{

	/** version String */
	public static final String version = "1.0.0";

	/**
	 * Creates a new ResourceBundleHandlerList with an initial capacity of 1.
	 */
	public ResourceBundleHandlerList()
	{
		// Elements are expected to be ResourceBundleHandler; every getter casts them. Lookups run
		// in insertion order, and the first bundle with a value wins.
		super(1);
	}

	/**
	 *  Creates a new ResourceBundleHandlerList with an initial capacity of 1.
	 *
	 *  @param propertiesFileName String denoting the (absolute if needed) path
	 *  to a properties file that shall be loaded into this ResourceBundleHandlerList.
	 */
	public ResourceBundleHandlerList(String propertiesFileName)
	{
		super(1);

		// Add the given properties file
		if (propertiesFileName != null)
			{
				// A bundle that cannot be found throws MissingResourceException from this
				// constructor.
				ResourceBundleHandler resourceBundleHandler = new ResourceBundleHandler(propertiesFileName);

				// Check whether the given properties file could be loaded
				if (resourceBundleHandler != null)
					{
						this.add(resourceBundleHandler);
					}
			}
	}

	/**
	 *  Creates a new ResourceBundleHandlerList with a capacity of the given
	 *  number of names.
	 *
	 *  @param resourceBundleNames String array with the names of the resource bundle file names to
	 *                             be handled. If the number of elements is 0, then nothing is added.
	 */
	public ResourceBundleHandlerList(String[] resourceBundleNames)
	{
		// A null or empty array leaves the list empty.
		super(1);

		// Nothing to load
		if (resourceBundleNames == null)
			{
				return;
			}

		// Add all the given resource bundle names, if any
		if (resourceBundleNames.length > 0)
			{
				ensureCapacity(resourceBundleNames.length);

				ResourceBundleHandler resourceBundleHandler = null;

				// Names are not checked for duplicates here, unlike in addPropertiesFile, so a
				// repeated name is added twice.
				for (int i = 0; i < resourceBundleNames.length; i++)
					{
						resourceBundleHandler = new ResourceBundleHandler(resourceBundleNames[i]);

						// Check whether the given properties file could be loaded
						if (resourceBundleHandler != null)
							{
								this.add(resourceBundleHandler);
							}
					}
			}
	}

	/**
	 *  Creates a new ResourceBundleHandlerList with an initial capacity of 1.
	 *
	 *  @param resourceBundleHandler the ResourceBundleHandler object that has to be handled by this
	 *                               ResourceBundleHandlerList.
	 */
	public ResourceBundleHandlerList(ResourceBundleHandler resourceBundleHandler)
	{
		super(1);

		// Add the given properties file
		if (resourceBundleHandler != null)
			{
				this.add(resourceBundleHandler);
			}
	}

	/**
	 *  Adds the given properties file to the already loaded list of properties files, if the
	 *  given properties file is not already contained in this list.
	 *
	 *  @param propertiesFileName String denoting the (absolute if needed) path
	 *  to a properties file that shall be loaded into this ResourceBundleHandlerList.
	 */
	public void addPropertiesFile(String propertiesFileName)
	{
		// Check the given parameter
		if (propertiesFileName == null)
			{
				return;
			}

		// Check whether to given properties file is already loaded
		if (containsPropertiesFile(propertiesFileName) != -1)
			{
				return;
			}

		// Add the given properties file
		ResourceBundleHandler resourceBundleHandler = new ResourceBundleHandler(propertiesFileName);

		// Check whether the given properties file could be loaded
		if (resourceBundleHandler != null)
			{
				this.add(resourceBundleHandler);
			}
	}

	/**
	 *  Removes the given properties file from the already loaded list of properties files,
	 *  if it is indeed contained in this ResourceBundleHandlerList.
	 *
	 *  @param propertiesFileName String denoting the (absolute if needed) path
	 *  to a properties file that shall be removed from this ResourceBundleHandlerList.
	 */
	public void removePropertiesFile(String propertiesFileName)
	{
		// Check the given parameter
		if (propertiesFileName == null)
			{
				return;
			}

		int index = containsPropertiesFile(propertiesFileName);

		// Only remove if it is indeed contained in this list
		if (index != -1)
			{
				// Only the first entry with this name is removed.
				this.remove(index);
			}
	}

	/**
	 *  Adds the given ResourceBundleHandler object to the list of ResourceBundleHandler
	 *  objects in this ResourceBundleHandlerList if it is not already contained in this list.
	 *
	 *  @param resourceBundleHandler The ResourceBundleHandler object that shall be loaded into
	 *                               this ResourceBundleHandlerList.
	 */
	public void addResourceBundleHandler(ResourceBundleHandler resourceBundleHandler)
	{
		// Check the given parameter
		if (resourceBundleHandler == null)
			{
				return;
			}

		// Check whether to given resource bundle is already loaded
		if (containsResourceBundleHandler(resourceBundleHandler) != -1)
			{
				return;
			}

			// Add the given properties file
			this.add(resourceBundleHandler);
	}

	/**
	 * Gets the first resource bundle's boolean property value for the given name.
	 *
	 * @param  propertyName  the property name
	 * @return               false    in case the property could not be found in this
	 *                       ResourceBundleHandlerList
	 * @return               the value of the found property, possibly true. In case the property
	 *                       value is true in more than one resource bundle, only the one that is first
	 *                       found will be returned.
	 */
	public boolean getBooleanProperty(String propertyName)
	{
		boolean propertyValue = false;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValue;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				 resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				 // false cannot be told apart from a missing key, so later bundles are consulted
				 // until one yields true.
				 propertyValue = resourceBundleHandler.getBooleanProperty(propertyName);

				 // Propagate the first boolean value for this property that is true
				 if (propertyValue)
					 {
						 return propertyValue;
					 }
			}

		return propertyValue;
	}

	public Color getColorProperty(String propertyName)
	{
		Color propertyValue = null;
		
		if (propertyName == null)
		{
			return propertyValue;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			// null means the key is missing in that bundle, so the next one is tried.
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getColorProperty(propertyName);
			
			if (propertyValue != null)
			{
				break;
			}
		}
		
		return propertyValue;
	}

	public int getFontStyleProperty(String propertyName)
	{
		int propertyValue = -1;
		
		if (propertyName == null)
		{
			return propertyValue;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			// -1 means the key is missing or not one of the three known styles, so the next bundle
			// is tried.
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getFontStyleProperty(propertyName);
			
			if (propertyValue != -1)
			{
				break;
			}
		}
		
		return propertyValue;
	}

	/**
	 * Gets the first resource bundle's integer property value for the given name.
	 *
	 * @param  propertyName  the property name
	 * @return               null    in case the property could not be found in this
	 *                       ResourceBundleHandlerList
	 * @return               the value of the found property.In case the property
	 *                       value is found in more than one resource bundle, only the one that is first
	 *                       found will be returned.
	 */
	public Integer getIntegerProperty(String propertyName)
	{
		Integer propertyValue = null;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValue;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				// null means the key is missing in that bundle. A malformed number throws instead
				// and stops the search.
				propertyValue = resourceBundleHandler.getIntegerProperty(propertyName);

				// Propagate the first Integer value for this property that is non-null
				if (propertyValue != null)
					{
						return propertyValue;
					}
			}

		return propertyValue;
	}

	/**
	 * Gets the first resource bundle's integer properties for the given name.
	 *
	 * @param  propertyName  the property name
	 * @return               null    in case the property could not be found in this
	 *                       ResourceBundleHandlerList
	 * @return               the values of the found property. In case the property
	 *                       is found in more than one resource bundle, only the one that is first
	 *                       found will be returned.
	 */
	public Integer[] getIntegerProperties(String propertyName, String delimiter)
	{
		Integer[] propertyValues = null;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValues;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				// An array is returned only when its bundle had the key with at least one token.
				propertyValues = resourceBundleHandler.getIntegerProperties(propertyName, delimiter);

				// Propagate the first Integer values for this property that is non-null
				if (propertyValues != null)
					{
						return propertyValues;
					}
			}

		return propertyValues;
	}

	/**
	 * Gets the first resource bundle's integer properties for the given name.
	 *
	 * @param  propertyName  the property name
	 * @return               null    in case the property could not be found in this
	 *                       ResourceBundleHandlerList
	 * @return               the values of the found property. In case the property
	 *                       is found in more than one resource bundle, only the one that is first
	 *                       found will be returned.
	 */
	public int[] getIntProperties(String propertyName, String delimiter)
	{
		int[] propertyValues = null;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValues;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				propertyValues = resourceBundleHandler.getIntProperties(propertyName, delimiter);

				// Propagate the first integer values for this property that is non-null
				if (propertyValues != null)
					{
						return propertyValues;
					}
			}

		return propertyValues;
	}

	/**
	 * Gets the first resource bundle's long property value for the given name.
	 *
	 * @param  propertyName  the property name
	 * @return               null    in case the property could not be found in this
	 *                       ResourceBundleHandlerList
	 * @return               the value of the found property.In case the property
	 *                       value is found in more than one resource bundle, only the one that is first
	 *                       found will be returned.
	 */
	public Long getLongProperty(String propertyName)
	{
		Long propertyValue = null;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValue;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				propertyValue = resourceBundleHandler.getLongProperty(propertyName);

				// Propagate the first Long value for this property that is non-null
				if (propertyValue != null)
					{
						return propertyValue;
					}
			}

		return propertyValue;
	}

	public int getKeyCodeProperty(String propertyName)
	{
		int propertyValue = -1;
		
		if (propertyName == null)
		{
			return propertyValue;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			// -1 means the key is missing or names an unrecognised key, so a later bundle may
			// still supply it.
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getKeyCodeProperty(propertyName);
			
			if (propertyValue != -1)
			{
				break;
			}
		}
		
		return propertyValue;
	}

	/**
	 * Gets the first resource bundle's string property value for the given name.
	 * If the property could not be found in the contained bundles, then the
	 * property name itself is returned.
	 *
	 * @param  propertyName  the property name
	 * @return               the value of the found property.In case the property
	 *                       value is found in more than one resource bundle, only the one that is first
	 *                       found will be returned.
	 */
	public String getStringProperty(String propertyName)
	{
		String propertyValue = null;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValue;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				propertyValue = resourceBundleHandler.getStringProperty(propertyName);

				// Propagate the first String value for this property that is non-null
				if (propertyValue != null)
					{
						break;
					}
			}

		// No value associated with given key so use the key itself as the value.
		if (propertyValue == null)
			{
				propertyValue = propertyName;
			}

		return propertyValue;
	}

	/**
	 *  Gets the values for the passed property name in the files able to be loaded
	 *  into this ResourceBundleHandlerList and delimits them with the given
	 *  delimiter. However, this method stops as soon as one File has been able to be
	 *  loaded, that contains the property name. If a file contains the given property
	 *  name, and has several values with this name, all of these except for the last
	 *  value will be discarded.
	 *
	 *  @param    propertyName a String containing the name of the property
	 *  @param    delimiter a String containing the delimiter
	 *  @return    a String array containing all the values for the property or null if none
	 *             could be found.
	 */
	public String[] getStringProperties(String propertyName, String delimiter)
	{
		String[] propertyValues = null;

		// Check the given parameter
		if (propertyName == null)
			{
				return propertyValues;
			}

		ResourceBundleHandler resourceBundleHandler = null;
		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				 resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				 // An empty array from a "none" value counts as found and stops the search. null,
				 // for a missing key or no tokens, moves on to the next bundle.
				 propertyValues = resourceBundleHandler.getStringProperties(propertyName, delimiter);

				 // Propagate the first String values for this property that are non-null
				 if (propertyValues != null)
					 {
						 return propertyValues;
					 }
			}

		return propertyValues;
	}

	/**
	 * Checks whether the given properties file is already loaded, i.e. it is in this
	 * list of resource bundle handlers.
	 *
	 * @param  propertiesFileName the given resource bundle
	 * @return index              the index, or -1 if it is not contained within this resource handler
	 *                            bundles list
	 */
	public int containsPropertiesFile(String propertiesFileName)
	{
		ResourceBundleHandler resourceBundleHandler = null;

		int index = -1;

		ListIterator listIterator = this.listIterator();

		while (listIterator.hasNext())
			{
				 resourceBundleHandler = (ResourceBundleHandler) listIterator.next();

				 // A null name never matches, because equals returns false.
				 if (resourceBundleHandler.getResourceBundleName().equals(propertiesFileName))
					 {
						 // ResourceBundleHandler does not override equals, so indexOf finds this
						 // very element.
						 index = this.indexOf(resourceBundleHandler);

						 break;
					 }
			}

		return index;
	}

	/**
	 * Checks whether the given resource handler bundle is already in this list of resource bundle
	 * handlers.
	 *
	 * @param  resourceBundleHandler the given resource bundle handler
	 * @return index                 the index, or -1 if it is not contained within this resource
	 *                               handler bundles list
	 */
	public int containsResourceBundleHandler(ResourceBundleHandler resourceBundleHandler)
	{
		// The handler must be non-null; addResourceBundleHandler checks this before calling.
		return this.containsPropertiesFile(resourceBundleHandler.getResourceBundleName());
	}
}
