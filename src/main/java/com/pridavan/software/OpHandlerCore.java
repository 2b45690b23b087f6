/*
 * Runs the core-thread side of the app: it relays refresh tasks to the UI thread, polls bridge
 * status on each periodic call, and drives startup. The status handler reads signal strength and
 * firmware numbers from the SDK on the calling thread. It pushes icon, text and button changes to
 * the JavaFX thread through Platform.runLater. Startup shows a splash screen, reads the published
 * version from a text resource, and then either queues the download prompt on the UI thread or
 * goes on to initTaskState2. initTaskState2 loads every unit prototype and command id into the SDK
 * and then asks the SDK core to start.
 */
package com.pridavan.software;

import pridavan.Functions;
import pridavan.Identifiers;
import pridavan.Skyport_Command;
import pridavan.Skyport_Module;
import pridavan.Unit_Prototype_Json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;

public class OpHandlerCore
{
    /** Delay in seconds between 2 battery level commands */
    public static final int DELAY_REFRESH_BATTERY_LEVEL = 3;

    /**
     * Constructor
     * @param context context of application
     */
    public OpHandlerCore(Context context)
    {
        // Every handler reaches the SDK, the thread queues and the views through this shared
        // context.
        mContext = context;
        // Backdated by twice the delay so the first BLE status call refreshes the battery at once:
        // now minus 6 s plus 3 s is still in the past, so isAfter is true.
        mBatteryCheckTime = Instant.now().minus(Duration.ofSeconds(2 * DELAY_REFRESH_BATTERY_LEVEL));
        // The four icons match signal levels 0 to 3 as computed in handleTaskStatus, which uses
        // that level directly as the index.
        mSignalIcons = new Image[4];
        // The icons are loaded from the classpath through the current thread's context class
        // loader.
        mSignalIcons[0] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/signal_negatif_0.png"));
        mSignalIcons[1] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/signal_negatif_1.png"));
        mSignalIcons[2] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/signal_negatif_2.png"));
        mSignalIcons[3] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/signal_negatif_3.png"));
        // Indexed by the battery level held in mBridgeManager, so that value must lie in 0 to 3.
        mBatteryIcons = new Image[4];
        mBatteryIcons[0] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/battery_3_0.png"));
        mBatteryIcons[1] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/battery_3_1.png"));
        mBatteryIcons[2] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/battery_3_2.png"));
        mBatteryIcons[3] = new Image(Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("resources/battery_3_3.png"));
    }

    // --- functions ---

    /**
     * Handle refresh unit task, forwarded to the UI thread
     * @param task task
     */
    public void handleRefreshUnit(TaskInsert task)
    {
        // The task is passed unchanged to the UI thread's queue.
        mContext.mOpThreadUi.enqueueTask(task);
    }

    /**
     * Handle periodic status task (signal strength, firmware status, battery level)
     * @param task task
     */
    public void handleTaskStatus(TaskStatus task)
    {
        // The raw strength is read as a byte and turned into a level 0 to 3 below.
        byte signalStrength = mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_SIGNAL_STRENGTH);
        byte previousSignalStrength = mContext.mBridgeManager.mSignalStrength;
        // Hysteresis: a band's upper threshold rises by 10 while the current level is that band.
        // At level 2 a reading of 75 stays 2 (75 < 80), but at level 3 it stays 3 (75 >= 70), so
        // small swings do not flip the icon.
        if(signalStrength < (mContext.mBridgeManager.mSignalStrength == 0 ? 30 : 20))
            mContext.mBridgeManager.mSignalStrength = 0;
        else if(signalStrength < (mContext.mBridgeManager.mSignalStrength == 1 ? 55 : 45))
            mContext.mBridgeManager.mSignalStrength = 1;
        else if(signalStrength < (mContext.mBridgeManager.mSignalStrength == 2 ? 80 : 70))
            mContext.mBridgeManager.mSignalStrength = 2;
        else
            mContext.mBridgeManager.mSignalStrength = 3;

