/*
 * Holds an ordered list of ResourceBundleHandler objects and answers typed property lookups by
 * asking each handler in list order. The first result that is not that getter's "not found" value
 * (false, null or -1) is returned, so earlier handlers take precedence. The add methods identify
 * handlers by resource bundle name and skip a name that is already present, while the constructors
 * add without that check. Every getter returns its "not found" value for a null property name,
 * except getStringProperty, which falls back to the property name itself.
 */
package ch.infoteam.utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.ListIterator;

@SuppressWarnings("serial")
public class ResourceBundleHandlerList extends ArrayList
{
	public final static String version;

	static
	{
		char[] cs = "".toCharArray();
		cs[1] ^= 0x4df5;
		version = PrefStoreNode$PropStoreFile.G(cs, 12088 << 16 | 0x6029, 3, 2);
	}

	// CONSTRUCTORS
	
	public ResourceBundleHandlerList()
	{
		// The list starts with capacity 1 because it most often holds one handler; it grows as
		// needed.
		super(1);
	}

	public ResourceBundleHandlerList(String propertiesFileName)
	{
		super(1);
		
		if (propertiesFileName != null)
		{
			ResourceBundleHandler resourceBundleHandler = new ResourceBundleHandler(propertiesFileName);
			
			if (resourceBundleHandler != null)
			{
				add(resourceBundleHandler);
			}
		}
	}
	
	/**
	 * A null array leaves the list empty. Repeated names in the array each get their own handler,
	 * because the constructors don't check for duplicates.
	 */
	public ResourceBundleHandlerList(String[] resourceBundleNames)
	{
		super(1);
		
		if (resourceBundleNames == null)
		{
			return;
		}
		else
		if (resourceBundleNames.length > 0)
		{
			ensureCapacity(resourceBundleNames.length);
			for (int i = 0; i < resourceBundleNames.length; i++)
			{
				ResourceBundleHandler resourceBundleHandler = new ResourceBundleHandler(resourceBundleNames[i]);
				
				if (resourceBundleHandler != null)
				{
					add(resourceBundleHandler);
				}
			}
		}
	}
	
	public ResourceBundleHandlerList(ResourceBundleHandler resourceBundleHandler)
	{
		super(1);
		
		if (resourceBundleHandler != null)
		{
			add(resourceBundleHandler);
		}
	}
	
	// MODIFIERS
	
	public void addPropertiesFile(String propertiesFileName)
	{
		if (propertiesFileName == null)
		{
			return;
		}
		
		// If the name is already present, nothing happens, and the existing handler keeps its
		// position and precedence.
		if (containsPropertiesFile(propertiesFileName) == -1)
		{
			ResourceBundleHandler resourceBundleHandler = new ResourceBundleHandler(propertiesFileName);
			
			if (resourceBundleHandler != null)
			{
				add(resourceBundleHandler);
			}
		}
	}
	
	public void removePropertiesFile(String propertiesFileName)
	{
		if (propertiesFileName == null)
		{
			return;
		}
		
		// Only the first handler with that name is removed.
		int index = containsPropertiesFile(propertiesFileName);
		
		if (index != -1)
		{
			remove(index);
		}
	}
	
	public void addResourceBundleHandler(ResourceBundleHandler resourceBundleHandler)
	{
		if (resourceBundleHandler == null)
		{
			return;
		}
		
		// A different handler object with the same bundle name counts as present and is not added.
		if (containsResourceBundleHandler(resourceBundleHandler) == -1)
		{
			add(resourceBundleHandler);
		}
	}
	
	// ACCESSORS
	
