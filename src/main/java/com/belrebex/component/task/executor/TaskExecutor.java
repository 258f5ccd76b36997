/*
 * Hands each task to RxJava's io scheduler, whose thread pool grows on demand; the returned
 * Disposable is dropped, so tasks can't be cancelled.
 */
package com.belrebex.component.task.executor;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on a background thread.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        Schedulers.io().scheduleDirect(task);
    }
}
