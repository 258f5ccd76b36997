/*
 * Holds a service's answer as read-only fields: a return code and its message text, exposed only
 * through getters.
 */
package com.belrebex.base.component.aace.model;

/**
 * A service's answer: its return code (0 is success) and message.
 */
public class AceResponse {

    /**
     * Zero means the call succeeded; any other value is a failure code.
     */
    private int retcode;
    private String retMsg;

    public int getRetcode() {
        return retcode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
