/*
 * Runs the main JavaFX screen: FXML injects the controls, and setGUI must run first because it
 * stores mContext, registers this controller with the context and builds the group tree.
 * orderUnits sorts connected units by name into four group buckets, then fills the tree's group
 * nodes and rebuilds the tile pane of unit panels only when something changed. Bulk buttons walk
 * mContext.mOpThreadUi.mFlashDeviceMap and act on the units picked by the static
 * trigger_protocol_active_group and active_units, which update_active_units sets. Other handlers
 * save and load unit settings as a JSON array, switch between preferences and unit views, and
 * drive the refresh mode and its four-frame progress icon.
 */
package com.pridavan.software;

import com.google.gson.Gson;

import pridavan.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Screen;
import javafx.util.Callback;

public class LayoutViewRoot {
	/**
	 * Values 1 to 4 are compared directly with FlashDevice.getGroup(); 100 and 5 are selection
	 * modes that fall outside that group range.
	 */
	public static final byte ACTIVE_GROUP_ALL = 100;
	public static final byte ACTIVE_GROUP_1 = 1;
	public static final byte ACTIVE_GROUP_2 = 2;
	public static final byte ACTIVE_GROUP_3 = 3;
	public static final byte ACTIVE_GROUP_4 = 4;
	public static final byte ACTIVE_SINGLE_UNIT = 5;

	//All the @FXML annotations instruct the FXMLLoader to grab these controls by their id in the corresponding XML.
	@FXML
	private TilePane fx_unit_layouts_tilepane;
	@FXML
	public SplitPane fx_main_splitpane;
	@FXML
	private VBox fx_main_left_vbox;
	@FXML
	private StackPane fx_main_left_panel;
    @FXML
    private TreeView<FlashDevice> fx_group_treeview;
	@FXML
    private ScrollPane fx_all_units_scrollpane;
	@FXML
    private Button fx_scan_button;
	@FXML
    private Button fx_refresh_button;
    @FXML
    private Button fx_all_power_minus_button;
    @FXML
    private Button fx_all_power_plus_button;
    @FXML
    private Button fx_trigger_all_flashes_button;
    @FXML
    private ImageView fx_preferences_button;
    @FXML
    private ImageView fx_toggle_standby_all_units_button;    
    @FXML
    private ImageView fx_toggle_lamp_all_units_button;
    @FXML
    private ImageView fx_toggle_sound_all_units_button;    
    @FXML
    public GridPane fx_main_gridpane;
    @FXML
    private TilePane fx_preferences_tilepane;
    @FXML
    private Button fx_all_lamp_minus_button;
    @FXML
    private Button fx_all_lamp_plus_button;
    @FXML
    private ImageView fx_main_view_button;
    @FXML
    private ImageView fx_alt_view_button;
    @FXML
    private HBox fx_root_node;
    @FXML
    private Label fx_mode_label;
    @FXML
    private Button fx_toggle_refresh_mode_button;
    @FXML
    public ImageView fx_refresh_all_units_button;
    @FXML
    public ImageView fx_module_signal_strength;
    
    public LayoutCellUnit mPreferencesButton = null;
    public GridPane mPreferencesButtonPane = null;
    public boolean mPreferencesButtonIsInteractive = true;
    public boolean mPreferencesButtonIsDeselected = true;
	
	/**
	 * Root of the group tree that build_tree creates: an "All" item with four group items and the
	 * preferences item "i" as children.
	 */
	protected TreeItem<FlashDevice> mTreeRoot;

	/**
	 * Current state of each all-units toggle; every handler flips its flag and then pushes the new
	 * value to each selected unit.
	 */
	protected boolean mIsLampOnAllUnits = true;
	protected boolean mIsSoundOnAllUnits = true;
	protected boolean mIsStandbyAllUnits = false;

	//This observable list is necesary for interesting stuff like auto update of the treeview and other elements.
	public ObservableList<FlashDevice> pridavan_units = FXCollections.observableArrayList();
	//This observable list is necesary for interesting stuff like auto update of the treeview and other elements.
	public static ObservableList<FlashDevice> active_units = FXCollections.observableArrayList();
	/**
	 * Shared selection mode that update_active_units sets; the bulk handlers and
	 * trigger_all_button_pressed read it to decide which units they act on.
	 */
	public static byte trigger_protocol_active_group = ACTIVE_GROUP_ALL;
	
	/**
	 * Keyed by skyport id string, the same keys as mFlashDeviceMap; the bulk loops look up each
	 * map key here, so every connected unit needs an entry or the loop stops at that unit.
	 */
	public HashMap<String, LayoutViewBigUnit> layout_controllers = new HashMap<String, LayoutViewBigUnit>();
	public Context mContext;
	
	/**
	 * Created in setGUI with the context, because compare looks units up in
	 * mContext.mFlashUnitMap.
	 */
	public FlashDeviceNodeComparator mFlashDeviceNodeComparator;
	
	//Current tab
	public boolean mIsShowingUnits = true;
	/**
	 * These nodes are swapped in and out of the split pane's second item; mAllUnitsNode is
	 * captured the first time show_preferences runs.
	 */
	protected Node mPreviousNode = null;
	public Node mSideNavigationNode= null;
	public Node mAllUnitsNode = null;
	/**
	 * Nothing in this class assigns it; while it is null, show_preferences only records the unit
	 * node and leaves the view unchanged.
	 */
	protected Node mPreferencesNode = null;
	
	/**
	 * Frames indexed by mBridgeManager.mPeriodicProgress, so that value must stay within 0..3.
	 */
	public Image[] mPeriodicProgressIcons;
	
	
	/**
	 * Gates the progress animation in refresh_all_units, set_refresh_interactive and
	 * refreshPeriodicProgress.
	 */
	public boolean mAnimatedRefreshEnabled = false;
	
	/**
	 * Icons load through the context class loader, so the paths resolve from the classpath root.
	 */
	public LayoutViewRoot() {
		mPeriodicProgressIcons = new Image[4];
		mPeriodicProgressIcons[0] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/refresh 0-3.png"));
		mPeriodicProgressIcons[1] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/refresh 1-3.png"));
		mPeriodicProgressIcons[2] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/refresh 2-3.png"));
		mPeriodicProgressIcons[3] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/refresh 3-3.png"));
	}
	
