package com.belrebex.base.core.utils;

import android.content.Context;

import com.belrebex.component.utils.ToastUtil;

/**
 * The answer of a data call, on the main thread: the data, or an error that is shown to the user
 * when a context was given.
 */
public class DefaultCallback<T> {

    private final Context context;

    public DefaultCallback(Context context) {
        this.context = context;
    }

    public void onSuccess(T data) {
        onDataSuccess(data);
    }

    protected void onDataSuccess(T data) {
    }

    public void onException(int code, String error) {
        ToastUtil.show(context, error);
    }
}
