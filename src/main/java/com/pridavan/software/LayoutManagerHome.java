/*
 * Runs the home screen as a state machine that `refresh()` polls repeatedly, with `mState`
 * deciding each step. From the progress-bar state it starts bridge detection, then waits for
 * bridges to appear in the shared bridge map or for the detect timeout. While bridges are present
 * or absent it enqueues periodic USB-bridge checks and switches views as the map changes. After
 * `startScan()` it watches the flash-unit map until units appear or the scan times out. Maps,
 * worker threads, presenters, views and stored preferences are all reached through the shared
 * `Context`. Timeouts are checked only when `refresh()` runs, so its call rate sets how closely
 * they fire.
 */
package com.pridavan.software;

import java.time.Duration;
import java.time.Instant;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;

public class LayoutManagerHome {

    // manage View, start/stop detect & scan, manage refresh mode

    //constants
    public static final int PREFERENCES_TIMEOUT_DETECT_BRIDGES = 7; // seconds without bridge = detect fail
    /**
     * On timeout `refresh()` reads one byte from the bridge. That byte either leads to a "No units
     * found" notice or restarts detection.
     */
    public static final int PREFERENCES_TIMEOUT_SCAN_UNITS = 7; // seconds without busy state = no unit found
    /**
     * Minimum gap between two enqueued USB-bridge checks in the no-bridge and has-bridges states.
     */
    public static final int PREFERENCES_TIMEOUT_CHECK_USB = 4; // seconds between each check reminder

    // constants : proPrefFrequencyKey menu
    public static final String proPrefFrequencyKey = "frequency";

    // variables
    public boolean mNeedRefresh = false;
    /**
     * Holds one of the PREFERENCES_STATE_* values. In INIT `refresh()` does nothing until
     * `showInitialPreferences()` or `launchDetect()` moves it to the progress-bar state.
     */
    public int mState = PREFERENCES_STATE_INIT;

    // states
    public static final int PREFERENCES_STATE_INIT = 0;
    public static final int PREFERENCES_STATE_PROGRESS_BAR = 1;
    public static final int PREFERENCES_STATE_DETECT = 2;
    public static final int PREFERENCES_STATE_NO_BRIDGE = 3;
    public static final int PREFERENCES_STATE_HAS_BRIDGES = 4;
    public static final int PREFERENCES_STATE_SCANNING = 5;
    public static final int PREFERENCES_STATE_NO_UNIT = 6;
    public static final int PREFERENCES_STATE_HAS_UNITS = 7;
    /**
     * Set just before the blocking "No units found" dialog and replaced by NO_UNIT as soon as that
     * call returns.
     */
    public static final int PREFERENCES_STATE_WAITING_FOR_USER = 8;

    // view
    protected Instant mDetectStartTime = null;
    /**
     * Time of the last enqueued USB-bridge check, shared by the no-bridge and has-bridges states.
     */
    protected Instant mCheckUsbTime = null;
    protected Instant mHasBridgeTime = null;
    protected Instant mScanStartTime = null;
    protected Context mContext;
    protected ObservableList<String> comboBoxChannels = FXCollections.observableArrayList();
    /**
     * Created by `startDetect()` and stopped when detection ends. DETECT is only entered after
     * `startDetect()`, so it is non-null there.
     */
    protected ProgressKit mProgressKit = null;

    public LayoutManagerHome(Context context) {
        mContext = context;
        // Backdated 5 seconds, which is more than the 4-second check interval, so the first
        // no-bridge or has-bridges tick enqueues a check at once.
        mCheckUsbTime = Instant.now().minus( Duration.ofSeconds(5));
    }

    ///////////////////////
    // LIFE CYCLE
    ///////////////////////

