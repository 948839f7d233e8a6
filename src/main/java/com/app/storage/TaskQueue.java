/*
 * Singleton queue of Tasks in which only the head runs: addTask starts a task when it becomes the
 * sole entry, and takeTask removes the head, records it as current and starts the next one.
 * enqueue merges consecutive BatchRequest jobs into one pending batch, whose items go to the next
 * non-batch job. TaskRunnable then wraps that job and adds it from a new thread.
 */
package com.app.storage;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.core.batch.BatchRequest;
import com.core.jobs.JobItem;
import com.core.jobs.RequestJob;
import com.core.tasks.Task;

public class TaskQueue extends ConcurrentLinkedQueue {

    private static volatile TaskQueue instance = null;
    private BatchRequest pendingBatch = null;
    private Task current = null;

    private TaskQueue() {
    }

    public static TaskQueue getInstance() {
        if (TaskQueue.instance == null) {
            synchronized (TaskQueue.class) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        return TaskQueue.instance;
    }

    private Task peekHead() {
        Task task = null;
        if (this.size() > 0) {
            task = (Task) super.peek();
        }
        return task;
    }

    private void dispatchHead() {
        Task task = this.peekHead();
        if (task != null) {
            task.execute();
        }
    }

    public final void enqueue(RequestJob job) {
        if (job instanceof BatchRequest) {
            if (this.pendingBatch == null) {
                this.pendingBatch = (BatchRequest) job;
                this.pendingBatch.startBatch();
            } else {
                // Later batches only contribute their items; startBatch runs once, on the first
                // batch.
                this.pendingBatch.addItems(((BatchRequest) job).getItems());
            }
        } else {
            if (this.pendingBatch != null) {
                // For example, two batches followed by a plain job: the plain job receives both
                // batches' items, and the pending batch is cleared.
                for (JobItem item : (List<JobItem>) this.pendingBatch.getItems()) {
                    job.addItem(item);
                }
                this.pendingBatch = null;
            }
            new Thread(new TaskRunnable(this, job)).start();
        }
    }

    public final void addTask(Task task) {
        synchronized (this) {
            super.add(task);
            // A size of one means the queue was empty and nothing was running, so the new head has
            // to be started here.
            if (this.size() == 1) {
                this.dispatchHead();
            }
        }
    }

    public final synchronized Task takeTask() {
        Task task = null;
        if (this.size() > 0) {
            task = (Task) super.poll();
            this.current = task;
            this.dispatchHead();
        }
        return task;
    }

    public Object peek() {
        return this.peekHead();
    }

}
