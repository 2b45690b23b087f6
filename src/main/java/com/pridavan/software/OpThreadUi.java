/*
 * Runs the JavaFX side of the application: it builds the main window from FXML, runs queued tasks
 * on the JavaFX application thread, creates a large panel, a compact tile and a group-tree entry
 * the first time each flash unit is refreshed, and later pushes unit state into those widgets.
 * Per-unit state is kept in several maps keyed by the unit's skyport id, and the root controller's
 * layout_controllers map uses the same key. initMainScreen (or setMainScreenController) must run
 * before refreshUnit can build any view, and before reset or showAltView can touch the compact
 * view. showAltView must run before showMainView, because it stores the two split-pane nodes that
 * showMainView puts back.
 */
package com.pridavan.software;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.stage.WindowEvent;

//Thread Gui
public class OpThreadUi {
    /**
     * Shared application context: the primary stage, the other operation threads, the root and
     * home layouts and the dispatcher handed to tasks all come from it.
     */
    public Context mContext;
    public int mRefresh;

    public OpThreadUi(Context context) {
        mContext = context;
    }

    /**
     * Posts the task with Platform.runLater, so it runs later on the JavaFX application thread
     * with the UI dispatcher as its argument. Callers on any thread therefore never touch widgets
     * directly. Exceptions are caught inside the posted lambda, so a failing task does not reach
     * the FX thread's exception handler.
     */
    public void enqueueTask(Task task) {
        Platform.runLater(() -> {
            try {
                task.accept(this.mContext.mOpDispatcherUi);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again after the exception cleared it, so later code on
                // the FX thread can still see the interruption.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
            }
        });
    }

    /**
     * Has no body; initMainScreen calls it after the core thread's init.
     */
    public void init() {

    }

