/*
 * Holds bridge-level state: the channel, the periodic refresh target and progress step, and the
 * responsiveness flags. It reads and writes Skyport module options on the shared SDK API handle
 * from the Context.
 */
package com.pridavan.software;

import pridavan.Skyport_Module;

public class BridgeManager
{
	public BridgeManager(Context context)
	{
		// Save pointers
		this.mContext = context;
	}
	public BridgeManager(Context context, Skyport_Module skyportModule)
	{
		// Save pointers
		this.mContext = context;
		this.mSkyportModule = skyportModule;
	}
	public byte get(long iotIndex)
	{
		return this.mContext.mPridavanSdk.get(this.mContext.mELIotDesktopApi, iotIndex);
	}
	public byte getCurrentChannel()
	{
		return this.mCurrentChannel;
	}
	public void launchManualRefresh()
	{
		// The target cycles from 0 to 126, so 126 becomes (127 % 127) = 0. Each call writes the
		// next value to the SDK.
		this.mPeriodicTarget = (byte) ((this.mPeriodicTarget + 1) % 127);
		this.mContext.mPridavanSdk.set(this.mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET, this.mPeriodicTarget);
	}
	public void setCurrentChennel(byte currentChannel)
	{
		this.mCurrentChannel = currentChannel;
	}
	public void updatePeriodicProgress()
	{
		byte refreshMode = this.mContext.mPridavanSdk.get(this.mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_REFRESH_MODE);
		if (refreshMode == Constants.REFRESH_MODE_MANUAL)
		{
			// The raw progress is mapped to steps 0 to 3 with hysteresis. At step 0, a raw value
			// of 25 stays at step 0 because the threshold is 30. At step 1, a raw value of 25
			// stays at step 1 and must drop below 20 to return to 0. Negative raw bytes count as
			// step 0.
			byte periodicProgress = this.mContext.mPridavanSdk.get(this.mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_PERIODIC_PROGRESS);
			// the current step keeps a wider threshold so the value does not flicker between steps
			if (periodicProgress < (this.mPeriodicProgress == 0 ? 30 : 20)) this.mPeriodicProgress = 0;
			else if (periodicProgress < (this.mPeriodicProgress == 1 ? 55 : 45)) this.mPeriodicProgress = 1;
			else if (periodicProgress < (this.mPeriodicProgress == 2 ? 80 : 70)) this.mPeriodicProgress = 2;
			else this.mPeriodicProgress = 3;
		}
		else
		{
			// In any mode other than manual, the progress is reported as complete.
			this.mPeriodicProgress = 3;
		}
	}
	// Attributes
		public long mNoAnswerTimestamp = 0;
		public boolean mIsUnresponsive = false;
		public boolean mIsHidden = false;
		protected byte mCurrentChannel;
		public byte mPeriodicTarget = 0;
		public byte mSignalStrength = 0;
		public byte mPeriodicProgress = 0; // measured from 0 to 3
	// Associations
	protected Context mContext;
		protected Skyport_Module mSkyportModule;
}
