/*
 * Every hook is empty and doInBackground returns null, so a subclass overrides only what it needs,
 * and onSuccess otherwise receives null.
 */
package com.belrebex.component.task.callback;

/**
 * A task run by an activity's runTask: doInBackground runs off the main thread, the others on it.
 */
public class AsyncCallback<T> {

    public void onStart() {
    }

    public T doInBackground() throws Exception {
        return null;
    }

    public void onSuccess(T data) {
    }

    public void onError(Throwable error) {
    }

    public void onFinish() {
    }
}
