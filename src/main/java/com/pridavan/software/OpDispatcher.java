/*
 * Overloads dispatch once for each of six task types, so Java picks the method from the task's
 * static type. Implementations may block and throw InterruptedException.
 */
package com.pridavan.software;

interface OpDispatcher {

    void dispatch(TaskScan task) throws InterruptedException;

    void dispatch(TaskStatus task) throws InterruptedException;

    void dispatch(TaskTrigger task) throws InterruptedException;

    void dispatch(TaskInit task) throws InterruptedException;

    void dispatch(TaskInsert task) throws InterruptedException;

    void dispatch(TaskUnitChanged task) throws InterruptedException;
}
