/*
 * An announcement reduced to the title that the work page lists.
 */
package com.belrebex.qoffice.biz.work.model.worklist;

/**
 * An announcement as the work page lists it.
 */
public class WorkNotice {

    private String title;

    public WorkNotice(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
