package com.pridavan.software;

public class TaskStatus extends Task {
	
	public TaskStatus() { super(8, 0, 0, 0); }
	public TaskStatus(int task_state, long arg, long value) { super(8, task_state, arg, value); }
	public TaskStatus(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(8, task_state, arg, value, bridgeDevice); }
	public TaskStatus(int task_state, long arg, long value, FlashDevice flashDevice) { super(8, task_state, arg, value, flashDevice); }
	public TaskStatus(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(8, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		taskHandler.dispatch(this);
	}
}
