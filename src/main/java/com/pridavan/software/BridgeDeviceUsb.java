/*
 * A USB bridge: the SDK reads are inherited, names end in " (USB)" and the type is
 * BRIDGE_TYPE_USB.
 */
package com.pridavan.software;

public class BridgeDeviceUsb extends BridgeDevice
{
	public BridgeDeviceUsb(Context context, long sdkBridgeDevice)
	{
		super(context, sdkBridgeDevice);
	}
	@Override
	protected String cleanName(String rawName) // return a usable bridge name
	{
		return super.cleanName(rawName) + " (USB)";
	}
	@Override
	public int getType()
	{
		return Constants.BRIDGE_TYPE_USB;
	}
}
