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
		// Turning the lamp on selects IOT_LAMP_FREE rather than a fixed mode; off selects
		// IOT_LAMP_OFF.
		int intModeData=argbIsLampOn ? Constants.IOT_LAMP_FREE : Constants.IOT_LAMP_OFF;
		setLamp_mode_mode(intModeData);
	}
}
