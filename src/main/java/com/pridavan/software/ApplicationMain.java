/*
 * Starts the desktop application and owns the startup state. The constructor builds the shared
 * Context: logger, utilities, bridge manager, a table from command names to SDK indexes, the core
 * and UI operation threads, dispatchers and handlers, and the SDK API handle. It then writes two
 * auto-off options to that handle and, when an internet check passes, loads firmware news lists
 * into a static list. JavaFX constructs the class and calls init and then start, which queues the
 * first init task and starts the core operation thread. The remaining helpers read and write
 * local_units.txt and a JSON preferences file in the local folder, and static fields hold the
 * Skyport module, the main screen controller and the connection flag for the rest of the program.
 */
package com.pridavan.software;

import com.google.gson.Gson;

import pridavan.Identifiers;
import pridavan.Skyport_Module;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

public class ApplicationMain extends Application
{
	public static final String APP_NAME = "Pridavan Studio";
	public final static boolean DEBUG_PRINT = false;
	public static final double  UNREACHABLE_OPACITY = 0.1;
	public static final double UNREACHABLE_TEXT_OPACITY = 0.3;
	public static final double ACTIVE_OPACITY = 1.0;
	public static final double INACTIVE_OPACITY = 0.7;
	public static final int UNIT_PANE_WIDTH = 350;
	public static final int UNIT_PANE_HEIGHT = 600;
	public static final int TREE_ITEM_HEIGHT = 37;
	public static final int TREEVIEW_BASIC_HEIGHT = 185;
	public static final int LEFTPANEL_FIXED_WIDTH = 175;
	public static final int BASE_WIDTH = 180;
	public static final String SW_Revision = "1.3.2513";