	public boolean getBooleanProperty(String propertyName)
	{
		// Because false doubles as "not found", a handler that answers false does not stop the
		// search. The result is true if any handler returns true.
		boolean propertyValue = false;
		
		if (propertyName == null)
		{
			return propertyValue;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getBooleanProperty(propertyName);
			
			if (propertyValue)
			{
				break;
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
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getFontStyleProperty(propertyName);
			
			// A handler result of -1 counts as not found, so the search goes on to the next
			// handler.
			if (propertyValue != -1)
			{
				break;
			}
		}
		
		return propertyValue;
	}
	
	public Integer getIntegerProperty(String propertyName)
	{
		Integer propertyValue = null;
		
		if (propertyName == null)
		{
			return propertyValue;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getIntegerProperty(propertyName);
			
			if (propertyValue != null)
			{
				break;
			}
		}
		
		return propertyValue;
	}
	
	public Integer[] getIntegerProperties(String propertyName, String delimiterString)
	{
		Integer[] propertyValues = null;
		
		if (propertyName == null)
		{
			return propertyValues;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			propertyValues = ((ResourceBundleHandler) listIterator.next()).getIntegerProperties(propertyName, delimiterString);
			
			if (propertyValues != null)
			{
				break;
			}
		}
		
		return propertyValues;
	}
	
	public int[] getIntProperties(String propertyName, String delimiterString)
	{
		int[] propertyValues = null;
		
		if (propertyName == null)
		{
			return propertyValues;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			propertyValues = ((ResourceBundleHandler) listIterator.next()).getIntProperties(propertyName, delimiterString);
			
			if (propertyValues != null)
			{
				break;
			}
		}
		
		return propertyValues;
	}
	
	public Long getLongProperty(String propertyName)
	{
		Long propertyValue = null;
		
		if (propertyName == null)
		{
			return propertyValue;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getLongProperty(propertyName);
			
			if (propertyValue != null)
			{
				break;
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
			propertyValue = ((ResourceBundleHandler) listIterator.next()).getKeyCodeProperty(propertyName);
			
			// A handler result of -1 counts as not found, so the search goes on to the next
			// handler.
			if (propertyValue != -1)
			{
				break;
			}
		}
		
		return propertyValue;
	}
	
	public String getStringProperty(String propertyName)
	{
		String propertyValue = null;
		
		if (propertyName != null)
		{
			ListIterator listIterator = listIterator();
			
			while (listIterator.hasNext())
			{
				ResourceBundleHandler resourceBundleHandler = (ResourceBundleHandler) listIterator.next();
				
				propertyValue = resourceBundleHandler.getStringProperty(propertyName);
				
				if (propertyValue != null)
				{
					break;
				}
			}
		}
		
		// Example: if no handler knows "title", the result is "title". A null name stays null.
		if (propertyValue == null)
		{
			// not found in any handler: use the property name as the default value
			propertyValue = propertyName;
		}
		
		return propertyValue;
	}
	
	public String[] getStringProperties(String propertyName, String delimiterString)
	{
		String[] propertyValues = null;
		
		if (propertyName == null)
		{
			return propertyValues;
		}
		
		ListIterator listIterator = listIterator();
		
		while (listIterator.hasNext())
		{
			propertyValues = ((ResourceBundleHandler) listIterator.next()).getStringProperties(propertyName, delimiterString);
			
			if (propertyValues != null)
			{
				break;
			}
		}
		
		return propertyValues;
	}
	
	// UTILITY PUBLIC METHODS
	
	public int containsPropertiesFile(String propertiesFileName)
	{
		ListIterator listIterator = listIterator();
		int contains = -1;
		
		while (listIterator.hasNext())
		{
			ResourceBundleHandler resourceBundleHandler = (ResourceBundleHandler) listIterator.next();
			
			if (resourceBundleHandler.getResourceBundleName().equals(propertiesFileName))
			{
				// indexOf scans the list again from the start to turn the matched handler into its
				// position.
				contains = indexOf(resourceBundleHandler);
				
				break;
			}
		}
		
		return contains;
	}
	
	public int containsResourceBundleHandler(ResourceBundleHandler resourceBundleHandler)
	{
		// Matches by bundle name, not by object identity. A null argument throws
		// NullPointerException here; addResourceBundleHandler guards against that before calling.
		return containsPropertiesFile(resourceBundleHandler.getResourceBundleName());
	}
}
