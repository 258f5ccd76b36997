/*
 * Gives the mail screens a shared toast helper and a way to run a callback's work on RxJava's io
 * scheduler, with the results delivered on the main thread.
 */
package com.belrebex.mail.activity;

import android.util.Log;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.task.callback.AsyncCallback;
import com.belrebex.component.utils.ToastUtil;

import io.reactivex.schedulers.Schedulers;

/**
 * Base of the mail screens: tasks off the main thread, and toasts of string resources.
 */
public class MailBaseActivity extends AppBaseActivity {

    public void showToast(int resId) {
        ToastUtil.show(this, resId);
    }

    /**
     * Runs callback.onStart here, doInBackground on a worker, then onSuccess or onError, and
     * onFinish, back on the main thread; the task ends with the activity.
     */
    public <T> void runTask(String taskName, AsyncCallback<T> callback) {
        // Runs on the calling thread before any work is scheduled, so runTask is meant to be
        // called from the main thread.
        callback.onStart();
        disposables.add(Schedulers.io().scheduleDirect(() -> {
            try {
                // Only exceptions thrown by doInBackground reach onError. onSuccess and onFinish
                // run later in a posted runnable, outside this try.
                T result = callback.doInBackground();
                runOnUiThread(() -> {
                    callback.onSuccess(result);
                    callback.onFinish();
                });
            } catch (Exception e) {
                // taskName is used only as the log tag.
                Log.w(taskName, e);
                runOnUiThread(() -> {
                    callback.onError(e);
                    callback.onFinish();
                });
            }
        }));
    }
}