    public SplitPane getFx_main_splitpane() {
		return fx_main_splitpane;
	}

	public StackPane getFx_main_left_panel() {
		return fx_main_left_panel;
	}
	
	public VBox getFx_main_left_vbox() {
		return fx_main_left_vbox;
	}

	/**
	 * Class.getResourceAsStream resolves a path without a leading slash relative to this class's
	 * package, unlike the class-loader lookup in the constructor.
	 */
	public Image extractImage(String path) {
		InputStream is = getClass().getResourceAsStream(path);
		return new Image(is);
	}
	
	/**
	 * Both force flags rebuild the tree and the tile pane even with empty lists, so items from the
	 * previous session disappear.
	 */
	public void reset() {
		layout_controllers.clear();
		pridavan_units.clear();
		active_units.clear();
		trigger_protocol_active_group = ACTIVE_GROUP_ALL;
		orderUnits(true, true);
	}

	/**
	 * FXML fields are already injected when this runs, so the split pane can be sized here before
	 * the tree is built.
	 */
	public void setGUI(Context context) {
		//Get some geomety to help me placing controls.
		Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
		primaryScreenBounds.getWidth();
		double screen_height = primaryScreenBounds.getHeight();

		double available_height;
		// Leaves 100 pixels of the visual height for the rest of the window, e.g. a 1040-pixel
		// visual area gives a 940-pixel split pane.
		available_height = screen_height - 100; //Adapt main_splitpane to scrnheight
		
		fx_main_splitpane.setPrefSize(1230, available_height);
		// mContext must be set before build_tree, which writes mContext.mActiveItemId and gives
		// mContext to each tree cell.
		mContext = context;
		context.mLayoutPresenterRoot = new LayoutPresenterRoot(context);
		context.mOpThreadUi.setMainScreenController(this);
		context.mLayoutViewRoot = this;
		mFlashDeviceNodeComparator = new FlashDeviceNodeComparator(context);
		build_tree();
		ApplicationMain.setMain_screen_controller(this);
	}
	
	private void start_pollings() {
	}

