/*
 * Adapts ApiCallback for screens. Data goes to onDataSuccess, and any error's message is toasted
 * with the error code ignored.
 */
package com.belrebex.base.core.utils;

import android.content.Context;

import com.belrebex.component.utils.ToastUtil;

/**
 * A callback of a screen: the data goes to onDataSuccess, an error's message is toasted.
 */
public abstract class DataCallback<T> implements ApiCallback<T> {

    protected final Context context;

    public DataCallback(Context context) {
        this.context = context;
    }

    protected abstract void onDataSuccess(T data);

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    @Override
    public void onException(int code, String msg) {
        // The code is not used, and a null message produces a toast with no text from this
        // callback.
        ToastUtil.show(context, msg);
    }
}
