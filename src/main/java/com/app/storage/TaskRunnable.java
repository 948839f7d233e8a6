/*
 * Runs on the thread that TaskQueue.enqueue starts, builds the Task for the job there and passes
 * it to the queue's addTask.
 */
package com.app.storage;

import com.core.jobs.RequestJob;
import com.core.tasks.Task;

final class TaskRunnable implements Runnable {

    final TaskQueue queue;
    private final RequestJob job;

    TaskRunnable(TaskQueue queue, RequestJob job) {
        this.queue = queue;
        this.job = job;
    }

    public final void run() {
        Task task = new Task(this.job);
        this.queue.addTask(task);
    }

}
