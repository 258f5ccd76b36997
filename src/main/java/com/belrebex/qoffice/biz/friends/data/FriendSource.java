/*
 * Holds source codes as int constants and cannot be instantiated.
 */
package com.belrebex.qoffice.biz.friends.data;

/**
 * Where a person shown to the user was found.
 */
public final class FriendSource {

    /**
     * The zero code, the value an int field holds before anything sets it.
     */
    public static final int SOURCE_NULL = 0;

    private FriendSource() {
    }
}
