/*
 * Carries one text String, stored as given and possibly null.
 */
package com.belrebex.core.eventbus;

/**
 * 修改撤回文字
 */
public class EventRevokeText {
    public EventRevokeText( String text ) {
        this.text = text;
    }

    public String text;
}
