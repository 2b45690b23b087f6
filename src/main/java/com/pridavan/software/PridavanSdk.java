/*
 * Loads the native SDK library when the class is initialized and declares its native entry points,
 * which take opaque long handles for the SDK API, a bridge device and a flash unit. The app
 * methods take the task parameters of the native task calls, without the API handle. They wrap the
 * two device handles in new BridgeDevice and FlashDevice objects and pass a task, chosen by index,
 * to one of the Context's core or UI queues or dispatchers. A Context must be given at
 * construction, since each routing method reads its workers.
 */
package com.pridavan.software;

public class PridavanSdk
{
	/**
	 * Passed to every FlashDevice and BridgeDevice built here; its core and UI workers receive the
	 * routed tasks.
	 */
	public Context mContext;
	static
	{
		try
		{
			// Both branches build the library name from the specification version in the package
			// manifest followed by ".0".
			if (Util.isWindows())
			{
				// loadLibrary adds the platform prefix and suffix and searches java.library.path.
				System.loadLibrary("PridavanSoftwareSdk"+ApplicationMain.class.getPackage().getSpecificationVersion()+".0");
			}
			else
			{
				// An absolute path under user.dir, so the dylib must sit in the directory the JVM
				// was started from.
				String libraryPath = System.getProperty("user.dir")+"/"+"libPridavanSoftwareSdk"+ApplicationMain.class.getPackage().getSpecificationVersion()+".0"+".dylib";
				System.load(libraryPath);
			}
		}
		catch(Exception expt)
		{
			// Wrapping the failure makes class initialization fail; the first use throws this
			// error and any later use gets NoClassDefFoundError.
			throw new ExceptionInInitializerError(expt);
		}
		catch(Throwable t)
		{
			throw new ExceptionInInitializerError(t);
		}
	};
	public PridavanSdk(Context context)
	{
		this.mContext=context;
	}

	// native entry points of the SDK library
	native public int freeApi(long sdk_api);
	/**
	 * Each task call takes the API handle, a task index and state, two long values, then the
	 * bridge and flash handles, in the same order as the app methods below after the API handle.
	 */
	native public int sdkEnqueueRxTxTask(long sdk_api, int taskIndex, int taskState, long arg, long value, long sdk_bridge_obj, long sdk_flash_obj);
	native public int sdkExecuteRxTxTask(long sdk_api, int taskIndex, int taskState, long arg, long value, long sdk_bridge_obj, long sdk_flash_obj);
	native public int sdkExecuteCoreTask(long sdk_api, int taskIndex, int taskState, long arg, long value, long sdk_bridge_obj, long sdk_flash_obj);
	native public int sdkExecuteUiTask(long sdk_api, int taskIndex, int taskState, long arg, long value, long sdk_bridge_obj, long sdk_flash_obj);
	native public int send(long sdk_flash_obj, long index, long length, byte[] data);
	native public int read(long sdk_flash_obj, long index, long length, byte[] data);
	native public void trigger(long sdk_obj, int group, int pending);
	native public long factoryApi();
	native public void addProduct(long sdk_api, int productId, int field, int length, byte[] data, int commandVersion);
	native public void set(long sdk_api, long index, byte value);
	native public int bridgeDeviceGet(long sdk_bridge_obj, int index, int size, byte[] buffer);
	native public byte get(long sdk_obj, long index);

