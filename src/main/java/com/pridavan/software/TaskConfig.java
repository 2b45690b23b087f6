/*
 * Flash-device task with validity, revision and retry fields; its type stays -1 and accept does
 * nothing.
 */
package com.pridavan.software;

public class TaskConfig extends Task {
	
	public TaskConfig(FlashDevice flashDevice) {
		
		this.mFlashDevice = flashDevice;
	}
	
	public boolean mIsValid = false;
	
	public int mSourceRevision, mRemoteRevision;
	
	public int mTaskRetryCount = 0;
}
