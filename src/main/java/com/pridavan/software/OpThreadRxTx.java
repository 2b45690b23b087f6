package com.pridavan.software;

/**
 * OpThreadRxTx
 * Forwards tasks to the SDK RxTx queue
 */
public class OpThreadRxTx
{
    /**
     * Constructor
     * @param context context of application
     */
    public OpThreadRxTx(Context context)
    {
        mContext = context;
    }

    /**
     * Sdk send method
     */
    public void sdkEnqueue(Task opTask)
    {
        // Same argument mapping as OpThreadCore.sdkExecute, with null devices sent as 0. No local
        // queue is kept; the task goes straight to the SDK.
        mContext.mPridavanSdk.sdkEnqueueRxTxTask(
            mContext.mELIotDesktopApi,
            (int)opTask.mTaskIndex,
            opTask.mTaskState,
            opTask.mArg,
            opTask.mValue,
            opTask.mBridgeDevice == null ? 0 : opTask.mBridgeDevice.mSdkBridgeDevice,
            opTask.mFlashDevice == null ? 0 : opTask.mFlashDevice.mApiUnit
        );
    }

    // app context
    public Context mContext;
}
