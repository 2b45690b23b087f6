package com.pridavan.software;

/**
 * This class describes a compact flash unit
 */
public class FlashDeviceCompact extends FlashDevice
{
  	public FlashDeviceCompact(Context context, long flash)
 	{
		super(context, flash);
		// init() runs only after super(context, flash) has returned.
		init();
 	}
}
