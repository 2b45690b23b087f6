/*
 * Task whose type is always Constants.IOT_TASK_INIT; each constructor forwards to the matching
 * Task constructor, one also keeps a string array, and accept hands this object to the dispatcher.
 */
package com.pridavan.software;

public class TaskInit extends Task {
	
	public TaskInit() { super(Constants.IOT_TASK_INIT, 0, 0, 0); }
	public TaskInit(int task_state, String[] string_pair) {
		
		super(Constants.IOT_TASK_INIT, task_state, 0, 0);
		
		// The array is kept by reference, so later changes by the caller show here.
		this.mStrings = string_pair;
	}
	public TaskInit(int task_state, long arg, long value) { super(Constants.IOT_TASK_INIT, task_state, arg, value); }
	public TaskInit(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(Constants.IOT_TASK_INIT, task_state, arg, value, bridgeDevice); }
	public TaskInit(int task_state, long arg, long value, FlashDevice flashDevice) { super(Constants.IOT_TASK_INIT, task_state, arg, value, flashDevice); }
	public TaskInit(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(Constants.IOT_TASK_INIT, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher opDispatcher) throws InterruptedException {
		
		// The argument's static type is TaskInit, so Java picks which dispatch method to call from
		// that type at compile time.
		opDispatcher.dispatch(this);
	}
	
	public String[] mStrings;
}
