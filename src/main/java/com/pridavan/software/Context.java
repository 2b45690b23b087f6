/*
 * Holds the program's shared objects in public mutable fields, so each component can reach the
 * bridge manager, SDK handles, operation threads, dispatchers, handlers and JavaFX views through
 * one instance. The constructor creates only the maps and sets starting values; every reference it
 * leaves out stays null until other code assigns it.
 */
package com.pridavan.software;

import pridavan.Skyport_Module;

import java.util.Map;
import java.util.TreeMap;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.stage.Stage;

public class Context {
    public BridgeManager mBridgeManager;
    public StoredPreferences mStoredPreferences;
    public ApplicationMain mMainClass;
    public LayoutViewRoot mLayoutViewRoot;
    public LayoutPresenterRoot mLayoutPresenterRoot;
    /**
     * Both maps are TreeMaps keyed by Long, so iteration runs in ascending key order; they start
     * empty, not null, so callers can iterate before any entry is added.
     */
    public TreeMap<Long, BridgeDevice> mBridgeMap;
    public TreeMap<Long, FlashDevice> mFlashUnitMap;
    public LogWrapper mLogger;
    public LayoutPresenterHome mLayoutPresenterHome;
    /**
     * A boxed Boolean; the constructor sets it to false so unboxing it in a condition does not
     * throw a NullPointerException.
     */
    public Boolean mIsDragDropped;
    public int mUIIndex;
    public Stage mPrimaryStage;
    public String mAppDirectory;

    public PridavanSdk mPridavanSdk;
    public Skyport_Module mSkyportModule;
    public long mELIotDesktopApi;

    public OpThreadRxTx mOpThreadRxTx;
    public OpThreadCore mOpThreadCore;
    public OpDispatcherCore mOpDispatcherCore;
    public OpHandlerCore mOpHandlerCore;

    public OpThreadUi mOpThreadUi;
    public OpDispatcherUi mOpDispatcherUi;
    public OpHandlerUi mOpHandlerUi;
    public String mLocalUnits;
    public Node mLayoutNodeHomeContent;
    public Node mLayoutNodeSlimWrapper;
    public LayoutViewHome mLayoutViewHome;
    public LayoutManagerHome mLayoutManagerHome;
    public long mWaitBeforeTrigger;
    public long mWaitAfterTrigger;
    public long mWaitRandomAfterTrigger;
    public boolean mIsFullScreen;
    /**
     * A TreeMap keyed by String, so keys come back in string order; the constructor creates it
     * empty.
     */
    public Map<String,Integer> mCommandIndexes;
    /**
     * Starts false while mIsWaiting starts true; fields the constructor leaves unset take Java
     * defaults of false, 0 or null.
     */
    public boolean mIsInitialized;
    public boolean mIsWaiting;
    public boolean mIsLoadingConfig;
    public SplashDialog mSplashDialog;
    public LayoutViewSlimWrapper mLayoutViewSlimWrapper;
    public BridgeDevice mbridgeDevice;
    public Application mApplication;
    public Util mUtil;
    public int mBridgeIndex;
    public int mChannelIndex;
    public String mActiveItemId;

    public Context()
    {
        mOpDispatcherCore = null;
        mOpHandlerCore = null;
        mOpDispatcherUi = null;
        mOpHandlerUi = null;

        mLayoutNodeHomeContent = null;
        mLayoutViewHome = null;

        mBridgeMap = new TreeMap<Long, BridgeDevice>();
        mFlashUnitMap = new TreeMap<Long, FlashDevice>();

        mLayoutPresenterHome = null;
        mLayoutManagerHome = null;
        mLayoutNodeSlimWrapper = null;
        mLayoutViewSlimWrapper = null;
        mCommandIndexes = new TreeMap<String, Integer>();

        mIsInitialized = false;
        mIsWaiting = true;

        mAppDirectory = null;
        mWaitBeforeTrigger = 0;
        mWaitAfterTrigger = 0;
        mWaitRandomAfterTrigger = 0;
        mSplashDialog = null;
        mApplication = null;
        mIsDragDropped = false;
        mBridgeIndex = 0;
        mChannelIndex = 0;
        mbridgeDevice = null;
    }
}
