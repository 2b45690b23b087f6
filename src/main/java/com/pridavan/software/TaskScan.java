/*
 * Task whose type is always Constants.IOT_TASK_SCAN; each constructor forwards its arguments to
 * the matching Task constructor, and accept passes this object on to the dispatcher.
 */
package com.pridavan.software;

public class TaskScan extends Task {
	
	public TaskScan() { super(Constants.IOT_TASK_SCAN, 0, 0, 0); }
	public TaskScan(int task_state, long arg, long value) { super(Constants.IOT_TASK_SCAN, task_state, arg, value); }
	public TaskScan(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(Constants.IOT_TASK_SCAN, task_state, arg, value, bridgeDevice); }
	public TaskScan(int task_state, long arg, long value, FlashDevice flashDevice) { super(Constants.IOT_TASK_SCAN, task_state, arg, value, flashDevice); }
	public TaskScan(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(Constants.IOT_TASK_SCAN, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		// Because this is typed TaskScan here, the dispatch method is chosen for that type at
		// compile time rather than for Task.
		taskHandler.dispatch(this);
	}
}