	/**
	 * Only acts in manual refresh mode; in auto mode the button carries the "disabled" class and
	 * clicks do nothing.
	 */
	public void refresh_all_units(MouseEvent mouseEvent) {
		if (mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_REFRESH_MODE) == Constants.REFRESH_MODE_MANUAL) {
			fx_refresh_all_units_button.getStyleClass().remove("interactive");
			
			int settings = mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET);
			settings += 1;
			// Keeps the target in 0..126 so the byte cast stays positive, e.g. 126 becomes 127 and
			// then wraps to 0.
			settings %= 127;
			byte refreshRev = (byte) settings;
			mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET, refreshRev);
			
			if (mAnimatedRefreshEnabled) {			
				// At the last frame (3), progress restarts at 0 so the animation runs again for
				// this refresh.
				if (mContext.mBridgeManager.mPeriodicProgress == 3) {
					mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_PERIODIC_PROGRESS, (byte) 0);
				}
				refreshPeriodicProgress();
			}
		}
	}
	
	/**
	 * While an animated refresh is still running (progress below 3), the button stays without its
	 * hover style.
	 */
	public void set_refresh_interactive(MouseEvent mouseEvent) {
		if (!mAnimatedRefreshEnabled || mContext.mBridgeManager.mPeriodicProgress == 3) {
			//Without an event, the refresh button itself is styled
			Node source = mouseEvent != null ? (Node) mouseEvent.getSource() : fx_refresh_all_units_button;
			// Removing before adding keeps a single "interactive" entry in the style class list.
			source.getStyleClass().remove("interactive");
			source.getStyleClass().add("interactive");
		}
	}
	
	public void refreshPeriodicProgress() {
		if (mAnimatedRefreshEnabled) {
			// The icon and style change only when updatePeriodicProgress actually moves the
			// progress, which avoids needless layout passes.
			byte previousPeriodicProgress = mContext.mBridgeManager.mPeriodicProgress;
			mContext.mBridgeManager.updatePeriodicProgress();
			if (mContext.mBridgeManager.mPeriodicProgress != previousPeriodicProgress &&
					mContext.mLayoutViewRoot != null &&
					fx_refresh_all_units_button != null) {
				// Platform.runLater posts the change to the JavaFX application thread, so this
				// method can also be called from other threads.
				Platform.runLater(() -> {
					set_refresh_interactive(null);
					fx_refresh_all_units_button.setImage(mPeriodicProgressIcons[mContext.mBridgeManager.mPeriodicProgress]);
					fx_main_splitpane.requestLayout();
				});
			}		
		}
	}
	
	/**
	 * Flips the refresh mode and stores the choice in the preferences file so it survives a
	 * restart.
	 */
	public void toggle_refresh_mode(MouseEvent mouseEvent) {
		if (mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_REFRESH_MODE) == Constants.REFRESH_MODE_AUTO) {
			applyRefreshMode(Constants.REFRESH_MODE_MANUAL);
			mContext.mStoredPreferences.lastUsedAutoRefreshMode = Constants.REFRESH_MODE_MANUAL;
		}
		else {
			applyRefreshMode(Constants.REFRESH_MODE_AUTO);
			mContext.mStoredPreferences.lastUsedAutoRefreshMode = Constants.REFRESH_MODE_AUTO;
		}	
		mContext.mMainClass.writePreferencesFile(mContext.mStoredPreferences);
	}
	
	public void applyRefreshMode(byte refreshMode) {
		// Clearing the style classes first lets repeated calls leave exactly one state class on
		// each button.
		fx_toggle_refresh_mode_button.getStyleClass().remove("interactive");
		fx_toggle_refresh_mode_button.getStyleClass().remove("deselected");
		fx_refresh_all_units_button.getStyleClass().remove("disabled");
		if (refreshMode == Constants.REFRESH_MODE_MANUAL) {
			mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_REFRESH_MODE, Constants.REFRESH_MODE_MANUAL);
			// In manual mode the progress icon is brought up to date at once, because clicks on
			// the refresh button now drive it.
			refreshPeriodicProgress();
			fx_toggle_refresh_mode_button.setText("OFF");
			fx_toggle_refresh_mode_button.getStyleClass().add("deselected");
		}
		else {
			mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_REFRESH_MODE, Constants.REFRESH_MODE_AUTO);		
			fx_toggle_refresh_mode_button.setText("ON");
			// In auto mode the manual refresh button is marked disabled, which matches the early
			// exit in refresh_all_units.
			fx_refresh_all_units_button.getStyleClass().add("disabled");
		}
	}
    
	public void mainViewPressed(MouseEvent mouseEvent) {
		selectMainView();
	}

	public void altViewPressed(MouseEvent mouseEvent) {
		mContext.mOpThreadUi.showAltView();
	}

	/**
	 * Only clears the deselected style; the view switch itself happens elsewhere.
	 */
	public void selectMainView() {
		fx_main_view_button.getStyleClass().remove("deselected");
	}

	
	/**
	 * Expects the split pane to hold exactly two items, the second being the unit list or the
	 * preferences node.
	 */
	public void show_preferences(MouseEvent mouseEvent) {
		if (mAllUnitsNode == null) {
			mAllUnitsNode = fx_main_splitpane.getItems().get(1);
	    }
		
		if (mIsShowingUnits) {
			mPreviousNode = mAllUnitsNode;
		}
		if (mPreferencesNode != null) {
			// The bridge and channel combo boxes are reset to the context's current indexes so the
			// preferences page shows the active settings.
			mContext.mLayoutViewHome.fx_bridge_combobox.getSelectionModel().select(mContext.mBridgeIndex);
			mContext.mLayoutViewHome.fx_chan_combobox.getSelectionModel().select(mContext.mChannelIndex);
			// Item 1 is replaced, so item 0, the side navigation, stays in place.
			fx_main_splitpane.getItems().remove(1);
			fx_main_splitpane.getItems().add(mPreferencesNode);
			mIsShowingUnits = false;
		}
	}
	
	public void show_all_units() {
		// The guard stops a second call from removing the unit node that is already shown.
		if (!mIsShowingUnits) {
			// If the preferences item was the active tree item, the selection moves back to "All"
			// as the view returns to the units.
			if (mContext.mActiveItemId.equals("i")) {
				mContext.mActiveItemId = "All";
			}
			getFx_main_splitpane().getItems().remove(1);
			getFx_main_splitpane().getItems().add(mAllUnitsNode);
			// Refreshing the tree lets cells restyle themselves for the changed active item id.
			getFx_group_treeview().refresh();
			mIsShowingUnits = true;
		}
	}
    
    /**
     * Shared hover handler: it restyles whichever node fired the event.
     */
    public void set_interactive(MouseEvent mouseEvent) {
    	((Node)mouseEvent.getSource()).getStyleClass().remove("interactive");
		((Node)mouseEvent.getSource()).getStyleClass().add("interactive");
    }
    
    public void toggle_standby_all_units(javafx.scene.input.MouseEvent mouseEvent) {
    	try {
    		fx_toggle_standby_all_units_button.getStyleClass().remove("interactive");
    		fx_toggle_standby_all_units_button.getStyleClass().remove("deselected");
    		// Turning standby off marks the button deselected; turning it on leaves the button in
    		// its plain style.
    		if (mIsStandbyAllUnits) {
    			mIsStandbyAllUnits = false;
    			fx_toggle_standby_all_units_button.getStyleClass().add("deselected");
    		}
    		else {
    			mIsStandbyAllUnits = true;
    		}
	    	// A unit is selected when its group equals the active group, when every unit is
	    	// active, or in single-unit mode when it is in active_units; e.g. in mode 2 only units
	    	// whose getGroup() is 2 change.
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).setStandbyOn(mIsStandbyAllUnits);
	    		}
	    	}
	    	// Standby can change panel content, so the grid is asked to lay out again.
	    	fx_main_gridpane.requestLayout();
    	} catch (Exception e) {}
    }

    /**
     * Same toggle pattern and unit selection as toggle_standby_all_units, applied to sound.
     */
    public void toggle_sound_all_units(javafx.scene.input.MouseEvent mouseEvent) {
    	try {
    		fx_toggle_sound_all_units_button.getStyleClass().remove("interactive");
    		fx_toggle_sound_all_units_button.getStyleClass().remove("deselected");
    		if (mIsSoundOnAllUnits) {
    			mIsSoundOnAllUnits = false;
    			fx_toggle_sound_all_units_button.getStyleClass().add("deselected");
    		}
    		else {
    			mIsSoundOnAllUnits = true;
    		}
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).setSoundOn(mIsSoundOnAllUnits);
	    		}
	    	}
    	} catch (Exception e) {}
    }  
    
    /**
     * Same toggle pattern and unit selection as toggle_standby_all_units, applied to the lamp.
     */
    public void toggle_lamp_all_units(javafx.scene.input.MouseEvent mouseEvent) {
    	try {
    		fx_toggle_lamp_all_units_button.getStyleClass().remove("interactive");
    		fx_toggle_lamp_all_units_button.getStyleClass().remove("deselected");
    		if (mIsLampOnAllUnits) {
    			mIsLampOnAllUnits = false;
    			fx_toggle_lamp_all_units_button.getStyleClass().add("deselected");
    		}
    		else {
    			mIsLampOnAllUnits = true;
    		}
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).lampToggleAll(mIsLampOnAllUnits);
	    		}
	    	}
    	} catch (Exception e) {}
    }    
    
    /**
     * Steps the lamp down on every unit in the current selection, using the same group test as the
     * toggles.
     */
    public void all_lamps_minus_btn_pressed(javafx.scene.input.MouseEvent mouseEvent) {
    	try {
    		fx_all_lamp_minus_button.getStyleClass().remove("interactive");
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).lampMinusAll();
	    		}
	    	}
    	} catch (Exception e) {}
    }

    /**
     * Steps the lamp up on every unit in the current selection, using the same group test as the
     * toggles.
     */
    public void all_lamps_plus_btn_pressed(javafx.scene.input.MouseEvent mouseEvent) {
        try {
        	fx_all_lamp_plus_button.getStyleClass().remove("interactive");
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).lampPlusAll();
	    		}
	    	}
        } catch (Exception e) {}
    }

    public void minus_all_button_mouse_entered(MouseEvent mouseEvent) {
    }

    public void plus_all_button_mouse_exited(MouseEvent mouseEvent) {
    }

    public void plus_all_button_mouse_entered(MouseEvent mouseEvent) {
    }

    public void minus_all_button_mouse_exited(MouseEvent mouseEvent) {
    }
    
    public void trigger_all_button_mouse_entered(MouseEvent mouseEvent) {
    }

    public void trigger_all_button_mouse_exited(MouseEvent mouseEvent) {
    }    
    
    /**
     * In single-unit mode the unit itself sends the trigger; every other mode sends one SDK
     * trigger with a group bit mask.
     */
    public void trigger_all_button_pressed(javafx.scene.input.MouseEvent mouseEvent) {
        try {
        	fx_trigger_all_flashes_button.getStyleClass().remove("interactive");
        	if (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT) {
        		//Only the first active unit is triggered
        		for (FlashDevice unit : active_units) {
        			if (unit != null) {
        				unit.sendTrigger();
        				break;
        			}
        		}
        	}
        	else {
	        	// Group n maps to bit n-1, e.g. group 3 gives 1 << 2 = 4 (binary 100); all-units
	        	// mode sends 255, which has all eight bits set.
	        	int sdkGroup = trigger_protocol_active_group == ACTIVE_GROUP_ALL ? 255 : (1 << (trigger_protocol_active_group - 1));
	    		mContext.mPridavanSdk.trigger(mContext.mELIotDesktopApi, sdkGroup,0);
        	}
        } catch (Exception e) {}
    }

    /**
     * Steps flash power down on every unit in the current selection, using the same group test as
     * the toggles.
     */
    public void all_active_units_power_minus_btn_pressed(javafx.scene.input.MouseEvent mouseEvent) {
    	try {
    		fx_all_power_minus_button.getStyleClass().remove("interactive");
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).powerMinusAll();
	    		}
	    	}
    	} catch (Exception e) {}
    }

    /**
     * Steps flash power up on every unit in the current selection, using the same group test as
     * the toggles.
     */
    public void all_active_units_power_plus_btn_pressed(javafx.scene.input.MouseEvent mouseEvent) {
    	try {
    		fx_all_power_plus_button.getStyleClass().remove("interactive");
	    	for (Map.Entry<String, FlashDevice> entry : mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
	    		if (entry.getValue().getGroup() == trigger_protocol_active_group
	    				|| trigger_protocol_active_group == ACTIVE_GROUP_ALL
	    				|| (trigger_protocol_active_group == ACTIVE_SINGLE_UNIT && active_units.contains(entry.getValue()))){
	    			layout_controllers.get(entry.getKey()).powerPlusAll();
	    		}
	    	}
    	} catch (Exception e) {}
    }
	
	private class FlashDevice_Comparator implements Comparator<FlashDevice> {

		/*
		 * Compares units by the hex form of their raw friendly names.
		 */
		@Override
		public int compare(FlashDevice unit_1, FlashDevice unit_2) {

			return Functions.bytesToHex(unit_1.getFriendly_name()).compareTo(Functions.bytesToHex(unit_2.getFriendly_name()));
		}

	}
	
	/**
	 * Used by orderUnits to sort all units alphabetically before they are split into groups.
	 */
	private class FlashDeviceComparator implements Comparator<FlashDevice> {

		/*
		 * Compares units by their formatted friendly names, ignoring case.
		 */
		@Override
		public int compare(FlashDevice unit_1, FlashDevice unit_2) {

			// Caching the formatted name here is a side effect orderUnits relies on: it compares
			// mPreviousFriendlyName with mUiFriendlyName to detect renames.
			unit_1.mPreviousFriendlyName = unit_1.getFormatedFriendlyName();
			unit_2.mPreviousFriendlyName = unit_2.getFormatedFriendlyName();
			return unit_1.mPreviousFriendlyName.toUpperCase().compareTo(unit_2.mPreviousFriendlyName.toUpperCase());
		}

	}
	
	/**
	 * Sorts panel nodes by group and then by name, finding each unit through the node's last style
	 * class.
	 */
	private class FlashDeviceNodeComparator implements Comparator<Node> {
		private Context mContext;
		FlashDeviceNodeComparator(Context context) {
			mContext = context;
		}
	    @Override
	    public int compare(Node node1, Node node2) {
	    	// The last style class must be the unit's decimal id, e.g. "12345" parses to 12345L
	    	// for the mFlashUnitMap lookup; a non-numeric class throws NumberFormatException.
	    	String skyportId1 = node1.getStyleClass().get(node1.getStyleClass().size() - 1);
	    	String skyportId2 = node2.getStyleClass().get(node2.getStyleClass().size() - 1);
	        FlashDevice unit_1 = mContext.mFlashUnitMap.get(Long.parseLong(skyportId1));
	        FlashDevice unit_2 = mContext.mFlashUnitMap.get(Long.parseLong(skyportId2));
	        if (unit_1.getGroup() == unit_2.getGroup()) {
	        	unit_1.mPreviousFriendlyName = unit_1.getFormatedFriendlyName();
	        	unit_2.mPreviousFriendlyName = unit_2.getFormatedFriendlyName();
	        	// Unlike FlashDeviceComparator, this name comparison is case-sensitive.
	        	return unit_1.mPreviousFriendlyName.compareTo(unit_2.mPreviousFriendlyName);
	        }
	        else {
	        	// Distinct groups order by ascending group number, so group 1 panels come before
	        	// group 2.
	        	return unit_1.getGroup() < unit_2.getGroup() ? -1 : 1;
	        }
	    }

	}

	/**
	 * Builds a JSON array by hand from one StoredDevice per connected unit, e.g. two units give
	 * "[{...},{...}]" and none give "[]".
	 */
	public void save_configuration(MouseEvent mouseEvent) {
		try {
			Scene scene = ((Node)mouseEvent.getSource()).getScene();
			String all_units_settings = "[";
			Gson temp_gs = new Gson();
			// Empty before the first element and "," after it, so commas only go between entries.
			String separator = "";
			for (Map.Entry<String,FlashDevice> entry: mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
				FlashDevice current = entry.getValue();
				StoredDevice base = new StoredDevice();
				base.mSkyportIdString = current.getSkyport_id();
				base.group = current.getGroup();
				base.friendly_name = current.getFormatedFriendlyName();
				base.flash_power = current.getFlash_power_values();		
				base.head_a_power = current.getHead_a_power();
				base.head_b_power = current.getHead_b_power();
				base.head_on = current.getHead_on();
				base.lamp_power_fstop = current.getLamp_power_fstop_values();
				base.lamp_mode = current.getLamp_mode();
				base.lamp_timer = current.getLamp_timer();
				base.lamp_power_percentage = current.getLamp_power_percentage();
				base.modlamp_a_power = current.getModlamp_a_power();
				base.modlamp_b_power = current.getModlamp_b_power();
				base.flash_mode_values = current.getFlash_mode_values();
				base.photocell_mode = current.getPhotocell_mode();
				base.charge_mode = current.getCharge_mode();
				base.audio_mode = current.getAudio_mode();
				base.unit_standby = current.isUnit_standby();
				
				
				try {
					all_units_settings += separator+temp_gs.toJson(base);
				} catch (Exception e) {
				} catch (Throwable e) {
				}
				separator = ",";
			}
			all_units_settings += "]";
			FileChooser fileChooser = new FileChooser();
			// The dialog opens in the user's home folder with a suggested file name.
			fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
			fileChooser.setInitialFileName("conf.elconf");
			// A cancelled dialog returns null and nothing is written.
			File file = fileChooser.showSaveDialog(scene.getWindow());

			if (file != null) {
				// try-with-resources closes the writer even when write fails; an IOException is
				// reported in an error dialog.
				try (FileWriter fw = new FileWriter(file)) {
					fw.write(all_units_settings);
				} catch (IOException e) {
					UtilFunctions.isOk(Alert.AlertType.ERROR, "Save configuration", "The configuration could not be saved.", e.getMessage());
				}
			}
		} catch (Exception e) {		
		} catch (Throwable e) {
		}
	}

	/**
	 * Marks the SDK as loading and shows a wait cursor, then pushes the saved settings to matching
	 * connected units one step at a time.
	 */
	public void load_configuration(MouseEvent mouseEvent) {
		Scene scene = ((Node)mouseEvent.getSource()).getScene();
		//Get the current mouse cursor
		Cursor cursor = scene.getCursor();
		try {
			mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_IS_LOADING_CONFIG, Constants.LOADING_CONFIG_ON);
			//Set only the cursor for the Scene
			scene.setCursor(Cursor.WAIT);
			
			
			// Expects the file to hold a JSON array of StoredDevice objects, as save_configuration
			// writes it.
			Gson gson = new Gson();
			FileChooser fileChooser = new FileChooser();
	
			//Set initial directory
			fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
	
			//Show open file dialog
			File to_open = fileChooser.showOpenDialog(scene.getWindow());	
	
			if (to_open != null) {
	
				FileReader fr = null;
				try {
					fr = new FileReader(to_open);
				} catch (FileNotFoundException e) {
					UtilFunctions.isOk(Alert.AlertType.ERROR, "Load configuration", "The configuration could not be opened.", e.getMessage());
				}
	
				StoredDevice[] saved_units;
				try (BufferedReader br = new BufferedReader(fr)) {
					saved_units = gson.fromJson( br, StoredDevice[].class );
				}						
				
				// Keyed by skyport id; when a file repeats an id, the later entry wins.
				HashMap<String,StoredDevice> saved = new HashMap<String, StoredDevice>();
				for (int i = 0; i < saved_units.length; i++) {
					StoredDevice current = saved_units[i];							
					saved.put(current.mSkyportIdString, current);
				}
				
				// Every connected unit restarts at step 0 of update_units_loaded_configuration.
				for (Map.Entry<String,FlashDevice> entry: mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
					entry.getValue().mLoadingState = 0;
				}
				
				boolean isDone = false;
				// Each pass advances every connected saved unit by one step, and passes repeat
				// until all of them reach -1; saved units that aren't connected are skipped, and
				// with none matched the first pass ends the loop.
				while (!isDone) {
					isDone = true;
					for (Map.Entry<String,StoredDevice> baseEntry: saved.entrySet()) {
						if (mContext.mOpThreadUi.mFlashDeviceMap.containsKey(baseEntry.getKey())) {
							FlashDevice currentDevice = mContext.mOpThreadUi.mFlashDeviceMap.get(baseEntry.getKey());	    				
		    				update_units_loaded_configuration(currentDevice, baseEntry.getValue());		    				
		    				isDone &= (currentDevice.mLoadingState == -1);
						}
					}
				}
			}
		}
		catch (Exception e) {		
		} catch (Throwable e) {
		}
		// These two lines come after the try, so the cursor and the loading flag are restored even
		// when loading fails.
		scene.setCursor(cursor);
		mContext.mPridavanSdk.set(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_IS_LOADING_CONFIG, Constants.LOADING_CONFIG_OFF);

				
	}

	/**
	 * mLoadingState names the next step. A step whose condition holds sends one setting, stores
	 * the next state and breaks; otherwise control falls through to the next case in the same
	 * call. E.g. with nonzero audio, standby false, lamp bit 0 set and nonzero photocell, state 0
	 * falls through to case 4, which sends the flash mode and stores 5.
	 */
	private void update_units_loaded_configuration(FlashDevice device, StoredDevice stored) {

		LayoutViewBigUnit layout_controller = layout_controllers.get(device.getSkyport_id());
		switch (device.mLoadingState) {
			case 0:
				if (stored.audio_mode == (byte) 0) {
					device.mLoadingState = 1;
					device.setAudio_mode(stored.audio_mode);
					break;
				}
			case 1:
				if (stored.unit_standby != false) {
					device.mLoadingState = 2;
					device.setUnit_standby(stored.unit_standby);
					break;
				}
			case 2:
				if ((stored.lamp_mode & (byte) 0x01) == (byte) 0) {
					device.mLoadingState = 3;
					device.setLamp_mode(stored.lamp_mode);
					break;
				}
			case 3:
				if (stored.photocell_mode == (byte) 0) {
					device.mLoadingState = 4;
					device.setPhotocell_mode(stored.photocell_mode);
					break;
				}
			case 4:
				device.mLoadingState = 5;
				device.sendFlashMode(stored.flash_mode_values);
				break;
			case 5:
				device.mLoadingState = 6;
				device.setHead_on((byte)(device.getHead_plugged() & stored.head_on));
				break;
			case 6:
				// With audio mode 0 the flash power goes out now and step 7 is skipped; otherwise
				// audio mode is sent first and step 7 sends the power on the next pass.
				if (stored.audio_mode == (byte) 0) {
					device.mLoadingState = 8;
					device.setFlash_power_values(stored.flash_power);
					break;
				}
				else {
					device.mLoadingState = 7;
					device.setAudio_mode(stored.audio_mode);
					break;
				}
			case 7:
				device.mLoadingState = 8;
				device.setFlash_power_values(stored.flash_power);
				break;
			case 8:
				// Units that support the percentage command get the checked percentage only when
				// lamp bit 0 is set; other cases fall through to step 9 in the same call.
				if (device.isCommandSupported(Constants.IOT_INDEX_MOD_PERCENTAGE)) {
					if ((byte)(stored.lamp_mode & (byte)0x01) != 0) {
						device.mLoadingState = 9;
						byte checkedValue = device.checkPowerBoundsVideoLightPercent(stored.lamp_power_percentage);
						device.setLamp_power_percentage(checkedValue);
						break;
					}
				}
				else if ((stored.lamp_mode & (byte) 0x03) == (byte) 0x03) {
					if (device.isCommandSupported(Constants.IOT_INDEX_MOD_FSTOP)){
						device.mLoadingState = 9;
						device.setLamp_mode(stored.lamp_mode);
						break;
					}	
					else {
						device.mLoadingState = 9;
						device.setLamp_mode(stored.lamp_mode);
						break;
					}
				}
			case 9:
				device.mLoadingState = 10;
				device.setCharge_mode(stored.charge_mode);
				break;
			case 10:
				device.mLoadingState = 11;
				device.setGroup(stored.group);
				break;
			case 11:
				device.mLoadingState = 12;
				device.setFriendly_name(stored.friendly_name);
				break;
			case 12:
				device.mLoadingState = 13;
				device.setPhotocell_mode(stored.photocell_mode);
				break;
			case 13:
				// The state moves to 14 before the branch, so a case that sends nothing falls into
				// step 14 in the same call.
				device.mLoadingState = 14;
				if ((stored.lamp_mode & (byte) 0x03) == (byte) 0x01) {
					device.setLamp_mode(stored.lamp_mode);
					break;
				} else if ((stored.lamp_mode & (byte) 0x03) == (byte) 0x03) {
					if (device.isCommandSupported(Constants.IOT_INDEX_MOD_FSTOP)){
						// The two stored f-stop values are passed through the unit's bounds check
						// before they are sent.
						byte[] checkedValues = device.checkPowerBoundsModLamp(stored.lamp_power_fstop[0], stored.lamp_power_fstop[1]);
						device.setLamp_power_fstop(checkedValues[0], checkedValues[1]);
						break;
					}
				}
			case 14:
				// Final step; standby is sent only when the saved unit was not in standby, since
				// step 1 already sent a true value.
				device.mLoadingState = -1;
				if (!stored.unit_standby) {
					device.setUnit_standby(stored.unit_standby);
					break;
				}
				break;
			default:
				device.mLoadingState = -1;
				break;
		}
		// After every step the grouping is checked, which reorders the views when the group or
		// name changed, and the unit panels refresh.
		ApplicationMain.getMain_screen_controller().refreshUnitGroup(device);
		mContext.mOpThreadUi.update_unit_panel(device, layout_controller);
		mContext.mOpThreadUi.update_more_unit_panel(layout_controller);
	}

	/**
	 * Online, each firmware entry whose comma-separated family list holds the unit's product id
	 * decides the flag, and a later match overwrites an earlier one. Offline, every connected unit
	 * is marked, not only the one passed in.
	 */
	public void check_firmware_updates(FlashDevice unit) {
		//Get the unit family id from unit product id
		if (ApplicationMain.isInternet_connection()) {
			int current_unit_product_id = unit.getProduct_id();
			FirmwareOnline aux_fw;
			//Compare batch query results (current firmwares) vs these particular unit firmware
			for (int j = 0; j < ApplicationMain.newest_firmwares.size(); j++){
				aux_fw = ApplicationMain.newest_firmwares.get(j);
				//Match family_id with product_id
				if (Arrays.asList(aux_fw.getFamilyID().split(",")).contains(Integer.toString(current_unit_product_id))){
					//Compare local unit firmware revision vs family_id current firmware revision
					if ((!aux_fw.getRevision().equals("NA")) && (Integer.parseInt(aux_fw.getRevision().replace(".","")) > unit.getMaster_fw_rev())){
						//Change new_firmware_available to available
						unit.setNew_firmware_available(FlashDevice.NEW_FIRMWARE_ON_WEBSITE);
					}
					else {
						unit.setNew_firmware_available(FlashDevice.UNIT_UPDATED_TO_LAST_FIRMWARE);
					}
				}
			}
		}
		else {
			for (Map.Entry<String,FlashDevice> entry: mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
				entry.getValue().setNew_firmware_available(FlashDevice.NO_INTERNET_CONNECTION);
			}
		}
	}
	
	/**
	 * Builds the fixed tree: an "All" root holding four group items and a preferences item, each
	 * backed by a pseudo FlashDevice.
	 */
	public void build_tree() {
		FlashDevice all = new FlashDevice("All",(byte)1, (byte)2);
		all.setModel_full_name("All");
		TreeItem<FlashDevice> treeRoot = new TreeItem<FlashDevice>(all);		
		mTreeRoot = treeRoot;
		
		FlashDevice g1 = new FlashDevice("Group 1",(byte)1, (byte)2);
		g1.setModel_full_name("Group 1");
		TreeItem<FlashDevice> group_1 = new TreeItem<FlashDevice>(g1);
		
		FlashDevice g2 = new FlashDevice("Group 2",(byte)1, (byte)2);
		g2.setModel_full_name("Group 2");
		TreeItem<FlashDevice> group_2 = new TreeItem<FlashDevice>(g2);
		
		FlashDevice g3 = new FlashDevice("Group 3",(byte)1, (byte)2);
		g3.setModel_full_name("Group 3");
		TreeItem<FlashDevice> group_3 = new TreeItem<FlashDevice>(g3);

		FlashDevice g4 = new FlashDevice("Group 4",(byte)1, (byte)2);
		g4.setModel_full_name("Group 4");
		TreeItem<FlashDevice> group_4 = new TreeItem<FlashDevice>(g4);

		FlashDevice preferencesPseudoDevice = new FlashDevice("i",(byte) 0, (byte) 0);
		preferencesPseudoDevice.setModel_full_name("i");		
		TreeItem<FlashDevice> preferencesItem = new TreeItem<FlashDevice>(preferencesPseudoDevice);
								
		// The active item starts as the preferences pseudo-item's id.
		mContext.mActiveItemId = preferencesPseudoDevice.getSkyport_id();
		
		treeRoot.getChildren().add(group_1);
		treeRoot.getChildren().add(group_2);
		treeRoot.getChildren().add(group_3);
		treeRoot.getChildren().add(group_4);
		
		treeRoot.getChildren().add(preferencesItem);
		
		// Sets the tressView to show the root node.
		treeRoot.setExpanded(true);

		// Only the four group items are expanded; the preferences item at index 4 has no children.
		treeRoot.getChildren().get(0).setExpanded(true);
		treeRoot.getChildren().get(1).setExpanded(true);
		treeRoot.getChildren().get(2).setExpanded(true);
		treeRoot.getChildren().get(3).setExpanded(true);
		
		// These listeners expand an item again whenever it collapses, so the root and the four
		// groups always stay open.
		treeRoot.expandedProperty().addListener(observable -> {
			if (!treeRoot.isExpanded()) {
				treeRoot.setExpanded(true);
			}
		});
		
		treeRoot.getChildren().get(0).expandedProperty().addListener(observable -> {
			if (!treeRoot.getChildren().get(0).isExpanded()) {
				treeRoot.getChildren().get(0).setExpanded(true);
			}
		});
		
		treeRoot.getChildren().get(1).expandedProperty().addListener(observable -> {
			if (!treeRoot.getChildren().get(1).isExpanded()) {
				treeRoot.getChildren().get(1).setExpanded(true);
			}
		});
		
		treeRoot.getChildren().get(2).expandedProperty().addListener(observable -> {
			if (!treeRoot.getChildren().get(2).isExpanded()) {
				treeRoot.getChildren().get(2).setExpanded(true);
			}
		});
		
		treeRoot.getChildren().get(3).expandedProperty().addListener(observable -> {
			if (!treeRoot.getChildren().get(3).isExpanded()) {
				treeRoot.getChildren().get(3).setExpanded(true);
			}
		});
		
		fx_group_treeview.setRoot(treeRoot);
		fx_group_treeview.setCellFactory(new Callback<TreeView<FlashDevice>, TreeCell<FlashDevice>>() {
            @Override
            public TreeCell<FlashDevice> call(TreeView<FlashDevice> param) {
                // Every tree cell is a LayoutCellUnit bound to the shared context.
                return new LayoutCellUnit(param,mContext);
            }
        });
	}
	
    /**
     * Records the selection mode and updates active_units and each unit panel's opacity and
     * enabled state to match; mode values outside these cases only change
     * trigger_protocol_active_group.
     */
    public void update_active_units(byte active_group, String unit_id) {
		trigger_protocol_active_group = active_group;
		switch (active_group) {
		case ACTIVE_GROUP_ALL:
			// All-units mode assigns a fresh list holding every connected unit rather than editing
			// the current one.
			active_units = FXCollections.observableArrayList();

		    for (Map.Entry<String,FlashDevice> entry: mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
		    	active_units.add(entry.getValue());
		    	LayoutViewBigUnit current_layout = layout_controllers.get(entry.getKey());
		    	current_layout.getFx_tabbed_pane().setOpacity(ApplicationMain.ACTIVE_OPACITY);
		    	current_layout.getFx_tabbed_pane().setDisable(false);
		    }
		    break;
		case ACTIVE_GROUP_1:
		case ACTIVE_GROUP_2:
		case ACTIVE_GROUP_3:
		case ACTIVE_GROUP_4:
			for (Map.Entry<String,FlashDevice> entry: mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
				FlashDevice current_unit = entry.getValue();
				LayoutViewBigUnit current_layout = layout_controllers.get(entry.getKey());
				// Matching units are added once and the rest removed, so the list holds no
				// duplicates.
				if (current_unit.getGroup() == active_group) {
					if (!active_units.contains(current_unit)) {
						active_units.add(current_unit);
					}
					current_layout.getFx_tabbed_pane().setOpacity(ApplicationMain.ACTIVE_OPACITY);
					current_layout.getFx_tabbed_pane().setDisable(false);
				}
				else {
					active_units.remove(current_unit);
					current_layout.getFx_tabbed_pane().setOpacity(ApplicationMain.INACTIVE_OPACITY);
					current_layout.getFx_tabbed_pane().setDisable(true);
				}
			}
			break;
		case ACTIVE_SINGLE_UNIT:
			for (Map.Entry<String,FlashDevice> entry: mContext.mOpThreadUi.mFlashDeviceMap.entrySet()) {
				FlashDevice current_unit = entry.getValue();
				LayoutViewBigUnit current_layout = layout_controllers.get(entry.getKey());
				// Single-unit mode keeps only the unit whose skyport id equals unit_id; every
				// other panel is dimmed and disabled.
				if (current_unit.getSkyport_id().equals(unit_id)) {
					if (!active_units.contains(current_unit)) {
						active_units.add(current_unit);
					}
					current_layout.getFx_tabbed_pane().setOpacity(ApplicationMain.ACTIVE_OPACITY);
					current_layout.getFx_tabbed_pane().setDisable(false);
				}
				else {
					active_units.remove(current_unit);
					current_layout.getFx_tabbed_pane().setOpacity(ApplicationMain.INACTIVE_OPACITY);
					current_layout.getFx_tabbed_pane().setDisable(true);
				}
			}
			break;
		}
	}

	public TilePane getFx_unit_layouts_tilepane() {
		return fx_unit_layouts_tilepane;
	}

	public TreeView<FlashDevice> getFx_group_treeview() {
		return fx_group_treeview;
	}

	public ObservableList<FlashDevice> getPridavan_units() {
		return pridavan_units;
	}

	public HashMap<String, LayoutViewBigUnit> getLayout_controllers() {
		return layout_controllers;
	}
	
	public void add_new_unit(FlashDevice current_unit) {
	}
	 
	/**
	 * Reorders without forcing, so views are rebuilt only when positions, groups or names changed.
	 */
	public void orderUnits() {
		orderUnits(false, false);
	}
	 
	/**
	 * Sorts units by name, buckets them by group 1 to 4 and numbers them consecutively across
	 * groups, e.g. group 1 holding A and B and group 2 holding C gives positions 0, 1 and 2. The
	 * tree is rebuilt on any position, group or name change, the panel list only on position
	 * changes; the flags force either rebuild.
	 */
	public void orderUnits(boolean forceLeftTree, boolean forceMainPanel) {
		try {
			boolean isRefreshMainPanelNeeded = false;
			boolean isRefreshLeftTreeNeeded = false; 
			ArrayList<ArrayList<FlashDevice>> sortedGroups = new ArrayList<ArrayList<FlashDevice>>();
			sortedGroups.add(new ArrayList<FlashDevice>());
			sortedGroups.add(new ArrayList<FlashDevice>());
			sortedGroups.add(new ArrayList<FlashDevice>());
			sortedGroups.add(new ArrayList<FlashDevice>());
			List<FlashDevice> sortedUnits = new ArrayList<FlashDevice>(mContext.mOpThreadUi.mFlashDeviceMap.values());
			Collections.sort(sortedUnits, new FlashDeviceComparator());
			for (FlashDevice sortedUnit : sortedUnits) {
				// A group outside 1..4 indexes past the four buckets; the exception is caught
				// below and ordering stops.
				sortedGroups.get(sortedUnit.getGroup() - 1).add(sortedUnit);
			}
			int positionIndex = 0;
			int groupIndex = 0;
			    
			for (ArrayList<FlashDevice> sortedGroup : sortedGroups) {
				for (FlashDevice sortedUnit : sortedGroup) {
					// Comparing stored UI values with fresh positions decides which views need a
					// rebuild.
					isRefreshMainPanelNeeded |= (sortedUnit.mUIPosition != positionIndex);
					isRefreshLeftTreeNeeded |= (sortedUnit.mUIGroup != (groupIndex + 1) || !sortedUnit.mPreviousFriendlyName.equals(sortedUnit.mUiFriendlyName));
					positionIndex++;
				}
				groupIndex++;
			}
			if (isRefreshMainPanelNeeded || isRefreshLeftTreeNeeded || forceLeftTree) {
				positionIndex = 0;
				groupIndex = 0;
				// Clears the children of every root child, including the preferences item, before
				// groups 0 to 3 are refilled.
				for (TreeItem<FlashDevice> treeGroup : getFx_group_treeview().getRoot().getChildren()) {
					treeGroup.getChildren().clear();
				}
				for (ArrayList<FlashDevice> sortedGroup : sortedGroups) {
					ObservableList<TreeItem<FlashDevice>> workingCollection = FXCollections.observableArrayList();
					for (FlashDevice sortedUnit : sortedGroup) {
						workingCollection.add(mContext.mOpThreadUi.mTreeItemMap.get(sortedUnit.getSkyport_id()));
						// Stores the applied position, name and group so the next call can detect
						// changes.
						sortedUnit.mUIPosition = positionIndex;
						sortedUnit.mUiFriendlyName = sortedUnit.mPreviousFriendlyName;
						sortedUnit.mUIGroup = groupIndex + 1;
						positionIndex++;
					}			
					getFx_group_treeview().getRoot().getChildren().get(groupIndex).getChildren().setAll(workingCollection);;
					groupIndex++;
				}
				getFx_group_treeview().refresh();
			}
			if (isRefreshMainPanelNeeded || forceMainPanel) {
				ObservableList<Node> workingCollection = FXCollections.observableArrayList();
				//Process new units
				fx_unit_layouts_tilepane.getChildren().clear();
				for (ArrayList<FlashDevice> sortedGroup : sortedGroups) {
					for (FlashDevice sortedUnit : sortedGroup) {
						workingCollection.add(mContext.mOpThreadUi.mNodeMap.get(sortedUnit.getSkyport_id()));
					}
				}
				// Replaces the FXML-injected tile pane with a new one (12-pixel gaps, one column),
				// so getFx_unit_layouts_tilepane returns the new pane afterwards.
				fx_unit_layouts_tilepane = new TilePane(12.0, 12.0);
				fx_unit_layouts_tilepane.getStyleClass().add("unit_layouts_tilepane");
				fx_unit_layouts_tilepane.setPrefColumns(1);
				fx_unit_layouts_tilepane.getChildren().addAll(workingCollection);
				fx_all_units_scrollpane.setContent(fx_unit_layouts_tilepane);
				// Reapplies the selection so the new panels get their active or inactive look;
				// single-unit mode keeps its first active unit, and an empty list passes "".
				mContext.mLayoutViewRoot.update_active_units(trigger_protocol_active_group,active_units.size()>0 ? active_units.get(0).getSkyport_id() : "");
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		}
    }

	/**
	 * Reorders only when the unit already has a UI group that differs from its current group, or
	 * its formatted name changed; e.g. a unit moved from group 1 to 3 has mUIGroup 1, which
	 * differs from 3, so orderUnits runs.
	 */
	public void refreshUnitGroup(FlashDevice flashDevice) {
		if ((flashDevice.mUIGroup == 0 || flashDevice.mUIGroup == flashDevice.getGroup()) && flashDevice.getFormatedFriendlyName().equals(flashDevice.mPreviousFriendlyName)) {
			return;
		}
		// The cached name is refreshed first so orderUnits sees the new name as the one to apply.
		flashDevice.mPreviousFriendlyName = flashDevice.getFormatedFriendlyName();
		orderUnits();
    }
}
