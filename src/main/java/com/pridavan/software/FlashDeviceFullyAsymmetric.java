package com.pridavan.software;

/**
 * This class describes a fully asymmetric flash unit
 */
public class FlashDeviceFullyAsymmetric extends FlashDevice
{
  	public FlashDeviceFullyAsymmetric(Context context, long flash)
 	{
		super(context, flash);
		// init() runs only after super(context, flash) has returned.
		init();
 	}
}
