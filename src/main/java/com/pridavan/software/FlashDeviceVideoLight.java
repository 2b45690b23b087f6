package com.pridavan.software;

/**
 * This class describes a video light unit
 */
public class FlashDeviceVideoLight extends FlashDevice
{
  	public FlashDeviceVideoLight(Context context, long flash)
 	{
		super(context, flash);
		// init() runs only after super(context, flash) has returned.
		init();
 	}
}
