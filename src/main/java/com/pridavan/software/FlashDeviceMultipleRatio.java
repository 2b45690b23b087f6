package com.pridavan.software;

/**
 * This class describes a multiple ratio flash unit
 */
public class FlashDeviceMultipleRatio extends FlashDevice
{
  	public FlashDeviceMultipleRatio(Context context, long flash)
 	{
		super(context, flash);
		// init() runs only after super(context, flash) has returned.
		init();
 	}
}
