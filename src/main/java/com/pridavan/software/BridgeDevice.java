/*
 * Wraps one SDK bridge handle and reads its properties through the SDK into buffers sized per data
 * index. The name and product id are derived from those raw bytes, and subclasses change the name
 * suffix and the reported type.
 */
package com.pridavan.software;

import pridavan.Skyport_Module;
import pridavan.Unit_Prototype_Json;

public class BridgeDevice
{
	public BridgeDevice(Context context, long sdkBridgeDevice)
	{
		// Save pointers
		this.mContext = context;
		this.mSdkBridgeDevice = sdkBridgeDevice;
	}
	protected String cleanName(String rawName) // return a usable bridge name
	{
		Unit_Prototype_Json unit_Prototype_Json = Skyport_Module.pridavan_units_prototypes.get(this.getProductId());
		// The two long Skyport spellings are shortened first. Then the prototype's Bluetooth name,
		// looked up by product id, is replaced with its display name.
		String cleanName = rawName.replace("EL-Skyport BT", "EL-Skyport");
		cleanName = cleanName.replace("EL-Skyport Bluetooth", "EL-Skyport");
		cleanName = cleanName.replace(unit_Prototype_Json.getBridge_bluetooth_name(), unit_Prototype_Json.getBridge_display_name());
		return cleanName;
	}
	public BridgeDevice getInstance()
	{
		return this.mContext.mBridgeMap.get(this.mSdkBridgeDevice);
	}
	public String getName()
	{
		return this.cleanName(this.mContext.mUtil.convertBytesToUtf8String(UtilFunctions.stripZeros(this.sdkGet(Constants.BRIDGE_INDEX_LOCAL_NAME))));
	}
	public int getProductId()
	{
		// The first byte is masked to the range 0 to 255, so a raw byte of -1 gives 255.
		return this.sdkGet(Constants.BRIDGE_INDEX_PRODUCT_ID)[0] & 0xFF;
	}
	public int getType()
	{
		return Constants.BRIDGE_TYPE_USB;
	}
	protected byte[] sdkGet(int dataIndex)
	{
		// The data index must fall within BRIDGE_DATA_SIZE, which sets the buffer length.
		int dataSize = Constants.BRIDGE_DATA_SIZE[dataIndex];
		byte[] dataBuffer = new byte[dataSize];
		this.mContext.mPridavanSdk.bridgeDeviceGet(this.mSdkBridgeDevice, dataIndex, dataSize, dataBuffer);
		return dataBuffer;
	}
	public long mSdkBridgeDevice = 0;
	protected Context mContext;
}
