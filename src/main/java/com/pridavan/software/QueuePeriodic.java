package com.pridavan.software;

import java.util.ArrayList;
import java.util.Arrays;

// is it possible to used a Deque???
public class QueuePeriodic {
	
	public QueuePeriodic() {
		
	}
	
	public QueuePeriodic(Task... TaskArgs) { // TaskArgs = tuple of passed arguments of type Task
		
		this.addPeriodicTask(new ArrayList<Task>( Arrays.asList(TaskArgs)) );
		
		// This replaces the schedule built above with mTaskList itself, so both fields hold one
		// list until the next addPeriodicTask replaces mTaskList.
		mPeriodicSchedule = mTaskList; // if circular logic is used then it is beneficial if 'index 0' is occupied 
	}
	
	public void addPeriodicTask(Task... TaskArgs) {
		this.addPeriodicTask(new ArrayList<Task>( Arrays.asList(TaskArgs)) );
	}
	
	/**
	 * New tasks go in front of older ones, in a freshly built list, so a list handed out earlier
	 * is never changed in place. The schedule is rebuilt and restarts at index 0.
	 */
	public void addPeriodicTask(ArrayList<Task> TaskList) {
		
		synchronized(mLock) {
			
			// new tasks go in front of the previously added ones
			ArrayList<Task> previousList = mTaskList;
			
			mTaskList = new ArrayList<Task>();
			mTaskList.addAll(TaskList);
			mTaskList.addAll(previousList);
		}
		
		createSchedule();
	}
	
	/**
	 * Each column pass adds entry N of every group, then the whole task list. Example: groups
	 * [a0,a1] and [b0], task list T, mMaxGroupSize 2 gives a0 b0 T a1 T. mMaxGroupSize must cover
	 * the largest group, or later entries are skipped.
	 */
	protected void createSchedule() {
		
		synchronized(mLock) {
			
			int groupCount = mGroupList.size();
			
			mPeriodicSchedule = new ArrayList<Task>();
			mNextIndex = 0;
			
			// interleave one entry of every group with the full task list on each pass
			for (int columnIndex = 0; columnIndex < mMaxGroupSize; columnIndex++) {
				for (int rowIndex = 0; rowIndex < groupCount+1; rowIndex++)
				{
					if (rowIndex < groupCount) {
						
						ArrayList<ArrayList<Task>> selectedList = mGroupList.get(rowIndex);
						
						if (columnIndex < selectedList.size())
							mPeriodicSchedule.addAll( selectedList.get(columnIndex) );
					}
					else
						mPeriodicSchedule.addAll(mTaskList);
				}
			}
			
			// With no group columns, the loop adds nothing, so the plain task list is used on its
			// own.
			if (mMaxGroupSize == 0)
				mPeriodicSchedule.addAll(mTaskList);
			
			
			// A task that appears several times keeps the index of its last position.
			int taskIndex = 0;
			for (Task t : mPeriodicSchedule) {
				t.mPeriodicIndex = taskIndex++;
			}
		}
	}
	
	/**
	 * After this, head and next return null until tasks are added again.
	 */
	public void reset() { // if this is used then be sure to restart toggling and inserting!
		
		synchronized(mLock) {

			mPeriodicSchedule = new ArrayList<Task>();
			mTaskList = new ArrayList<Task>();
			mGroupList = new ArrayList<ArrayList<ArrayList<Task>>>();
			mMaxGroupSize = 0;
			mNextIndex = 0;
		}
	}
	
	public Task head() {
		
		synchronized(mLock) {
			
			// Wrapping here also covers a schedule that shrank after a rebuild.
			if (mNextIndex >= mPeriodicSchedule.size())
				mNextIndex = 0;
			
			// get selected task at the index for a view/peek operation
			return ( mPeriodicSchedule.isEmpty() ) ? null : mPeriodicSchedule.get(mNextIndex);
		}
	}
	
	public Task next() {
		
		synchronized(mLock) {
			
			if (mNextIndex >= mPeriodicSchedule.size())
				mNextIndex = 0;
			
			// get selected task at the index and advance the index by one step with selected task
			return (mPeriodicSchedule.isEmpty() ) ? null : mPeriodicSchedule.get(mNextIndex++);
		}
	}
	
	/**
	 * This counts schedule slots, not distinct tasks, since grouping repeats the task list once
	 * per column.
	 */
	public int size() {
		
		synchronized(mLock) {
			return mPeriodicSchedule.size();
		}
	}
	
	protected ArrayList<Task> mPeriodicSchedule = new ArrayList<Task>(); // #jvmFollowup: better to use LinkedList?
	protected ArrayList<Task> mTaskList = new ArrayList<Task>();
	
	protected ArrayList<ArrayList<ArrayList<Task>>> mGroupList = new ArrayList<ArrayList<ArrayList<Task>>>();
	protected int mMaxGroupSize = 0;
	
	protected int mNextIndex = 0;
	
	/**
	 * This guards every field above.
	 */
	protected Object mLock = new Object();
}
