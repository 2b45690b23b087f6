/*
 * Plain holder for the last used refresh mode, bridge name and channel.
 */
package com.pridavan.software;

public class StoredPreferences {
	
	// preferences
	public int lastUsedAutoRefreshMode;
	
	public String lastUsedBridgeName;
	public String lastUsedSkyportChannel;
}
