/*
 * Task whose type is always Constants.IOT_TASK_STATUS; every constructor forwards to the matching
 * Task constructor, and accept hands this object to the dispatcher.
 */
package com.pridavan.software;

public class TaskStatus extends Task {
	
	public TaskStatus() { super(Constants.IOT_TASK_STATUS, 0, 0, 0); }
	public TaskStatus(int task_state, long arg, long value) { super(Constants.IOT_TASK_STATUS, task_state, arg, value); }
	public TaskStatus(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(Constants.IOT_TASK_STATUS, task_state, arg, value, bridgeDevice); }
	public TaskStatus(int task_state, long arg, long value, FlashDevice flashDevice) { super(Constants.IOT_TASK_STATUS, task_state, arg, value, flashDevice); }
	public TaskStatus(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(Constants.IOT_TASK_STATUS, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		// Here this has static type TaskStatus, so Java chooses the dispatch method from that type
		// at compile time, not from Task.
		taskHandler.dispatch(this);
	}
}