        // The icon is redrawn only when the level changed and the root view and its signal image
        // exist.
        if(mContext.mBridgeManager.mSignalStrength != previousSignalStrength && mContext.mLayoutViewRoot != null && mContext.mLayoutViewRoot.fx_module_signal_strength != null)
        {
            Platform.runLater(() ->
            {
                // The lambda reads the level field when the FX thread runs it, not the value at
                // scheduling time.
                mContext.mLayoutViewRoot.fx_module_signal_strength.setImage(mSignalIcons[mContext.mBridgeManager.mSignalStrength]);
                // A new layout pass of the split pane is requested after the icon swap.
                mContext.mLayoutViewRoot.fx_main_splitpane.requestLayout();
            });
        }

        // mise à jour de l'indication de la progression
        if(mContext.mLayoutViewRoot != null)
            mContext.mLayoutViewRoot.refreshPeriodicProgress();

        // check firmware update
        Platform.runLater(() ->
        {
            // contenu par défaut si aucun Bridge on non disponible
            String firmwareIndicator = "";
            // These defaults, empty text and a hidden button, remain when there is no bridge or
            // the app is waiting.
            boolean hasUpdateButton = false;

            // Firmware numbers are read from the SDK only when a bridge exists and mIsWaiting is
            // false.
            if(mContext.mbridgeDevice != null && ! mContext.mIsWaiting)
            {
                // Récupère le ProductID du bridge
                int bridgeDeviceProductId = mContext.mbridgeDevice.getProductId();
                // Masking with 0xFF gives the unsigned value, so a byte of -1 becomes 255.
                int bridgeFwMajor = mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_FIRMWARE_MAJOR) & 0xFF;
                int bridgeFwMinor = mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_FIRMWARE_MINOR) & 0xFF;

                // Récupère le statut du firmware
                switch (mContext.mUtil.hasNewFirmware(bridgeDeviceProductId, bridgeFwMajor, bridgeFwMinor))
                {
                    // A newer firmware was found: the text names the latest revision and the
                    // update button is shown.
                    case FlashDevice.NEW_FIRMWARE_ON_WEBSITE:
                        // findLatestFirmware gets the same product id and version as
                        // hasNewFirmware.
                        firmwareIndicator = "Firmware " + mContext.mUtil.findLatestFirmware(bridgeDeviceProductId, bridgeFwMajor, bridgeFwMinor).getRevision() + " is available for your bridge module.";
                        hasUpdateButton = true;
                        break;
                    case FlashDevice.UNIT_UPDATED_TO_LAST_FIRMWARE:
                        firmwareIndicator = "Your bridge module is up to date.";
                        hasUpdateButton = false;
                        break;
                    // Every status other than the two above is shown as a missing internet
                    // connection.
                    default:
                        firmwareIndicator = "No Internet.";
                        hasUpdateButton = false;
                }
            }

