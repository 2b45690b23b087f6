package com.pridavan.software;

import java.util.ArrayDeque;

/**
 * The ArrayDeque keeps insertion order (first in, first out) and does not sort by priority.
 */
public class QueuePriority {
	
	public Task head() {
		
		synchronized (mQueue) {
			return mQueue.peek();
		}
	}
	
	public void add(Task task) { // offer?
		
		synchronized (mQueue) {
			// ArrayDeque rejects null, so a null task throws here.
			mQueue.add(task);
		}
	}
	
	public Task pop() {
		
		synchronized (mQueue) {
			
			// remove selected task at the front for a destructive peek operation
			return mQueue.poll(); // do I want to peek at the object and decide if I want to pop it?
		}
	}
	
	public boolean isEmpty() {
		
		synchronized (mQueue) {
			// A null from peek can only mean empty, because nulls never get in.
			return (null == mQueue.peek() );
		}
	}
	
	
	// not thread safe by itself, guarded by synchronizing on it
	protected ArrayDeque<Task> mQueue = new ArrayDeque<Task>();
}
