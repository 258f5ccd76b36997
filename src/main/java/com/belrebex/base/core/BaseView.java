package com.belrebex.base.core;

/**
 * What a presenter may ask of any screen.
 */
public interface BaseView {

    /**
     * Presenters use this to report error messages.
     */
    void showToast(String message);
}
