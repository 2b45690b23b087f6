package com.pridavan.software;

/**
 * This class describes a power pack flash unit
 */
public class FlashDevicePowerPack extends FlashDevice
{
  	public FlashDevicePowerPack(Context context, long flash)
 	{
		super(context, flash);
		// init() runs only after super(context, flash) has returned.
		init();
 	}
}
