/*
 * Reacts on the UI side to init, insert and unit-changed tasks, and ignores scan, status and
 * trigger tasks and any unlisted state. Init tasks start state-1 handling, open the main screen
 * when there is no USB bridge, or clear mIsWaiting in the scan state. Insert tasks add a new unit,
 * refresh a unit or display a bridge. A unit-changed task redraws that unit's group, big panel and
 * slim row.
 */
package com.pridavan.software;

public class OpDispatcherUi implements OpDispatcher {
    public Context mContext;

    public OpDispatcherUi(Context context) {
        mContext = context;
    }

    @Override
    public void dispatch(TaskScan task) {
        // ignore
    }

    @Override
    public void dispatch(TaskStatus task) {
        // ignore
    }

    @Override
    public void dispatch(TaskTrigger task) {
        // ignore
    }

    @Override
    public void dispatch(TaskInit task) {
        switch (task.mTaskState) {
            case Constants.INIT_TASK_STATE_1:
                mContext.mOpHandlerUi.initTaskState1(task);
                break;
            case Constants.TASK_INIT_STATE_NO_USB_BRIDGE:
                mContext.mOpThreadUi.initMainScreen();
                break;
            case Constants.TASK_INIT_STATE_SCAN:
                mContext.mIsWaiting = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void dispatch(TaskInsert task) {
        switch (task.mTaskState) {
            case Constants.TASK_INSERT_STATE_NEW_UNIT:
                mContext.mOpHandlerUi.handleInsertNewUnit(task.mArg);
                break;
            case Constants.TASK_INSERT_STATE_REFRESH_UNIT:
                mContext.mOpThreadUi.refreshUnit(task.mFlashDevice);
                break;
            case Constants.TASK_INSERT_STATE_DISPLAY_BRIDGE:
                mContext.mOpHandlerUi.displayBridge(task);
                break;

            default:
                break;
        }
    }

    @Override
    public void dispatch(TaskUnitChanged task) {
        // getInstance may return null, and then nothing is redrawn.
        FlashDevice unit = task.mFlashDevice.getInstance();
        if (null == unit) {
            return;
        }

        ApplicationMain.getMain_screen_controller().refreshUnitGroup(unit);
        // The big panel is looked up by skyport id. If there is none, the early return also leaves
        // the slim row unrefreshed.
        LayoutViewBigUnit layoutController = mContext.mOpThreadUi.mMainScreenFXController.getLayout_controllers().get(unit.getSkyport_id());

        if (null == layoutController) {
            return;
        }

        mContext.mOpThreadUi.update_unit_panel(unit, layoutController);
        mContext.mOpThreadUi.update_more_unit_panel(layoutController);
        // The entry is cast to LayoutViewSlimUnit, and a missing entry just skips the row update.
        LayoutViewSlimUnit slimController = (LayoutViewSlimUnit) mContext.mOpThreadUi.alt_layout_controllers.get(unit.getSkyport_id());
        if (null != slimController) {
            slimController.update();
        }

        // Hides the flash mode chooser when the unit lacks IOT_INDEX_FLASH_MODE. Nothing here
        // shows it again.
        if ((null != layoutController.fx_flashmode_combobox) && (!unit.isCommandSupported(Constants.IOT_INDEX_FLASH_MODE))) {
            layoutController.fx_flashmode_combobox.setVisible(false);
        }

    }

}
