package com.belrebex.base.core.utils;

/**
 * The answer of a remote call: its data, or the error's code and message.
 */
public interface ApiCallback<T> {

    void onDataReceived(T data);

    void onException(int code, String msg);
}