            // mLayoutViewHome is used here without a null check, so it must exist before the first
            // status task runs.
            mContext.mLayoutViewHome.fx_text_status_firmware.setText(firmwareIndicator);
            // Visible and managed are set together, so a hidden button also takes no layout space.
            mContext.mLayoutViewHome.fx_update_btn.setVisible(hasUpdateButton);
            mContext.mLayoutViewHome.fx_update_btn.setManaged(hasUpdateButton);
            // The home layout manager is refreshed after the label and button change.
            mContext.mLayoutManagerHome.refresh();
        });

        // handle bridge
        if(mContext.mbridgeDevice != null && mContext.mbridgeDevice.getType() == Constants.BRIDGE_TYPE_BLE)
        {
            // Battery requests are throttled to at most one per DELAY_REFRESH_BATTERY_LEVEL
            // seconds across calls.
            if(Instant.now().isAfter(mBatteryCheckTime.plus(Duration.ofSeconds(DELAY_REFRESH_BATTERY_LEVEL))))
            {
                // The timestamp is reset before the request, which starts the next 3-second
                // window.
                mBatteryCheckTime = Instant.now();
                // The battery request goes straight to the SDK core executor. The icon then shows
                // whatever level mBridgeManager holds when the FX lambda runs.
                mContext.mOpThreadCore.sdkExecute(new TaskStatus(Constants.TASK_STATUS_STATE_BATTERY_LEVEL, 0, 0));
                Platform.runLater(() ->
                {
                    // The battery icon is made visible by dropping the invisible style class.
                    mContext.mLayoutViewHome.fx_module_battery_level.getStyleClass().remove("invisible");
                    mContext.mLayoutViewHome.fx_module_battery_level.setImage(mBatteryIcons[mContext.mBridgeManager.get(Constants.IOT_SKYPORT_MODULE_BATTERY_LEVEL)]);

                });
            }
        }
        else Platform.runLater(() ->
        {
            // The contains check keeps the style class list free of repeated "invisible" entries,
            // because add on that list accepts duplicates.
            if(!mContext.mLayoutViewHome.fx_module_battery_level.getStyleClass().contains("invisible"))
                mContext.mLayoutViewHome.fx_module_battery_level.getStyleClass().add("invisible");
        });
    }

    /**
     * Initialization task for Core thread
     * @param task task
     */
    public void initTaskState0(TaskInit task)
    {
        // network application version
        long web_revision = -1;
        // Index 0 holds the Windows download path and index 1 holds the Mac OS X path; both are
        // handed to state 1.
        String[] urls = new String[2];

        // current application version
        long sw_revision = mContext.mUtil.semanticVersionToLong(ApplicationMain.SW_Revision);

        // --- CHECK FOR UPDATES ---
        // print startup screen
        mContext.mSplashDialog = new SplashDialog();
        // The splash stays up while the remote version is read and is stopped after the try block
        // whatever the outcome.
        mContext.mSplashDialog.start();

        // An UnknownHostException, IOException or interrupt leaves web_revision at -1 and skips
        // the 1700 ms splash pause.
        try
        {
            // The location comes from tryGetLocalFile, given a file name and the news URL
            // constant, and the result must parse as a URL.
            String updaterNewsUrl = mContext.mUtil.tryGetLocalFile("skyport_mobile_system_news.txt", Identifiers.SKYPORT_MOBILE_SYSTEM_NEWS_URL);
            URL url = new URL(updaterNewsUrl);

            // try to read the latest network version
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String current_rev = br.readLine();                // 1st line
            br.readLine();                                     // message, unused
            String windows_download_line =  br.readLine();     // windows download
            // Splitting with a limit of 2 keeps any later colons in the path, so "a:b:c" yields
            // "b:c".
            urls[0] = windows_download_line.split(":", 2)[1];
            String mac_osx_download_line =  br.readLine();     // mac osx download
            urls[1] = mac_osx_download_line.split(":", 2)[1];
            // parse to convert the line to long revision
            current_rev = current_rev.split(":")[1];
            web_revision = mContext.mUtil.semanticVersionToLong(current_rev);
            br.close();

            // keep the splash screen displayed for a moment
            Thread.sleep(1700);
        }
        catch(InterruptedException | UnknownHostException ex)
        {
            // cannot connect
            if(ex instanceof InterruptedException)
                Thread.currentThread().interrupt();
        }
        catch(IOException ex)
        {
            // nothing to do blind catch
        }

        // remove splashscreen
        mContext.mSplashDialog.stop();

        // --- check and launch the app, or download ---
        if(web_revision > sw_revision)
            mContext.mOpThreadUi.enqueueTask(new TaskInit(Constants.INIT_TASK_STATE_1, urls));
        else initTaskState2(new TaskInit(Constants.INIT_TASK_STATE_2, 0, 0));
    }

    /**
     * SDK initialization task for Core thread
     * @param task task
     */
    public void initTaskState2(TaskInit task)
    {
        // import config files
        ProgressDialog progressDialog = new ProgressDialog();
        // The progress dialog covers the config import and the local preference and unit setup.
        progressDialog.start();
        // The config path is null when there is no app directory; otherwise it is the directory,
        // the platform separator and the config file name.
        String urlFirmwaresFile = mContext.mAppDirectory == null ? null : mContext.mAppDirectory + System.getProperty("file.separator") + Skyport_Module.CONFIG_FILE_NAME;
        // A result of 0 is treated as a failed import.
        int importResult = Skyport_Module.import_config_files(urlFirmwaresFile);
        // Preferences and local units are initialised whatever the import result.
        mContext.mMainClass.initPreferencesFile();
        mContext.mMainClass.initLocalUnits();
        progressDialog.stop();
        if(importResult == 0)
        {
            // On a failed import the alert and exit run on the FX thread, and no SDK setup
            // happens.
            Platform.runLater(() ->
            {
                UtilFunctions.isOk(Alert.AlertType.INFORMATION, "No internet", "When launching for the first time the software, the computer needs to be connected to the internet", "", "Exit");
                System.exit(0);
            });
        }
        else
        {
            // now initialize the SDK
            for(Map.Entry<Integer, Unit_Prototype_Json> u : Skyport_Module.pridavan_units_prototypes.entrySet())
            {
                // Each prototype gets its own byte array, filled at slots named by the
                // IOT_FLASH_UNIT constants.
                byte[] prfArray = new byte[Constants.COUNT_FLASH_UNIT_PROTOTYPE_VALUES];
                int usbpid = u.getValue().getUSB_PID();
                // The USB PID is split into bytes from the most significant down, so 0x12345678
                // gives 0x12, 0x34, 0x56, 0x78 in slots 0 to 3.
                byte ub0 = (byte)((usbpid & 0xFF000000) >>> 24);
                byte ub1 = (byte)((usbpid & 0x00FF0000) >>> 16);
                byte ub2 = (byte)((usbpid & 0x0000FF00) >>> 8);
                byte ub3 = (byte)((usbpid & 0x000000FF) >>> 0);
                prfArray[Constants.IOT_FLASH_UNIT_CATEGORY] = u.getValue().getUnit_category();
                prfArray[Constants.IOT_FLASH_UNIT_GENERATION] = u.getValue().getGeneration();
                prfArray[Constants.IOT_FLASH_UNIT_USB_PID_0] = ub0;
                prfArray[Constants.IOT_FLASH_UNIT_USB_PID_1] = ub1;
                prfArray[Constants.IOT_FLASH_UNIT_USB_PID_2] = ub2;
                prfArray[Constants.IOT_FLASH_UNIT_USB_PID_3] = ub3;
                prfArray[Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER] = u.getValue().getMin_flash_power();
                prfArray[Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER] = u.getValue().getMax_flash_power();
                prfArray[Constants.IOT_FLASH_UNIT_MIN_LAMP_POWER] = u.getValue().getMin_lamp_power();
                prfArray[Constants.IOT_FLASH_UNIT_MAX_LAMP_POWER] = u.getValue().getMax_lamp_power();
                prfArray[Constants.IOT_FLASH_UNIT_MAX_BATTERY_LEVEL] = u.getValue().getMax_battery_level();
                // The map key is the product id and every prototype entry uses version 0.
                mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_PROTOTYPE, prfArray.length, prfArray, 0);

                // Ratios always take two bytes: missing entries stay 0 and extra entries are
                // ignored, so {5} becomes {5, 0}.
                byte[] suraArray = new byte[] { 0, 0 };
                for(int i = 0; u.getValue().getSupported_ratios() != null && i < u.getValue().getSupported_ratios().length && i < suraArray.length; i++)
                    suraArray[i] = u.getValue().getSupported_ratios()[i];
                mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_SUPPORTED_RATIOS, suraArray.length, suraArray, 0);

                // commands, parse every version, use addProduct sdk method to include the version value
                for(Unit_Prototype_Json.Versioned_skyport_commands vc : u.getValue().Versioned_skyport_commands)        // u.getValue().Versioned_skyport_commands = liste des commandes par version firmware
                {
                    // if valid regex for version (#.#), convert 2 bytes to version number to be passed to sdk
                    int commandVersion = 0;
                    // parse the version #.# into a number for the product array
                    if(vc.From_version.matches("\\d*\\.\\d*"))		// match # . #
                    {
                        // The version packs major into the high byte and minor into the low byte,
                        // so "2.10" gives (2 << 8) + 10 = 522. Versions that don't match the
                        // pattern keep 0.
                        String[] m_s = vc.From_version.split("\\.");
                        commandVersion = ((Integer.parseInt(m_s[0]) & 0x00FF) << 8) + (Integer.parseInt(m_s[1]) & 0x00FF);
                    }

                    // The array is sized for all commands, but only versionCmdCount bytes are
                    // passed, one for each string that decodes to at least one byte.
                    byte[] versionCmdArray = new byte[vc.Commands.length];
                    int versionCmdCount = 0;

                    // ensure alphabetical order in commands inside version
                    Arrays.sort(vc.Commands);

                    // iterate all commands for this config version and store into SDK config file format
                    for(String cs : vc.Commands)
                    {
                        // Commands are visited in the order set by Arrays.sort just above, which
                        // also reorders vc.Commands in place.
                        byte[] b = Functions.hexStringToByteArray(cs);
                        if(b != null && b.length > 0)
                        {
                            // Only the first decoded byte of each hex string is kept as the
                            // command id.
                            versionCmdArray[versionCmdCount++] = b[0];
                        }
                    }
                    // One supported-commands entry is added for each version block, tagged with
                    // the packed version.
                    mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_SUPPORTED_COMMANDS, versionCmdCount, versionCmdArray, commandVersion);
                }
                
                byte[] modelNameBytes = u.getValue().getModel_full_name().getBytes(StandardCharsets.UTF_8);
                // copyOfRange pads with zeros or truncates, so the model name is always
                // MAX_MODEL_NAME_LENGTH bytes.
                byte[] modelName16 = Arrays.copyOfRange(modelNameBytes, 0, Constants.MAX_MODEL_NAME_LENGTH);
                mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_MODEL_FULL_NAME, modelName16.length, modelName16, 0);
                // The bluetooth and display names are passed at their full UTF-8 length, without
                // padding.
                byte[] bluetoothNameBytes = u.getValue().getBridge_bluetooth_name().getBytes(StandardCharsets.UTF_8);
                mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_BRIDGE_BLUETOOTH_NAME, bluetoothNameBytes.length, bluetoothNameBytes, 0);
                byte[] displayNameBytes = u.getValue().getBridge_display_name().getBytes(StandardCharsets.UTF_8);
                mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_BRIDGE_DISPLAY_NAME, displayNameBytes.length, displayNameBytes, 0);
                byte[] headTypes = u.getValue().getHead_types();
                mContext.mPridavanSdk.addProduct(mContext.mELIotDesktopApi, u.getKey(), Constants.IOT_PRODUCT_HEAD_TYPES, headTypes.length, headTypes, 0);
            }
            
            // init commands
            for(Map.Entry<String, Skyport_Command> s : Skyport_Module.skyport_commands.entrySet()){

                // Only commands whose name has an index in mCommandIndexes are written; all others
                // are skipped.
                Integer index = mContext.mCommandIndexes.get(s.getKey());
                if(index != null){
                // The command id byte is stored in the SDK slot found for that command name.
                mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, index, s.getValue().getCmd_id_byte());
                }

            }

            // send the execute command to initialze table
            mContext.mOpThreadCore.sdkExecute(new TaskInit(Constants.TASK_INIT_STATE_START, 0, 0));
        }
    }

    // app context
    public Context mContext;

    // variables
    public Image[] mSignalIcons;
    public Image[] mBatteryIcons;
    /**
     * The time of the last battery request, read and updated only by handleTaskStatus.
     */
    public Instant mBatteryCheckTime;
}
