package com.pridavan.software;

/**
 * Core operation thread
 */
public class OpThreadCore extends Thread
{
    /**
     * Constructor
     * @param context context of application
     */
    public OpThreadCore(Context context)
    {
        mContext = context;
    }

    /**
     * Method to cancel thread
     */
    public void cancel()
    {
        // Takes effect at the next loop check, so a task already running still completes.
        mIsAlive = false;
    }

    /**
     * Method to enqueue high priority task
     * @param task task
     */
    public void enqueueHighPriorityTask(Task task)
    {
        mQueueHigh.add(task);
    }

    /**
     * Method to enqueue medium priority task
     * @param task task
     */
    public void enqueueMediumPriorityTask(Task task)
    {
        mQueueMedium.add(task);
    }

    /**
     * Method to enqueue periodic task
     * @param task task
     */
    public void enqueuePeriodicTask(Task task)
    {
        mQueuePeriodic.addPeriodicTask(task);
    }

    /**
     * Method to initialize OpThread
     */
    public void init()
    {
        enqueuePeriodicTask(new TaskStatus());
    }

    /**
     * Method to reset the periodic queue
     */
    public void reset()
    {
        mQueuePeriodic.reset();
    }

    /**
     * Method to execute tasks in priority order (blocking)
     * Run thread until cancel
     */
    public void run()
    {
        Task currentTask = null;

        while(mIsAlive)
        {
            try
            {
                // Strict priority: trigger, then high, then medium. A periodic task runs only when
                // all three queues are empty, and at most one task runs per pass.
                currentTask = mQueueTrigger.pop();
                if(currentTask == null)
                {
                    currentTask = mQueueHigh.pop();
                    if(currentTask == null)
                    {
                        currentTask = mQueueMedium.pop();
                        if(currentTask == null)
                            currentTask = mQueuePeriodic.next();
                        else
                        {
                            // ok, empty
                        }
                    }
                }
                else
                {
                    // ok, empty
                }

                if(currentTask != null)
                    currentTask.accept(mContext.mOpDispatcherCore);

                // This pause after every pass caps the loop at about 50 tasks per second.
                Thread.sleep(20);
            }
            catch (InterruptedException ignore)
            {
            }
            catch (Exception ignore)
            {
            }
        }
    }

    /**
     * Forward a task to the SDK core executor
     * @param opTask task
     */
    public void sdkExecute(Task opTask)
    {
        // Null bridge or flash device is sent as handle 0. mTaskIndex is narrowed to int.
        mContext.mPridavanSdk.sdkExecuteCoreTask(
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

    // varaibles
    protected QueuePriority    mQueueTrigger = new QueuePriority();
    protected QueuePriority    mQueueHigh = new QueuePriority();
    protected QueuePriority    mQueueMedium = new QueuePriority();
    protected QueuePeriodic    mQueuePeriodic = new QueuePeriodic();
    /**
     * volatile, so a cancel() call from another thread is seen by run(). Swallowed interrupts
     * never stop the loop, only this flag does.
     */
    protected volatile boolean mIsAlive = true;
}