    public void refresh() {

// state
// PREFERENCES_STATE_PROGRESS_BAR -> PREFERENCES_STATE_DETECT -> PREFERENCES_STATE_HAS_BRIDGES
// PREFERENCES_STATE_PROGRESS_BAR -> PREFERENCES_STATE_DETECT -> PREFERENCES_STATE_NO_BRIDGE
// PREFERENCES_STATE_NO_BRIDGE -> PREFERENCES_STATE_HAS_BRIDGES
// PREFERENCES_STATE_HAS_BRIDGES -> PREFERENCES_STATE_NO_BRIDGE
// PREFERENCES_STATE_HAS_BRIDGES -> PREFERENCES_STATE_SCANNING (start btn)
// PREFERENCES_STATE_SCANNING -> PREFERENCES_STATE_HAS_UNITS (unit found)

        // detect
        switch (mState) {

            // Idle: waits for another method to change the state.
            case PREFERENCES_STATE_INIT: {
                break;
            }

            case PREFERENCES_STATE_PROGRESS_BAR: {

                // do detect
                startDetect();
                // Detection was only requested this tick; results are polled on the following
                // ticks.
                mState = PREFERENCES_STATE_DETECT;
                break;
            }

            case PREFERENCES_STATE_DETECT: {
                // Any bridge in the map ends detection as a success. Otherwise the no-bridge view
                // appears only after 7 seconds from `mDetectStartTime`: started at t=0, a tick at
                // t=6 keeps waiting, and a tick at t=7.5 with an empty map switches to NO_BRIDGE.
                if( mContext.mBridgeMap.size() > 0 ) {

                    // has bridge
                    mProgressKit.stop();
                    mContext.mLayoutPresenterHome.initHasBridgeView(mContext.mLayoutViewHome);
                    mState = PREFERENCES_STATE_HAS_BRIDGES;
                }
                else {

                    // no bridge
                    if( Instant.now().isAfter( mDetectStartTime.plus(Duration.ofSeconds(PREFERENCES_TIMEOUT_DETECT_BRIDGES))) ) {
                        mProgressKit.stop();
                        mContext.mLayoutPresenterHome.initNoBridgeView(mContext.mLayoutViewHome);
                        mState = PREFERENCES_STATE_NO_BRIDGE;
                    }
                }
                break;
            }

            // A tick either enqueues a check or inspects the map, never both, so a bridge found by
            // a check shows up on a later tick.
            case PREFERENCES_STATE_NO_BRIDGE: {

                // wait for auto-detect
                if(Instant.now().isAfter( mCheckUsbTime.plus(Duration.ofSeconds(PREFERENCES_TIMEOUT_CHECK_USB)))) {
                    mCheckUsbTime = Instant.now();

                    // send auto-refresh command
                    mContext.mOpThreadRxTx.sdkEnqueue(new TaskInit(Constants.TASK_INIT_STATE_CHECK_USB_BRIDGE, 0, 0));
                }
                else {
                    if(mContext.mBridgeMap.size() > 0) {
                        // switch to has bridge view
                        mContext.mLayoutPresenterHome.initHasBridgeView(mContext.mLayoutViewHome);
                        mState = PREFERENCES_STATE_HAS_BRIDGES;
                    }
                }
                break;
            }

            // auto-refresh
            case PREFERENCES_STATE_HAS_BRIDGES: {

                // A. wait for next refresh
                if(Instant.now().isAfter(mCheckUsbTime.plus(Duration.ofSeconds(PREFERENCES_TIMEOUT_CHECK_USB)))){
                    mCheckUsbTime = Instant.now();

                    // send auto-refresh command
                    mContext.mOpThreadRxTx.sdkEnqueue(new TaskInit(Constants.TASK_INIT_STATE_CHECK_USB_BRIDGE, 0, 0));
                }

                // B. update view
                else { // wait for user
                    // Mirror of the no-bridge case: an empty map between checks sends the view
                    // back to no-bridge.
                    if(0 == mContext.mBridgeMap.size()) {

                        // no bridge
                        mContext.mLayoutPresenterHome.initNoBridgeView(mContext.mLayoutViewHome);
                        mState = PREFERENCES_STATE_NO_BRIDGE;
                    }
                }
                break;
            }

            case PREFERENCES_STATE_SCANNING: {
                // `startScan()` cleared the unit map, so any entry here comes from the current
                // scan.
                if( mContext.mFlashUnitMap.size() > 0 ) {

                    // unit found -> display
                    mContext.mLayoutViewRoot.show_all_units();
                    mState = PREFERENCES_STATE_HAS_UNITS;
                }
                else {

                    // still searching
                    if(Instant.now().isAfter( mScanStartTime.plus(Duration.ofSeconds(PREFERENCES_TIMEOUT_SCAN_UNITS)))) {

                        // TIMEOUT ! -> user notified after
                        byte state = mContext.mbridgeDevice.sdkGet( 1 )[0];
                        // The bridge is queried only after 7 seconds without units. A first byte
                        // of 1 notifies the user and ends in NO_UNIT. Any other value returns to
                        // the progress-bar state, so the next tick restarts detection from
                        // scratch.
                        if( state == 1) {

                            // The dialog call blocks this tick, so the state reads
                            // WAITING_FOR_USER while the dialog is open.
                            mState = PREFERENCES_STATE_WAITING_FOR_USER;

                            UtilFunctions.isOk(Alert.AlertType.INFORMATION,
                                    "No units found",
                                    "No units found",
                                    "", "OK");
                            mState = PREFERENCES_STATE_NO_UNIT;
                        }

                        // otherwise restart bridge detection
                        else
                            mState = PREFERENCES_STATE_PROGRESS_BAR;
                    }
                }
                break;
            }

            // Units arriving after the timeout are still shown, because this state keeps polling
            // the map.
            case PREFERENCES_STATE_NO_UNIT: {
                if(0 < mContext.mFlashUnitMap.size()) {

                    // units found later -> display
                    mContext.mLayoutViewRoot.show_all_units();
                    mState = PREFERENCES_STATE_HAS_UNITS;
                }
                break;
            }
        }

        // manual refresh
        if( mNeedRefresh ) {
            // Runs after the switch, so it overrides whatever state the switch chose this tick and
            // forces HAS_BRIDGES.
            mNeedRefresh = false;
            mState = PREFERENCES_STATE_HAS_BRIDGES;

            // update UI list from storage
            String lastName = mContext.mStoredPreferences.lastUsedBridgeName;
            // `idx` counts bridges in map iteration order, which is the order the presenter uses
            // to fill the combo box. For bridges named A, B, C with C stored, `posIdx` becomes 2.
            // If the name is missing or the map is empty, `posIdx` stays 0.
            int idx = 0;
            int posIdx = 0;
            for(BridgeDevice device: mContext.mBridgeMap.values() ){

                // The stored name must be non-null because `equals` is called on it.
                if( lastName.equals( device.getName() ) ) {
                    posIdx = idx;
                    break;
                }
                idx++;
            }

            // update UI display
            mContext.mLayoutPresenterHome.present(mContext.mLayoutViewHome, mContext.mBridgeMap, posIdx);
        }
    }

