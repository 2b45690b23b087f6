package com.pridavan.software;

import pridavan.Identifiers;

import java.net.MalformedURLException;
import java.net.URL;

import javafx.scene.control.Alert;

public class OpHandlerUi
{
    /**
     * Constructor
     * @param context context of application
     */
    public OpHandlerUi(Context context)
    {
        mContext = context;
    }

    // --- functions ---

    /**
     * Function to manage and display USB or BLE bridge
     * @param task
     */
    public void displayBridge(TaskInsert task)
    {
        // Looks up task.mArg, while the map is filled under bridgeDevice.mSdkBridgeDevice. A known
        // key leaves the existing device untouched.
        if(mContext.mBridgeMap.containsKey(task.mArg))
        {
            // bridge already opened
        }
        else
        {
            // create a new bridge
            BridgeDevice bridgeDevice = null;
            // mValue 1 creates a BLE bridge. 2 and any other value create a USB bridge.
            switch ((int)task.mValue)
            {
                // create a BridgeDeviceBle
                case 1:
                    bridgeDevice = new BridgeDeviceBle(mContext, task.mArg);
                    break ;

                // create a BridgeDeviceUsb
                case 2:
                default:
                    bridgeDevice = new BridgeDeviceUsb(mContext, task.mArg);
                    break ;
            }

            // store and display bridge
            mContext.mBridgeMap.put(bridgeDevice.mSdkBridgeDevice, bridgeDevice);
            // Only flags the home layout. The redraw happens when the layout manager checks the
            // flag.
            mContext.mLayoutManagerHome.mNeedRefresh = true;
        }
    }

    /**
     * Method called to insert a new unit
     * @param apiUnit pointer to SDK flash object
     */
    public void handleInsertNewUnit(long apiUnit)
    {
        // on crée une nouvelle unit java que l'on ajoute également dans la liste globale en tant que eP
        if(apiUnit != 0)
        {
            // 0 means no unit. The new unit is registered first, so its periodic refresh task on
            // the core thread can find it.
            FlashDevice flashUnit = mContext.mUtil.factoryFlashUnit(apiUnit);
            mContext.mFlashUnitMap.put(apiUnit, flashUnit);
            mContext.mOpThreadCore.enqueuePeriodicTask(new TaskInsert(Constants.TASK_INSERT_STATE_REFRESH_UNIT, 0L, 0L, flashUnit));
        }
    }

    /**
     * Initialization task for UI thread
     * @param task task
     */
    public void initTaskState1(TaskInit task)
    {
        // alert box gives options to download the new version or continue
        boolean doDownload = UtilFunctions.isOk(Alert.AlertType.WARNING, "New software available", "There is a new version of the software available.", "Do you want to download it now?", "Download now", "Next Time");
        if(doDownload)
        {
            try
            {
                // Any OS name containing "win" gets the Windows path. All other systems get
                // urls[1].
                if((System.getProperty("os.name")).toLowerCase().contains("win"))
                    mContext.mUtil.openWebpage(new URL(Identifiers.PRIDAVAN_CONFIG_FILES_URL + task.mStrings[0]));
                else
                    mContext.mUtil.openWebpage(new URL(Identifiers.PRIDAVAN_CONFIG_FILES_URL + task.mStrings[1]));
            }
            catch(MalformedURLException ignore)
            {
            }
            Alert alert = UtilFunctions.factoryAlert(Alert.AlertType.INFORMATION, "Information", "Thanks for updating.", "Please follow the instructions in your browser\nand at the end of the download restart the newly downloaded Pridavan Studio.", null, null);
            alert.getDialogPane().setPrefWidth(520);
            alert.showAndWait();
            // Exits after the alert closes, even when the URL could not be built.
            System.exit(0);
        }
        else mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(Constants.INIT_TASK_STATE_2, 0,  0));
    }

    // app context
    public Context mContext;
}
