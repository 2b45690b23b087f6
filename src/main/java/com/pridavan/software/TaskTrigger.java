package com.pridavan.software;

public class TaskTrigger extends Task {
	
	public TaskTrigger() { super(9, 0, 0, 0); }
	public TaskTrigger(int task_group, long arg, long value) { super(9, task_group, arg, value); }
	public TaskTrigger(int task_group, long arg, long value, BridgeDevice bridgeDevice) { super(9, task_group, arg, value, bridgeDevice); }
	public TaskTrigger(int task_group, long arg, long value, FlashDevice flashDevice) { super(9, task_group, arg, value, flashDevice); }
	public TaskTrigger(int task_group, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(9, task_group, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher taskHandler) throws InterruptedException {
		
		taskHandler.dispatch(this);
	}
}