    ///////////////////////
    // ASK PREFERENCES
    ///////////////////////

    public void showInitialPreferences() {

        // copy base image into screen
        Image baseImage = new Image(
                Thread.currentThread().
                        getContextClassLoader().
                        getResourceAsStream("resources/wave.png"));

        // scale to 869 x 223
        BackgroundImage backgroundImage =
                new BackgroundImage(baseImage,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundRepeat.NO_REPEAT,
                        new BackgroundPosition(Side.LEFT, 0.5, true, Side.TOP, 0.9, true),
                        new BackgroundSize(869, 223, false, false, false, false)
                );

        // set background
        mContext.mLayoutViewHome.fx_module_and_frequency_panel.setBackground(new Background(backgroundImage));

        // hide progress bar
        mContext.mLayoutViewHome.fx_scan_progressbar.setVisible(false);

        // intitialize channels list
        comboBoxChannels.add("1");
        comboBoxChannels.add("2");
        comboBoxChannels.add("3");
        comboBoxChannels.add("4");
        comboBoxChannels.add("5");
        comboBoxChannels.add("6");
        comboBoxChannels.add("7");
        comboBoxChannels.add("8");
        comboBoxChannels.add("9");
        comboBoxChannels.add("10");
        comboBoxChannels.add("11");
        comboBoxChannels.add("12");
        comboBoxChannels.add("13");
        comboBoxChannels.add("14");
        comboBoxChannels.add("15");
        comboBoxChannels.add("16");
        comboBoxChannels.add("17");
        comboBoxChannels.add("18");
        comboBoxChannels.add("19");
        comboBoxChannels.add("20");

        // `channelNumber` runs 1..20 alongside the list, so a stored "5" gives index 4. A stored
        // value not in the list leaves index 0, which is channel "1".
        int selectedChannelIndex = 0;
        String lastName = mContext.mStoredPreferences.lastUsedSkyportChannel;
        int channelNumber = 1;
        for( String name : comboBoxChannels ) {

            if( lastName.equals( name ) ) {
                selectedChannelIndex = channelNumber - 1;
                break;
            }
            channelNumber++;
        }
        // Kept in the context so other code can read the preselected channel.
        mContext.mChannelIndex = selectedChannelIndex;

        int selectedBridgeIndex = 0;
        lastName = mContext.mStoredPreferences.lastUsedBridgeName;
        // `channelNumber` is reused here as a zero-based bridge position, matching the presenter's
        // bridge list order.
        channelNumber = 0;
        for(BridgeDevice device: mContext.mBridgeMap.values() ){

            if( lastName.equals( device.getName() ) ) {
                selectedBridgeIndex = channelNumber;
                break;
            }
            channelNumber++;
        }
        mContext.mBridgeIndex = selectedBridgeIndex;

        // update view
        mContext.mLayoutPresenterHome.present(mContext.mLayoutViewHome,
                comboBoxChannels, mContext.mBridgeMap,
                selectedChannelIndex, selectedBridgeIndex);

        // apply refresh mode
        mContext.mLayoutViewRoot.applyRefreshMode( (byte) mContext.mStoredPreferences.lastUsedAutoRefreshMode );
        // The next `refresh()` tick starts detection.
        mState = PREFERENCES_STATE_PROGRESS_BAR;
    }

