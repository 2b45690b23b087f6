/*
 * Routes tasks to mOpHandlerCore: status tasks always, init tasks in states 0 and 2, and insert
 * tasks only in the refresh-unit state. Scan, trigger and unit-changed tasks, and any other state,
 * are dropped. Its methods declare no InterruptedException, which narrows the interface.
 */
package com.pridavan.software;

public class OpDispatcherCore implements OpDispatcher {

    public Context mContext;

    public OpDispatcherCore(Context context) {
        mContext = context;
    }

    @Override
    public void dispatch(TaskScan task) {
        // ignore
    }

    @Override
    public void dispatch(TaskStatus task) {
        mContext.mOpHandlerCore.handleTaskStatus(task);
    }

    @Override
    public void dispatch(TaskTrigger task) {
        // ignore
    }

    @Override
    public void dispatch(TaskInit task) {
        // Init state 1 is not handled here; OpDispatcherUi handles it.
        switch (task.mTaskState) {
            case Constants.INIT_TASK_STATE_0:
                mContext.mOpHandlerCore.initTaskState0(task);
                break;
            case Constants.INIT_TASK_STATE_2:
                mContext.mOpHandlerCore.initTaskState2(task);
                break;

            default:
                break;
        }
    }

    @Override
    public void dispatch(TaskInsert task) {
        switch (task.mTaskState) {
            // OpDispatcherUi also reacts to this state, by calling mOpThreadUi.refreshUnit.
            case Constants.TASK_INSERT_STATE_REFRESH_UNIT:
                mContext.mOpHandlerCore.handleRefreshUnit(task);
                break;

            default:
                break;
        }
    }

    @Override
    public void dispatch(TaskUnitChanged task) {
        // ignore
    }
}