	// task indices: 4 init, 6 insert, 7 scan, 8 status, 9 trigger, 12 unit changed
	public void appEnqueueCoreTask(int taskIndex, int taskState, long arg, long value, long sdkBridgeDevice, long sdkFlashUnit)
	{
		// The wrappers are built outside the try, so a constructor failure reaches the caller,
		// while anything thrown while building or queueing a task is caught and dropped.
		FlashDevice flashDevice = new FlashDevice(mContext, sdkFlashUnit);
		BridgeDevice bridgeDevice = new BridgeDevice(mContext, sdkBridgeDevice);
		try
		{
			// Queued at medium priority on the core worker; an index with no case here, such as
			// the unit-changed task, does nothing.
			switch (taskIndex)
			{
				case Constants.IOT_TASK_INIT:mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_INSERT:mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInsert(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_SCAN:mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskScan(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_STATUS:mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskStatus(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_TRIGGER:mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskTrigger(taskState, arg, value, bridgeDevice, flashDevice));break;
				default:break;
			}
		}
		catch(Exception expt)
		{
		}
		catch(Throwable t)
		{
		}
	}

	public void appExecuteCoreTask(int taskIndex, int taskState, long arg, long value, long sdkBridgeDevice, long sdkFlashUnit)
	{
		FlashDevice flashDevice = new FlashDevice(mContext, sdkFlashUnit);
		BridgeDevice bridgeDevice = new BridgeDevice(mContext, sdkBridgeDevice);
		try
		{
			switch (taskIndex)
			{
				// Hands the task to the core dispatcher instead of queueing it, with the same task
				// set as the core enqueue path.
				case Constants.IOT_TASK_INIT:mContext.mOpDispatcherCore.dispatch(new TaskInit(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_INSERT:mContext.mOpDispatcherCore.dispatch(new TaskInsert(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_SCAN:mContext.mOpDispatcherCore.dispatch(new TaskScan(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_STATUS:mContext.mOpDispatcherCore.dispatch(new TaskStatus(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_TRIGGER:mContext.mOpDispatcherCore.dispatch(new TaskTrigger(taskState, arg, value, bridgeDevice, flashDevice));break;
				default:break;
			}
		}
		catch(Exception expt)
		{
		}
		catch(Throwable t)
		{
		}
	}

	public void appExecuteUiTask(int taskIndex, int taskState, long arg, long value, long sdkBridgeDevice, long sdkFlashUnit)
	{
		FlashDevice flashDevice = new FlashDevice(mContext, sdkFlashUnit);
		BridgeDevice bridgeDevice = new BridgeDevice(mContext, sdkBridgeDevice);
		try
		{
			switch (taskIndex)
			{
				// Same cases as the core dispatcher, routed to the UI dispatcher instead.
				case Constants.IOT_TASK_INIT:mContext.mOpDispatcherUi.dispatch(new TaskInit(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_INSERT:mContext.mOpDispatcherUi.dispatch(new TaskInsert(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_SCAN:mContext.mOpDispatcherUi.dispatch(new TaskScan(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_STATUS:mContext.mOpDispatcherUi.dispatch(new TaskStatus(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_TRIGGER:mContext.mOpDispatcherUi.dispatch(new TaskTrigger(taskState, arg, value, bridgeDevice, flashDevice));break;
				default:break;
			}
		}
		catch(Exception expt)
		{
		}
		catch(Throwable t)
		{
		}
	}

	public void appEnqueueUiTask(int taskIndex, int taskState, long arg, long value, long sdkBridgeDevice, long sdkFlashUnit)
	{
		FlashDevice flashDevice = new FlashDevice(mContext, sdkFlashUnit);
		BridgeDevice bridgeDevice = new BridgeDevice(mContext, sdkBridgeDevice);
		try
		{
			switch (taskIndex)
			{
				// The UI worker queue uses plain enqueueTask, with no priority level.
				case Constants.IOT_TASK_INIT:mContext.mOpThreadUi.enqueueTask(new TaskInit(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_INSERT:mContext.mOpThreadUi.enqueueTask(new TaskInsert(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_SCAN:mContext.mOpThreadUi.enqueueTask(new TaskScan(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_STATUS:mContext.mOpThreadUi.enqueueTask(new TaskStatus(taskState, arg, value, bridgeDevice, flashDevice));break;
				case Constants.IOT_TASK_TRIGGER:mContext.mOpThreadUi.enqueueTask(new TaskTrigger(taskState, arg, value, bridgeDevice, flashDevice));break;
				// Only the UI enqueue path builds a TaskUnitChanged; the other routing methods
				// ignore this index.
				case Constants.IOT_TASK_UNIT_CHANGED:mContext.mOpThreadUi.enqueueTask(new TaskUnitChanged(taskState, arg, value, bridgeDevice, flashDevice));break;
				default:break;
			}
		}
		catch(Exception expt)
		{
		}
		catch(Throwable t)
		{
		}
	}

	// only builds the device wrappers; no task is run
	public void appExecuteRxTxTask(int taskIndex, int taskState, long arg, long value, long sdkBridgeDevice, long sdkFlashUnit)
	{
		new FlashDevice(mContext, sdkFlashUnit);
		new BridgeDevice(mContext, sdkBridgeDevice);
	}
}
