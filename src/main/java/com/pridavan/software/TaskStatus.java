package com.pridavan.software;

public class TaskStatus extends Task {
	
	public TaskStatus() { super(8, 0, 0, 0); }
	public TaskStatus(int task_group, long arg, long value) { super(8, task_group, arg, value); }
	public TaskStatus(int task_group, long arg, long value, BridgeDevice bridgeDevice) { super(8, task_group, arg, value, bridgeDevice); }
	public TaskStatus(int task_group, long arg, long value, FlashDevice flashDevice) { super(8, task_group, arg, value, flashDevice); }
	public TaskStatus(int task_group, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(8, task_group, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		taskHandler.dispatch(this);
	}
}
