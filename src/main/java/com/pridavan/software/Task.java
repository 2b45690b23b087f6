/*
 * Base unit of work held by the queues: a type code, a state, two numeric arguments, optional
 * devices and byte payloads. Subclasses fix the type code and override accept; here accept does
 * nothing.
 */
package com.pridavan.software;

import java.util.ArrayList;
import java.util.TreeMap;

public class Task {
	
	public Task() {}
	
	public Task(int task_type, int task_state, long arg, long value) {
		
		this.mTaskIndex = task_type;
		this.mTaskState = task_state;
		this.mArg = arg;
		this.mValue = value;
	}
	
	public Task(int task_type, int task_state, long arg, long value, BridgeDevice bridgeDevice) {
		
		this.mTaskIndex = task_type;
		this.mTaskState = task_state;
		this.mArg = arg;
		this.mValue = value;
		this.mBridgeDevice = bridgeDevice;
	}
	
	public Task(int task_type, int task_state, long arg, long value, FlashDevice flashDevice) {
		
		this.mTaskIndex = task_type;
		this.mTaskState = task_state;
		this.mArg = arg;
		this.mValue = value;
		this.mFlashDevice = flashDevice;
	}
	
	public Task(int task_type, int task_state, long arg, long value, BridgeDevice bridgeDevice, FlashDevice flashDevice) {
		
		this.mTaskIndex = task_type;
		this.mTaskState = task_state;
		this.mArg = arg;
		this.mValue = value;
		this.mBridgeDevice = bridgeDevice;
		this.mFlashDevice = flashDevice;
	}
	
	public void accept(OpDispatcher opDispatcher) throws InterruptedException {}
	
	/**
	 * Holds the task_type passed to a constructor; stays -1 when the no-arg constructor is used.
	 */
	public long mTaskIndex = -1;
	public int mTaskState = 0;
	public long mArg = 0;
	public long mValue = 0;
	
	public BridgeDevice mBridgeDevice = null;
	public FlashDevice mFlashDevice = null;
	
	/**
	 * Set by QueuePeriodic.createSchedule to the task's schedule position; a task listed there
	 * twice keeps the later position.
	 */
	public int mPeriodicIndex = 0;
	
	public byte[] mValues = new byte[] {};
	
	public ArrayList<byte[]> mValuesList = new ArrayList<byte[]>();
	
	/**
	 * Byte keys sort as signed values, so iteration visits keys 0x80 to 0xFF before 0x00.
	 */
	public TreeMap<Byte, Byte> mValueMap = new TreeMap<Byte, Byte>();
	public TreeMap<Byte, byte[]> mValuesMap = new TreeMap<Byte, byte[]>();

	
	
}
