package com.pridavan.software;

public class TaskInit extends Task {
	
	public TaskInit() { super(4, 0, 0, 0); }
	public TaskInit(int task_state, String[] string_pair) {
		
		super(4, task_state, 0, 0);
		
		this.mStrings = string_pair;
	}
	public TaskInit(int task_state, long arg, long value) { super(4, task_state, arg, value); }
	public TaskInit(int task_state, long arg, long value, BridgeDevice bridgeDevice) { super(4, task_state, arg, value, bridgeDevice); }
	public TaskInit(int task_state, long arg, long value, FlashDevice flashDevice) { super(4, task_state, arg, value, flashDevice); }
	public TaskInit(int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) { super(4, task_state, arg, value, bridgeDevice, flashDevice); }

	@Override
	public void accept(OpDispatcher opDispatcher) throws InterruptedException {
		
		opDispatcher.dispatch(this);
	}
	
	public String[] mStrings;
}
