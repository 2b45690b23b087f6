package com.pridavan.software;

/**
 * This class describes a single ratio flash unit
 */
public class FlashDeviceSingleRatio extends FlashDevice
{
  	public FlashDeviceSingleRatio(Context context, long flash)
 	{
		super(context, flash);
		init();
 	}

	@Override
	public void setLampOn(boolean argbIsLampOn)
	{
		int intModeData=argbIsLampOn ? 3:0;
		setLamp_mode_mode(intModeData);
	}
}
