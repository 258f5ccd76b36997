/*
 * Pairs a fixed uid and name with one changeable flag, which MeetingRoomAdminAdapter reads to show
 * or hide a row's delete control.
 */
package com.belrebex.qoffice.biz.contacts.model;

/**
 * A person's row in a list that can remove people; the row offers delete unless told not to.
 */
public class ListUserVo {

    private final String uid;
    private final String name;
    /**
     * Starts true, so every row built by ListUserMapper offers delete until a caller clears it.
     */
    private boolean showDelete = true;

    public ListUserVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
