/*
 * Task whose type is always Constants.IOT_TASK_TRIGGER; each constructor forwards to the matching
 * Task constructor, and accept hands this object to the dispatcher.
 */
package com.pridavan.software;

public class TaskTrigger extends Task {
	
	public TaskTrigger() { super(Constants.IOT_TASK_TRIGGER, 0, 0, 0); }
	public TaskTrigger(int task_state, long arg, long value) { super(Constants.IOT_TASK_TRIGGER, task_state, arg, value); }
	public TaskTrigger(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(Constants.IOT_TASK_TRIGGER, task_state, arg, value, bridgeDevice); }
	public TaskTrigger(int task_state, long arg, long value, FlashDevice flashDevice) { super(Constants.IOT_TASK_TRIGGER, task_state, arg, value, flashDevice); }
	public TaskTrigger(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(Constants.IOT_TASK_TRIGGER, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		// The argument is typed TaskTrigger here, so Java selects the dispatch method for that
		// type at compile time rather than the one for Task.
		taskHandler.dispatch(this);
	}
}
