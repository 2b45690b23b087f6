/*
 * A Bluetooth Low Energy bridge: the SDK reads are inherited, names end in " (BLE)" and the type
 * is BRIDGE_TYPE_BLE.
 */
package com.pridavan.software;

public class BridgeDeviceBle extends BridgeDevice
{
	public BridgeDeviceBle(Context context, long sdkBridgeDevice)
	{
		super(context, sdkBridgeDevice);
	}
	@Override
	protected String cleanName(String rawName) // return a usable bridge name
	{
		return super.cleanName(rawName) + " (BLE)";
	}
	@Override
	public int getType()
	{
		return Constants.BRIDGE_TYPE_BLE;
	}
}