    /**
     * Restarts detection on the next `refresh()` tick without touching the channel or bridge
     * lists.
     */
    public void launchDetect() {
        mState = PREFERENCES_STATE_PROGRESS_BAR;
    }

    // start a discovery operation
    public void startDetect() {

        // Start time for the 7-second detect timeout. Clearing the current bridge and the map
        // makes DETECT react only to bridges found by this detection.
        mDetectStartTime = Instant.now();
        mContext.mbridgeDevice = null;
        mContext.mBridgeMap.clear();

        // start detection
        mContext.mOpThreadRxTx.sdkEnqueue( new TaskInit( Constants.TASK_INIT_STATE_DETECT, 0, 0 ) );

        // init & start progress bar
        mProgressKit = new ProgressKit(140);
        mContext.mLayoutPresenterHome.initProgressView(mContext.mLayoutViewHome, mProgressKit);
    }

    // scan click
    public void startScan(int bridgeIndex,
                          BridgeDevice bridgeDevice,
                          int channelIndex,
                          String channelName)
    {

        // Start time for the 7-second scan timeout checked by the SCANNING state.
        mScanStartTime = Instant.now();
        // lock screen at startup
        mContext.mIsWaiting = true;

        // reset thread messages
        mContext.mOpThreadCore.reset();
        mContext.mOpThreadUi.reset();

        // clear existing data
        mContext.mFlashUnitMap.clear();
        // Clearing units and the root view first lets SCANNING treat any later entry as a fresh
        // result.
        mContext.mLayoutViewRoot.reset();

        // refresh thread messages & state
        mContext.mOpThreadCore.init();
        mContext.mOpThreadUi.init();

        // mark active bridge & channel
        mContext.mBridgeIndex = bridgeIndex;
        mContext.mbridgeDevice = bridgeDevice;
        mContext.mChannelIndex = channelIndex;

        // The channel index is sent as a byte. Indexes 0..19 from the channel list fit without
        // loss.
        mContext.mPridavanSdk.set( mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL, (byte )channelIndex);

        // start scan command
        mContext.mOpThreadRxTx.sdkEnqueue(new TaskScan( 0,0,0, bridgeDevice ) );

        // stop/refresh automatic checks
        mContext.mBridgeManager.launchManualRefresh();

        // Persisting the names lets `showInitialPreferences()` and the manual refresh preselect
        // this bridge and channel later. `bridgeDevice` must be non-null here.
        mContext.mStoredPreferences.lastUsedBridgeName = bridgeDevice.getName();
        mContext.mStoredPreferences.lastUsedSkyportChannel = channelName;
        mContext.mMainClass.writePreferencesFile(mContext.mStoredPreferences);

        // Set last, so `refresh()` only starts polling units once the scan has been enqueued.
        mState = PREFERENCES_STATE_SCANNING;
    }

}