	/**
	 * Filled only by import_units_firmware, one entry per bracketed family header. Both news lists
	 * append to this one list, USB entries first, and no duplicates are removed.
	 */
	public final static ArrayList<FirmwareOnline> newest_firmwares = new ArrayList<>();
	private static Skyport_Module skyport = null;
	private static LayoutViewRoot main_screen_controller;
	private static boolean internet_connection;
	private final static LogWrapper logger = LogWrapper.getLogger(ApplicationMain.class.getName());
	public Context mContext;
	public static boolean mIsInitializedStatic = false;
	public boolean mIsInitialized = false;
	static {
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", APP_NAME);
	}
	public ApplicationMain()
	{
		// Init context
		this.mContext = new Context();
		this.mContext.mLogger = new LogWrapper();
		this.mContext.mMainClass = this;
		this.mContext.mApplication = this;
		// Util gets the context first because the next line asks it for the application directory,
		// so the order of these assignments matters.
		this.mContext.mUtil = new Util(this.mContext);
		this.mContext.mAppDirectory = this.mContext.mUtil.getAppDirectory();
		this.mContext.mBridgeManager = new BridgeManager(this.mContext);
		// command indexes
		try
		{
			// Maps each command name string to its SDK index constant. Any failure while filling
			// the map is caught, and construction continues with the entries added so far.
			this.mContext.mCommandIndexes.put("ELSP_CMD_PADDING", Constants.IOT_INDEX_PADDING);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FILLER", Constants.IOT_INDEX_FILLER);
			this.mContext.mCommandIndexes.put("ELSP_CMD_AUDIO", Constants.IOT_INDEX_AUDIO);
			this.mContext.mCommandIndexes.put("ELSP_CMD_CELL_STATUS", Constants.IOT_INDEX_CELL_STATUS);
			this.mContext.mCommandIndexes.put("ELSP_CMD_SCAN_UNIT", Constants.IOT_INDEX_SCAN_UNIT);
			this.mContext.mCommandIndexes.put("ELSP_CMD_HEAD_STATUS", Constants.IOT_INDEX_HEAD_STATUS);
			this.mContext.mCommandIndexes.put("ELSP_CMD_MOD_FSTOP", Constants.IOT_INDEX_MOD_FSTOP);
			this.mContext.mCommandIndexes.put("ELSP_CMD_MOD_PERCENTAGE", Constants.IOT_INDEX_MOD_PERCENTAGE);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FLASH_FSTOP", Constants.IOT_INDEX_FLASH_FSTOP);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FRIENDLY_NAME", Constants.IOT_INDEX_FRIENDLY_NAME);
			this.mContext.mCommandIndexes.put("ELSP_CMD_WRITE_EEPROM", Constants.IOT_INDEX_WRITE_EEPROM);
			this.mContext.mCommandIndexes.put("ELSP_CMD_TRIG", Constants.IOT_INDEX_TRIGGER);
			this.mContext.mCommandIndexes.put("ELSP_CMD_UNIT_INFO", Constants.IOT_INDEX_UNIT_INFO);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FLASH_COUNT", Constants.IOT_INDEX_FLASH_COUNT);
			this.mContext.mCommandIndexes.put("ELSP_CMD_GROUP", Constants.IOT_INDEX_GROUP);
			this.mContext.mCommandIndexes.put("ELSP_CMD_CHARGE_MODE", Constants.IOT_INDEX_CHARGE_MODE);
			this.mContext.mCommandIndexes.put("ELSP_CMD_MOD_STATUS", Constants.IOT_INDEX_MOD_STATUS);
			this.mContext.mCommandIndexes.put("ELSP_CMD_AUTOOFF_STATUS", Constants.IOT_INDEX_AUTO_OFF);
			this.mContext.mCommandIndexes.put("ELSP_CMD_RADIO_INFO", Constants.IOT_INDEX_RADIO_INFO);
			this.mContext.mCommandIndexes.put("ELSP_CMD_SKYPORT_STATUS", Constants.IOT_INDEX_SKYPORT_STATUS);
			this.mContext.mCommandIndexes.put("ELSP_CMD_OLD_UNIT_STANDBY", Constants.IOT_INDEX_OLD_UNIT_STANDBY);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FLASH_MODE", Constants.IOT_INDEX_FLASH_MODE);
			this.mContext.mCommandIndexes.put("ELSP_CMD_WRITE", Constants.IOT_INDEX_WRITE);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FRIENDLY_NAME_PARAM", Constants.IOT_INDEX_FRIENDLY_NAME_PARAM);
			this.mContext.mCommandIndexes.put("ELSP_CMD_FRIENDLY_NAME_OFFSET", Constants.IOT_INDEX_FRIENDLY_NAME_OFFSET);
			this.mContext.mCommandIndexes.put("ELSP_CMD_PWR_CTRL", Constants.IOT_INDEX_PWR_CTRL);
			this.mContext.mCommandIndexes.put("ELSP_DIRECTION_TO_ALL_UNITS", Constants.IOT_INDEX_TO_ALL);
			this.mContext.mCommandIndexes.put("ELSP_DIRECTION_TO_SINGLE_UNIT", Constants.IOT_INDEX_TO_SINGLE);
			this.mContext.mCommandIndexes.put("ELSP_EXTRA_ENCRYPTION", Constants.IOT_INDEX_EXTRA_ENCRYPTION);
		}
		catch (Exception exception) { }
		catch (Throwable throwable) { }
		// Init dispatchers
		this.mContext.mOpThreadRxTx = new OpThreadRxTx(this.mContext);
		// These objects are only created here; the core thread does not run until start calls its
		// start method.
		this.mContext.mOpThreadCore = new OpThreadCore(this.mContext);
		this.mContext.mOpDispatcherCore = new OpDispatcherCore(this.mContext);
		this.mContext.mOpHandlerCore = new OpHandlerCore(this.mContext);
		this.mContext.mOpThreadUi = new OpThreadUi(this.mContext);
		this.mContext.mOpDispatcherUi = new OpDispatcherUi(this.mContext);
		this.mContext.mOpHandlerUi = new OpHandlerUi(this.mContext);
		// Create SDK's API object
		this.mContext.mPridavanSdk = new PridavanSdk(this.mContext);
		try {
			// A zero handle means the SDK could not create its API object. That case, like any
			// other Exception, becomes an IllegalStateException, so construction fails.
			// Non-Exception throwables are caught and construction goes on.
			this.mContext.mELIotDesktopApi = this.mContext.mPridavanSdk.factoryApi();
			if (this.mContext.mELIotDesktopApi == 0)
			{
				throw new Exception("Could not create ELIotDesktopApi");
			}
		}
		catch (Exception exception) { throw new IllegalStateException(exception.getMessage(), exception); }
		catch (Throwable throwable) { }
		// Set temporary options
		this.mContext.mPridavanSdk.set(this.mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_AUTO_OFF_MODE, (byte) 1);
		this.mContext.mPridavanSdk.set(this.mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_AUTO_OFF_MINUTES, (byte) 120);
		// Internet connection
		setInternet_connection(UtilFunctions.check_internet_connection());
		if (isInternet_connection())
		{
			// Each returned string is opened as a URL by import_units_firmware, so it must be a
			// full URL, either local or remote.
			String firmwareUsbUrl = this.mContext.mUtil.tryGetLocalFile("firmware_news.txt", Identifiers.USB_FIRMWARE_NEWS_FILE_URL);
			import_units_firmware(firmwareUsbUrl);
			String firmwareSkyportUrl = this.mContext.mUtil.tryGetLocalFile("firmware_skyport_news.txt", Identifiers.SKYPORT_FIRMWARE_NEWS_FILE_URL);
			import_units_firmware(firmwareSkyportUrl);
		}
	}
	public static void main(String[] args )
	{
		try
		{
			ApplicationMain.logger.activity("Start program");
			// The handler is installed before JavaFX starts, so failures during startup also reach
			// it.
			setDefaultExceptionHandler();  // catch uncaught errors
			System.setProperty("el.app.name", APP_NAME);
			// Blocks until the JavaFX application exits. It creates ApplicationMain through its
			// public no-argument constructor and calls init and then start on the JavaFX thread.
			Application.launch(ApplicationMain.class, args); // start user interface
		}
		catch (Exception e) { Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); }
		catch (Throwable t) { Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); }
	}
	public static LayoutViewRoot getMain_screen_controller()
	{
		return main_screen_controller;
	}
	public static Skyport_Module getSkyport()
	{
		return skyport;
	}
	/**
	 * Method to read available firmware entries from a text file at the given URL
	 */
	private static void import_units_firmware(String firmware_info_url)
	{
		try
		{
			URL url = new URL(firmware_info_url);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
			String current_line;
			while ((current_line = br.readLine()) != null)
			{
				// Any line containing "[" starts a family block, and every bracket is removed. For
				// example, "[12]" gives the family id "12".
				if (current_line.contains("["))
				{
					//unit family found
					String family_id = current_line.replace("[", "");
					family_id = family_id.replace("]", "");
					// The six lines after a header are read in this fixed order as key:value.
					// Without a limit, split keeps only the text between the first and second
					// colon, so "fw_rev:1.4" gives "1.4". A missing line or a missing colon
					// throws, which ends the import but keeps the entries already added.
					String fw_rev = br.readLine().split(":")[1];
					String bootloader_rev = br.readLine().split(":")[1];
					String fw_release_notes = br.readLine().split(":", 2)[1];
					String fw_release_notes_url = br.readLine().split(":", 2)[1];
					String fw_file_name = br.readLine().split(":")[1];
					String current_bootloader_file_name = br.readLine().split(":")[1];
					FirmwareOnline available_fw = new FirmwareOnline(family_id, fw_rev, bootloader_rev, fw_release_notes, fw_release_notes_url, fw_file_name, current_bootloader_file_name);
					newest_firmwares.add(available_fw);
				}
			}
			br.close();
		}
		catch (Throwable e) {}
	}
	public static boolean isInternet_connection()
	{
		return internet_connection;
	}
	public static void launch()
	{
		// This path starts without Application.launch. start(null) makes start create its own
		// Stage. Platform.runLater needs the JavaFX toolkit to be running already.
		ApplicationMain mainClass = new ApplicationMain();
		mainClass.init();
		Platform.runLater(() -> {
			mainClass.start(null);
		});
		// Polls every five seconds until the context reports it is initialized, and ignores
		// interrupts. Calling this from the JavaFX thread would block the queued start call
		// forever.
		while (!mainClass.mContext.mIsInitialized)
		{
			try {
				Thread.sleep(5000);
			}
			catch (InterruptedException e) { }
		}
	}
	private static void setDefaultExceptionHandler()
	{
		try
		{
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
				// define exit code
				int code = e.hashCode();
				if (code == 0) code = 0x33;

				// kill app if it has not already terminated after 10 seconds
				Thread killer = new Thread() {
					@Override
					public void run()
					{
						try { Thread.sleep(10000); }
						catch (Throwable e) { }
						System.exit(0x33);
					}
				};
				killer.start();

				// notify user then kill the app
				try
				{
					logger.error("An uncaught error occurred in the thread " + t.getName(), e);
					UtilFunctions.isOk(Alert.AlertType.ERROR, "An error occurred", "An unexpected error occurred.", "The application will now stop.");
				}
				catch (Exception ee) { }
				System.exit(code);
			});
		}
		catch (Exception e)
		{
			// If registration fails, the app runs on without a global handler.
			logger.error("An error occurred while registering the default exception handler", e);
		}
	}
	private static void setInternet_connection(boolean internet_connection)
	{
		ApplicationMain.internet_connection = internet_connection;
	}
	public static void setMain_screen_controller(LayoutViewRoot main_screen_controller)
	{
		ApplicationMain.main_screen_controller = main_screen_controller;
	}
	public static void setSkyport(Skyport_Module skyportModule)
	{
		skyport = skyportModule;
	}
	protected StoredPreferences getDefaultPreferences()
	{
		// These defaults are used both to create a missing preferences file and as the fallback
		// when the file cannot be read.
		StoredPreferences defaultPreferences = new StoredPreferences();
		defaultPreferences.lastUsedBridgeName = "";
		defaultPreferences.lastUsedSkyportChannel = "1";
		defaultPreferences.lastUsedAutoRefreshMode = Constants.REFRESH_MODE_AUTO;
		return defaultPreferences;
	}
	public void init()
	{
		Platform.setImplicitExit(false); // to keep JavaFX Thread running even after Stage is closed
	}
	public void initLocalUnits()
	{
		// Creates an empty file if none exists and stores only its first line. An empty or
		// unreadable file leaves mLocalUnits as "", never null. createNewFile does not create
		// missing parent folders.
		final File local_units_file = new File(Identifiers.PRIDAVAN_LOCAL_FOLDER + "local_units.txt");
		String firstLine = null;
		if (!local_units_file.exists())
		{
			try
			{
				local_units_file.createNewFile();
			}
			catch (IOException e) { }
		}
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(local_units_file))) ;
			firstLine = br.readLine();
			br.close();
		}
		catch (IOException e) { }
		this.mContext.mLocalUnits = firstLine != null ? firstLine : "";
	}
	public void initPreferencesFile()
	{
		File localPreferencesFile = new File(Identifiers.PRIDAVAN_LOCAL_FOLDER + Constants.LOCAL_PREFERENCES_FILE);
		// An existing file is never overwritten here. After the read-back, mStoredPreferences is
		// never null, because a failed read falls back to the defaults.
		if (!localPreferencesFile.exists())
		{
			Gson gson = new Gson();
			BufferedWriter bw = null;
			try
			{
				localPreferencesFile.createNewFile();
				String defaultPreferences = gson.toJson(this.getDefaultPreferences());
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localPreferencesFile), "UTF-8"));
				bw.write(defaultPreferences);
				bw.newLine();
				bw.flush();
			}
			catch (Exception e) { }
			catch (Throwable e) { }
			try { if (bw != null) bw.close(); }
			catch (Exception e) { }
		}
		StoredPreferences storedPreferences = this.readPreferencesFile();
		this.mContext.mStoredPreferences = (storedPreferences != null) ? storedPreferences : this.getDefaultPreferences();
	}
	protected StoredPreferences readPreferencesFile()
	{
		// Reads the whole file as UTF-8 JSON and parses it with Gson. Any failure returns null,
		// and Gson also returns null for an empty file.
		File localPreferencesFile = new File(Identifiers.PRIDAVAN_LOCAL_FOLDER + Constants.LOCAL_PREFERENCES_FILE);
		Gson gson = new Gson();
		StoredPreferences storedPreferences = null;
		FileInputStream inputStream = null;
		try
		{
			inputStream = new FileInputStream(localPreferencesFile);
			// The buffer size comes from the file length cast to int.
			byte[] jsonData = new byte[(int) localPreferencesFile.length()];
			inputStream.read(jsonData);
			String jsonString = new String(jsonData, "UTF-8");
			storedPreferences = gson.fromJson(jsonString, StoredPreferences.class);
		}
		catch (Exception e) { }
		catch (Throwable e) { }
		try { if (inputStream != null) inputStream.close(); }
		catch (Exception e) { }
		return storedPreferences;
	}
	public void start(Stage primaryStage)
	{
		// Save main stage handler
		this.mContext.mPrimaryStage = (primaryStage != null) ? primaryStage : new Stage();
		// Launch init task
		this.mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(Constants.INIT_TASK_STATE_0, 0L, 0L));
		// Start Operation Thread / Dispatcher / Handler
		this.mContext.mOpThreadCore.start();
	}
	/**
	 * JavaFX calls this on exit, and nothing is released here.
	 */
	public void stop()
	{
	}
	// File handling
		public void updateLocalUnits()
		{
			// Overwrites the whole file with mLocalUnits and a newline, in the platform default
			// charset. initLocalUnits reads back only the first line, so a value with line breaks
			// will not come back intact.
			final File local_units_file = new File(Identifiers.PRIDAVAN_LOCAL_FOLDER + "local_units.txt");
			BufferedWriter bw = null;
			if (!local_units_file.exists())
			{
				try
				{
					local_units_file.createNewFile();
				}
				catch (IOException e) { }
			}
			try
			{
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(local_units_file)));
				bw.write(this.mContext.mLocalUnits);
				bw.newLine();
				bw.flush();
			}
			catch (IOException e) { }
			if (bw != null)
			{
				try
				{
					bw.close();
				}
				catch (IOException e) { }
			}
		}
		public void writePreferencesFile(StoredPreferences storedPreferences)
		{
			// Overwrites the file with the Gson JSON of the given object and ignores failures, so
			// the old file may remain. It does not update mContext.mStoredPreferences.
			File localPreferencesFile = new File(Identifiers.PRIDAVAN_LOCAL_FOLDER + Constants.LOCAL_PREFERENCES_FILE);
			Gson gson = new Gson();
			BufferedWriter bw = null;
			try
			{
				String preferencesString = gson.toJson(storedPreferences);
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localPreferencesFile), "UTF-8"));
				bw.write(preferencesString);
				bw.newLine();
				bw.flush();
			}
			catch (Exception e) { }
			catch (Throwable e) { }
			try { if (bw != null) bw.close(); }
			catch (Exception e) { }
		}
}
