/*
 * Task whose type is always Constants.IOT_TASK_INSERT; every constructor just forwards to the
 * matching Task constructor, and accept hands this object to the dispatcher.
 */
package com.pridavan.software;

public class TaskInsert extends Task {
	
	public TaskInsert() { super(Constants.IOT_TASK_INSERT, 0, 0, 0); }
	public TaskInsert(int task_state, long arg, long value) { super(Constants.IOT_TASK_INSERT, task_state, arg, value); }
	public TaskInsert(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(Constants.IOT_TASK_INSERT, task_state, arg, value, bridgeDevice); }
	public TaskInsert(int task_state, long arg, long value, FlashDevice flashDevice) { super(Constants.IOT_TASK_INSERT, task_state, arg, value, flashDevice); }
	public TaskInsert(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(Constants.IOT_TASK_INSERT, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		// Here this has static type TaskInsert, so Java chooses the dispatch method from that type
		// at compile time, not from Task.
		taskHandler.dispatch(this);
	}
}