    // Loads the root layout (first time application is launched)
    public void initMainScreen() {
        // The null check makes the setup run once. A controller already set through
        // setMainScreenController also skips all of it.
        if (mMainScreenFXController == null) {
            try {
                // The controller only exists after load(), so getController is called after
                // loading the root layout.
                FXMLLoader layoutStartupLoader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewRoot.fxml"));
                Parent layoutMainScreenRootNode = layoutStartupLoader.load();  // Load root layout file
                mMainScreenFXController = layoutStartupLoader.getController();
              /*
              Setup controller internal references, initialize modules and synchronize data
             */
                mMainScreenFXController.setGUI(mContext);

                // the compact (alt) view of all units
                FXMLLoader slimWrapperLoader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimWrapper.fxml"));
                // The compact view is loaded here but not attached to the window. showAltView
                // swaps it into the split pane later, and refreshUnit and reset use its wrapper
                // controller.
                mAltViewNode = slimWrapperLoader.load();
                mLayoutViewSlimWrapper = slimWrapperLoader.getController();
                mLayoutViewSlimWrapper.setContext(mContext);

                /*
               Application main screen display part only from now
                 */
                boolean isFirstShow = (mContext.mPrimaryStage.getScene() == null);

                // isFirstShow is read before this line because setScene makes getScene non-null.
                // If the order were reversed, the home screen, close handler and show() below
                // would never run.
                Scene scene = new Scene(layoutMainScreenRootNode);
                mContext.mPrimaryStage.setScene(scene);
                // The title adds the package specification version read from the jar manifest. If
                // the manifest has no such value, string concatenation prints "null".
                mContext.mPrimaryStage.setTitle(ApplicationMain.APP_NAME + " " + this.getClass().getPackage().getSpecificationVersion());
                mContext.mPrimaryStage.getIcons().add(new Image(getClass().getResource("/resources/app_logo.png").toExternalForm()));
                mContext.mPrimaryStage.setResizable(true);
                // sizeToScene runs before centerOnScreen so the window is centred using its final
                // size.
                mContext.mPrimaryStage.sizeToScene();
                mContext.mPrimaryStage.centerOnScreen();
                mContext.mPrimaryStage.setFullScreen(mContext.mIsFullScreen);

                // By default shows the Home Screen
                if (isFirstShow) {
                    URL location = getClass().getResource("/layouts/LayoutViewHome.fxml");

                    // The explicit check gives a readable message. The NullPointerException is
                    // caught by the generic catch below and passed to the uncaught-exception
                    // handler.
                    if (location == null) {
                        throw new NullPointerException("Location resource could not be found");
                    }

                    final FXMLLoader fxmlloader = new FXMLLoader(location);

                    // The home view becomes the root layout's preferences node. Its controller,
                    // presenter and manager are all stored in the context before setContext and
                    // showInitialPreferences run.
                    mContext.mLayoutViewRoot.mPreferencesNode = fxmlloader.load();
                    mContext.mLayoutViewHome = fxmlloader.getController();
                    mContext.mLayoutPresenterHome = new LayoutPresenterHome(mContext);
                    mContext.mLayoutManagerHome = new LayoutManagerHome(mContext);
                    mContext.mLayoutViewHome.setContext(mContext);
                    mContext.mLayoutManagerHome.showInitialPreferences();


                    // Closing the main window ends the JavaFX runtime and then the JVM.
                    // System.exit stops the process even while other non-daemon threads are still
                    // running.
                    mContext.mPrimaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                        @Override
                        public void handle(WindowEvent t) {
                            Platform.exit();
                            System.exit(0);
                        }
                    });

                    mContext.mPrimaryStage.show();

                    // The flag is set only after the stage has been shown.
                    mContext.mIsInitialized = true;


                    // Called with null because no UI event triggered it; it puts the preferences
                    // screen up first.
                    mMainScreenFXController.show_preferences(null);
                }

                //initialize Core Operations Thread
                mContext.mOpThreadCore.init();

                //initialize Gui Operations Thread
                mContext.mOpThreadUi.init();

            } catch (IOException ex) {
                // IOException, other exceptions and even Errors (via Throwable) all go to the
                // current thread's uncaught-exception handler. initMainScreen itself never throws.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
            } catch (Exception ex) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
            } catch (Throwable ex) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
            }
        }
    }

    //region Task management
    //  ========================================================================================================================================
    public TreeMap<String, FlashDevice> mFlashDeviceMap = new TreeMap<String, FlashDevice>();
    /**
     * Maps a skyport id to the unit's large panel node. It is filled once per unit when
     * refreshUnit builds the views.
     */
    public TreeMap<String, Node> mNodeMap = new TreeMap<String, Node>();
    /**
     * Keeps each unit's tree item by skyport id. update_unit_panel can then re-attach the same
     * item after the unit was taken out of the tree.
     */
    public TreeMap<String, TreeItem<FlashDevice>> mTreeItemMap = new TreeMap<String, TreeItem<FlashDevice>>();
    public boolean mIsDialogOpen = false;
    protected boolean mIsAlive = true;
    protected QueuePriority mQueueHigh = new QueuePriority();
    protected QueuePriority mQueueMedium = new QueuePriority();
    protected QueuePeriodic mQueuePeriodic = new QueuePeriodic();
    //  ========================================================================================================================================
    //endregion

    protected Node mPreviousNode = null;
    /**
     * Left child of the split pane. It is captured on the first showAltView and restored by
     * showMainView.
     */
    public Node mSideNavigationNode = null;
    /**
     * Right child of the split pane, holding all units. It is captured and restored together with
     * mSideNavigationNode.
     */
    public Node mAllUnitsNode = null;


    protected Node mPreferencesNode = null;

    protected Node mScanNode = null;

    protected LayoutViewHome mScanNodeController = null;
    /**
     * Root node of the compact view. It is loaded in initMainScreen and shown only while the
     * alternate view is active.
     */
    protected Node mAltViewNode = null;
    /**
     * Controller of the compact view. Its tile pane receives one slim tile per unit, in the order
     * units are first refreshed.
     */
    protected LayoutViewSlimWrapper mLayoutViewSlimWrapper = null;
    protected LayoutViewRoot mMainScreenFXController = null;
    /**
     * Slim-tile controllers by skyport id. It is a raw HashMap, so values come back as Object.
     */
    protected HashMap alt_layout_controllers = new HashMap<>();


    /**
     * A normal refresh. Icons are only replaced when the signal bucket or battery level changed.
     */
    public void refreshUnit(FlashDevice unit) {
        refreshUnit(unit, false);
    }

    /**
     * The first refresh of an initialized unit builds its views and registers it everywhere. Later
     * refreshes only update the signal and battery icons. With force true the icons are set even
     * when unchanged, for example to redraw a freshly built panel.
     */
    public void refreshUnit(FlashDevice ffd, boolean force) {

        FXMLLoader loader, loader_slim_unit;
        Node new_unit;
        ffd.initFlashSession();
        // Nothing happens until the main controller exists and the unit reports it is initialized.
        // A unit seen earlier is simply picked up on a later refresh.
        if (mMainScreenFXController != null && ffd.isInitialized()) {
            // mFlashDeviceMap doubles as the set of units whose views are already built. The unit
            // is put in before loading so re-entry skips creation. The IOException branch takes it
            // out again so the next refresh retries.
            if (!mFlashDeviceMap.containsKey(ffd.getSkyport_id())) {
                mFlashDeviceMap.put(ffd.getSkyport_id(), ffd);
                try {
                    // Each unit category picks its own large panel layout, and every category uses
                    // the same slim tile. Any category not listed falls back to the compact panel.
                    switch (ffd.getUnit_category()) {
                        case FlashDevice.UNIT_CLASS_COMPACT:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitCompact.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;
                        case FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitSingleRatio.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;
                        case FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitMultipleRatio.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;
                        case FlashDevice.UNIT_CLASS_VIDEO_LIGHT:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitVideoLight.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;
                        case FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitFullyAsymmetric.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;

                        case FlashDevice.UNIT_CLASS_POWER_PACK:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitPowerPack.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;

                        default:
                            loader = new FXMLLoader(getClass().getResource("/layouts/LayoutViewBigUnitCompact.fxml"));
                            loader_slim_unit = new FXMLLoader(getClass().getResource("/layouts/LayoutViewSlimUnit.fxml"));
                            break;
                    }

                    new_unit = loader.load();
                    LayoutViewBigUnit layout_controller = loader.getController();

                    // The controller gets its unit before it is registered and before
                    // initLayoutForUnit enables or disables inputs for that unit's features.
                    layout_controller.initialize(ffd);

                    // Registering under the skyport id is what lets the icon update below, and
                    // later refreshes, find this panel.
                    mMainScreenFXController.getLayout_controllers().put(ffd.getSkyport_id(), layout_controller);

                    // After we've initialize layout controller for current unit, we have to initialize all panel GUI (enable disable in(inputs/items)
                    // in a state (panel) based on current unit characteristics.
                    layout_controller.initLayoutForUnit(ffd);

                    Node new_slim_unit = loader_slim_unit.load();
                    LayoutViewSlimUnit slim_controller = loader_slim_unit.getController();
                    slim_controller.setContext(mContext, ffd);
                    alt_layout_controllers.put(ffd.getSkyport_id(), slim_controller);
                    // The tile is appended, so tiles appear in the order units were first built.
                    mLayoutViewSlimWrapper.fx_alt_view_tile_pane.getChildren().add(new_slim_unit);

                    mMainScreenFXController.check_firmware_updates(ffd);

                    // The contains check keeps the unit list free of duplicates if the unit was
                    // already listed.
                    if (!mMainScreenFXController.getPridavan_units().contains(ffd)) {
                        mMainScreenFXController.getPridavan_units().add(ffd);
                    }
                    mNodeMap.put(ffd.getSkyport_id(), new_unit);
                    TreeItem mainTreeRoot = mMainScreenFXController.getFx_group_treeview().getRoot();
                    // Group numbers are 1-based in the tree: a unit in group 1 goes under the
                    // root's first child (index 0), group 2 under the second, and so on.
                    TreeItem rootTree_tree = (TreeItem) mainTreeRoot.getChildren().get(ffd.getGroup() - 1);
                    TreeItem flashUnit_tree = new TreeItem(ffd);
                    mTreeItemMap.put(ffd.getSkyport_id(), flashUnit_tree);
                    rootTree_tree.getChildren().add(flashUnit_tree);
                    // mUIGroup records the group whose tree node now holds this unit's item.
                    ffd.mUIGroup = ffd.getGroup();
                    mContext.mLayoutViewRoot.orderUnits();
                    // Passes the id of the first active unit, or an empty string when no unit is
                    // active.
                    mContext.mLayoutViewRoot.update_active_units(
                            LayoutViewRoot.trigger_protocol_active_group,
                            LayoutViewRoot.active_units.size() > 0 ? LayoutViewRoot.active_units.get(0).getSkyport_id() : ""
                    );
                } catch (IOException ex) {
                    // no view for the unit: try again on its next refresh
                    mFlashDeviceMap.remove(ffd.getSkyport_id());
                    // Returning here also skips the icon update for this round, since no panel was
                    // registered.
                    return;
                }
            }
            // Icon updates are skipped while the unit's mIsSlidding flag is set.
            if (!ffd.mIsSlidding) {

                // This lookup finds a panel because the creation above either registered one or
                // returned.
                LayoutViewBigUnit view = mMainScreenFXController.getLayout_controllers().get(ffd.getSkyport_id());

                if (view.getUnit() != null) // get flash unit data for associated view
                {
                    byte signal = ffd.getNative(Constants.IOT_FLASH_UNIT_SIGNAL_STRENGTH);
                    // The signal is sorted into four buckets (0 to 3, indexing mSignalIcons) with
                    // hysteresis: the upper limit of the current bucket is raised by 10. For a
                    // reading of 52, a unit in bucket 1 stays in 1 (limit 55), while one in bucket
                    // 2 stays in 2 (52 is at least 45 and below 80). Readings near a boundary
                    // therefore don't flip the icon every refresh.
                    byte new_value = ffd.mSignalStrength;
                    // 0 25 50 75 100
                    // Hysteresis
                    if (signal < (ffd.mSignalStrength == 0 ? 30 : 20)) new_value = 0;
                    else if (signal < (ffd.mSignalStrength == 1 ? 55 : 45)) new_value = 1;
                    else if (signal < (ffd.mSignalStrength == 2 ? 80 : 70)) new_value = 2;
                    else new_value = 3;

                    if (view.fx_signal_strength != null)
                        if (ffd.mSignalStrength != new_value || force) {                      //Sets the image in the UI for each unit per signal status
                            view.fx_signal_strength.setImage(ffd.mSignalIcons[new_value]);
                        }
                    // The bucket is stored after the comparison, so the comparison sees the old
                    // value. It is stored even when the panel has no signal image.
                    ffd.mSignalStrength = new_value;

                    // The battery icon is shown only when the unit supports power control and
                    // reports a positive maximum battery level. Otherwise it is hidden.
                    if (ffd.isCommandSupported(Constants.IOT_INDEX_PWR_CTRL) && ffd.getNative(Constants.IOT_FLASH_UNIT_MAX_BATTERY_LEVEL) > 0) {
                        // The old level is read before updateBatteryLevel so a change can be
                        // detected.
                        int previousLevel = ffd.batteryLevel();
                        ffd.updateBatteryLevel();
                        int level = ffd.batteryLevel();

                        if (level != previousLevel || force) {
                            // The index is capped at the last icon: with five icons, a level of 7
                            // shows index 4.
                            view.fx_battery_indicator.setImage(view.mBatteryIcons[Math.min(view.mBatteryIcons.length - 1, level)]);
                        }

                        // Visibility is set on every refresh, even when the image stays the same.
                        view.fx_battery_indicator.setVisible(true);
                    } else {
                        view.fx_battery_indicator.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Empties the periodic queue, the unit map, the node map and every compact tile with its
     * controller, so the next refresh of each unit builds its views again. It needs
     * mLayoutViewSlimWrapper, so initMainScreen must have run.
     */
    public void reset() {
        mQueuePeriodic.reset();
        mFlashDeviceMap.clear();
        mNodeMap.clear();
        alt_layout_controllers.clear();
        mLayoutViewSlimWrapper.fx_alt_view_tile_pane.getChildren().clear();
    }

    /**
     * A non-null controller lets refreshUnit build views, and makes initMainScreen skip its whole
     * setup.
     */
    public void setMainScreenController(LayoutViewRoot mainScreenController) {

        this.mMainScreenFXController = mainScreenController;
    }

    /**
     * On first use this stores split-pane items 0 and 1 so showMainView can put them back; the
     * pane must hold both items then. The swap itself happens only once the compact view exists.
     */
    public void showAltView() {
        if (mSideNavigationNode == null) {
            mSideNavigationNode = mContext.mLayoutViewRoot.fx_main_splitpane.getItems().get(0);
        }
        if (mAllUnitsNode == null) {
            mAllUnitsNode = mContext.mLayoutViewRoot.fx_main_splitpane.getItems().get(1);
        }

        if (mLayoutViewSlimWrapper != null) {
            mContext.mLayoutViewRoot.fx_main_splitpane.getItems().clear();
            mContext.mLayoutViewRoot.fx_main_splitpane.getItems().add(mAltViewNode);

            mLayoutViewSlimWrapper.selectAltView();
        }
    }

    /**
     * Rebuilds the split pane from the two nodes that showAltView stored, so showAltView must have
     * run first.
     */
    public void showMainView() {
        mContext.mLayoutViewRoot.fx_main_splitpane.getItems().clear();
        mContext.mLayoutViewRoot.fx_main_splitpane.getItems().add(mSideNavigationNode);
        mContext.mLayoutViewRoot.fx_main_splitpane.getItems().add(mAllUnitsNode);

        mContext.mLayoutViewRoot.selectMainView();
    }


    /**
     * Refreshes the flash-mode part of a panel. A null layout is ignored, video lights return at
     * once, and other units are updated only if they support the flash-mode command, mode first
     * and then ratios.
     */
    public void update_more_unit_panel(LayoutViewBigUnit layout) {

        if (layout != null) {

            FlashDevice unit = layout.getUnit();

            // Video lights have no flash mode
            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_VIDEO_LIGHT) {
                return;
            }

            if (unit.isCommandSupported(Constants.IOT_INDEX_FLASH_MODE)) {
                layout.updateFlashModeGui(unit.getFlash_mode(), null);

                layout.updateRatios();
            }
        }
    }

    /**
     * Copies unit state into the large panel's widgets. It does nothing if the panel or its unit
     * is null. Video lights get their own update and return early, so everything after their
     * branch applies only to flash units.
     */
    public void update_unit_panel(FlashDevice unit, LayoutViewBigUnit layout) {

        if (layout != null && layout.getUnit() != null) {   // get flash unit data for associated view

            /*
            Update unit visibility property
             */
            if (unit.mIsHidden) {
                // Un-hiding makes the panel visible and managed, so it takes layout space again.
                // Active units get full opacity and are enabled; inactive ones are dimmed and
                // disabled.
                unit.mIsHidden = false;
                layout.getFx_tabbed_pane().setVisible(true);
                layout.getFx_tabbed_pane().setManaged(true);

                if (LayoutViewRoot.active_units.contains(unit)) {
                    layout.getFx_tabbed_pane().setOpacity(ApplicationMain.ACTIVE_OPACITY);
                    layout.getFx_tabbed_pane().setDisable(false);
                } else {
                    layout.getFx_tabbed_pane().setOpacity(ApplicationMain.INACTIVE_OPACITY);
                    layout.getFx_tabbed_pane().setDisable(true);
                }

                // A removed unit gets its saved tree item back under group g at child index g-1,
                // the same mapping refreshUnit uses.
                if (unit.mIsRemoved) {
                    unit.mIsRemoved = false;

                    TreeItem mainTreeRoot = mMainScreenFXController.getFx_group_treeview().getRoot();
                    TreeItem rootTree_tree = (TreeItem) mainTreeRoot.getChildren().get(unit.getGroup() - 1);
                    rootTree_tree.getChildren().add(mTreeItemMap.get(unit.getSkyport_id()));
                    unit.mUIGroup = unit.getGroup();
                }

                // The tree is refreshed so its cells redraw with the item's new state.
                ApplicationMain.getMain_screen_controller().getFx_group_treeview().refresh();
            }

            // Each of the three firmware states sets its own text and background colour. Any other
            // value leaves the label as it was.
            switch (unit.isNew_firmware_available()) {
                case FlashDevice.NO_INTERNET_CONNECTION:
                    layout.getFx_fw_update_msg_label().setText("No internet");
                    layout.getFx_fw_update_msg_label().setStyle("-fx-background-color:#fbb04b");
                    break;
                case FlashDevice.NEW_FIRMWARE_ON_WEBSITE:
                    layout.getFx_fw_update_msg_label().setText("New firmware available.");
                    layout.getFx_fw_update_msg_label().setStyle("-fx-background-color:#f05654");
                    break;
                case FlashDevice.UNIT_UPDATED_TO_LAST_FIRMWARE:
                    layout.getFx_fw_update_msg_label().setText("Your unit is up to date");
                    layout.getFx_fw_update_msg_label().setStyle("-fx-background-color:#21b894");
                    break;
            }

            // Update the friendly name unless the user is editing it
            if (!layout.getFx_unit_friendly_name().focusedProperty().getValue()) {
                layout.getFx_unit_friendly_name().setText(unit.getFormatedFriendlyName());
            }

            // Update lamp for Video Light
            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_VIDEO_LIGHT) {
                // After the video-light panel and its on/off button are updated, the method
                // returns. Counters, photocell, charge, audio and lamp settings are never applied
                // to video lights.
                UtilFunctions.update_panel_gui_for_videolight_units(mContext, unit, layout);

                // update video-light on/off button
                if (unit.isLampOn()) {
                    layout.getFx_videolight_onoff_btn().setSelected(true);
                    layout.getFx_videolight_onoff_btn().setText("ON");

                } else {
                    layout.getFx_videolight_onoff_btn().setSelected(false);
                    layout.getFx_videolight_onoff_btn().setText("OFF");
                }
                return;
            }

            // Update flash counters

            Integer total_flashes = unit.getFlash_counter();

            // A null counter shows N/A in both labels. Otherwise the session label shows the total
            // minus mFlashSessionCount: for example, 1200 − 1150 shows 50. It shows N/A while no
            // flash session is initialized.
            if (total_flashes != null) {

                layout.getFx_flash_counter_label().setText(Integer.toString(total_flashes));

                if (unit.mIsFlashSessionInitialized) {
                    layout.getFx_session_flash_counter_label().setText(Integer.toString(total_flashes - unit.mFlashSessionCount));
                } else {
                    layout.getFx_session_flash_counter_label().setText("N/A");
                }
            } else {
                layout.getFx_flash_counter_label().setText("N/A");
                layout.getFx_session_flash_counter_label().setText("N/A");
            }


            // update group colors
            mContext.mUtil.update_group_colors_gui(layout);

            // update photocell and eyecell buttons
            switch (unit.getPhotocell_mode()) {

                // Photocell mode 0 turns the eyecell off and disables it. Mode 1 enables the
                // eyecell but leaves it off, and mode 2 turns both on. Fully asymmetric and
                // power-pack units keep their eyecell state, and other mode values change nothing.
                case 0:

                    layout.getFx_photocell_radiobutton().setSelected(false);
                    layout.getFx_photocell_radiobutton().setText("OFF");

                    // do not disable eyecell if unit is Fully Asymmetric
                    if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                        // We don't need to disable here Eyecell. This is owerwriting eventually Fully Asymmetric GUI settings
                        if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                            layout.getFx_eyecell_radiobutton().setDisable(true);
                            layout.getFx_eyecell_radiobutton().setSelected(false);
                            layout.getFx_eyecell_radiobutton().setText("OFF");
                            layout.getFx_eyecell_label().setDisable(true);
                        }

                    }


                    break;
                case 1:

                    layout.getFx_photocell_radiobutton().setSelected(true);
                    layout.getFx_photocell_radiobutton().setText("ON");

                    // do not enable eyecell if unit is Fully Asymmetric
                    if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                        // We don't need to enable here Eyecell. This is owerwriting eventually Fully Asymmetric or Pack settings
                        if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                            layout.getFx_eyecell_radiobutton().setSelected(false);
                            layout.getFx_eyecell_radiobutton().setText("OFF");
                            layout.getFx_eyecell_radiobutton().setDisable(false);
                            layout.getFx_eyecell_label().setDisable(false);
                        }

                    }
                    break;
                case 2:

                    layout.getFx_photocell_radiobutton().setSelected(true);
                    layout.getFx_photocell_radiobutton().setText("ON");

                    // do not enable eyecell if unit is Fully Asymmetric
                    if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                        // We don't need to enable here Eyecell. This is owerwriting eventually Fully Asymmetric or Pack settings
                        if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK) {
                            layout.getFx_eyecell_radiobutton().setSelected(true);
                            layout.getFx_eyecell_radiobutton().setText("ON");
                            layout.getFx_eyecell_label().setDisable(false);
                            layout.getFx_eyecell_radiobutton().setDisable(false);
                        }

                    }

                    break;
            }

            // charge mode

            layout.getFx_chargemode_combobox().getSelectionModel().selectedIndexProperty().removeListener(layout.mChargeModeListener);

            // The charge-mode listener is detached around these selections and reattached
            // afterwards. Otherwise setting the combo box from unit state would fire it as if the
            // user had changed the mode.
            switch (unit.getCharge_mode()) {

                // Modes 0 and 3 select index 1 for the listed categories and products and index 0
                // for the rest. Mode 1 uses the opposite mapping over a slightly longer list.
                case 0:
                case 3: {

                    if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO ||
                            unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP ||
                            unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC ||
                            unit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_300_RX ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_600_RX ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_1200_RX ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_500 ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_1000
                            ) {

                        layout.getFx_chargemode_combobox().getSelectionModel().select(1);
                    } else
                        layout.getFx_chargemode_combobox().getSelectionModel().select(0);

                    break;
                }
                case 1: {

                    if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO ||
                            unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP ||
                            unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC ||
                            unit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_300_RX ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_600_RX ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_1200_RX ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_500 ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_1000 ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_125 ||
                            unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_500
                            ) {

                        layout.getFx_chargemode_combobox().getSelectionModel().select(0);
                    } else
                        layout.getFx_chargemode_combobox().getSelectionModel().select(1);

                    break;
                }
                case 2: {

                    // Combo boxes with only two entries have no third mode
                    if (layout.getFx_chargemode_combobox().getItems().size() <= 2) {
                        // Mode 2 selects the third entry when the combo box has one, otherwise the
                        // second.
                        layout.getFx_chargemode_combobox().getSelectionModel().select(1);
                    } else
                        layout.getFx_chargemode_combobox().getSelectionModel().select(2);

                    break;
                }
                // An unknown charge mode leaves the current selection.
                default:
                    break;
            }

            layout.getFx_chargemode_combobox().getSelectionModel().selectedIndexProperty().addListener(layout.mChargeModeListener);

            // audio mode
            switch (unit.getAudio_mode()) {

                // Audio mode 0 shows the sound button off, mode 1 shows it on, and any other value
                // leaves it.
                case 0:

                    layout.getFx_sound_radiobutton().setSelected(false);
                    layout.getFx_sound_radiobutton().setText("OFF");

                    break;
                case 1:

                    layout.getFx_sound_radiobutton().setSelected(true);
                    layout.getFx_sound_radiobutton().setText("ON");

                    break;
            }


            /*
             *                TOP PANEL
             */

            layout.updateStandbyState();              // Update standby state

            /*
                Update Main Power
             */
            layout.setMainPower();


            /*
             *              AsymmetricFlash & Single Flash TABS
             */

            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {

                UtilFunctions.update_panel_gui_for_asymmetric_units(mContext, unit, layout);

            } else if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {

                UtilFunctions.update_panel_gui_for_symmetric_multihead_units(mContext, unit, layout);

            } else if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {

                UtilFunctions.update_panel_gui_for_fully_asymmetric_units(layout);
            } else if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {

                // Bit 0 of getHead_on is head A and bit 1 is head B: a value of 3 turns on both, 2
                // only head B.
                int headA = (unit.getHead_on() & 0x01);
                int headB = (unit.getHead_on() & 0x02);

                layout.setHeadsForBatteryPack(headA != 0, headB != 0);

                // Single Flash
            } else {

                /*
                Update modeling lamp parts
                 */
                if ((unit.getLamp_mode() % 2) == 0) {
                    // An even lamp mode (for example 4) always shows the lamp as off. The toggle
                    // listener is detached meanwhile so this programmatic selection isn't treated
                    // as a user change.
                    layout.getModLamp_toggleGroup().selectedToggleProperty().removeListener(layout.mModLampStatusListener);
                    layout.getFx_modlamp_off_radiobutton().setSelected(true);
                    layout.getModLamp_toggleGroup().selectedToggleProperty().addListener(layout.mModLampStatusListener);
                }
                else {
                    // An odd lamp mode (for example 5) selects the radio button matching the
                    // sub-mode, with the listener detached in the same way. An unknown sub-mode
                    // keeps the current button, and the power label and slider are updated
                    // afterwards.
                    layout.getModLamp_toggleGroup().selectedToggleProperty().removeListener(layout.mModLampStatusListener);
                    switch (unit.getLamp_mode_mode()) {
                        case Constants.IOT_LAMP_OFF:

                            layout.getFx_modlamp_off_radiobutton().setSelected(true);
                            break;
                        case Constants.IOT_LAMP_PROP:

                            layout.getFx_modlamp_prop_radiobutton().setSelected(true);
                            break;
                        case Constants.IOT_LAMP_FREE:

                            layout.getFx_modlamp_free_radiobutton().setSelected(true);
                            break;
                        default:
                            break;
                    }
                    layout.getModLamp_toggleGroup().selectedToggleProperty().addListener(layout.mModLampStatusListener);
                    // show the lamp power on the label and slider
                    layout.getFx_modlamp_power_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getLamp_power_fstop()));
                    layout.getFx_modlamp_power_slider().setValue(unit.getLamp_power_fstop());
                }
            }

        }

    }

}
