/*
 * One news page as the feed offers it. enable decides whether the page has enough to be shown.
 */
package com.belrebex.qoffice.biz.work.model;

import android.text.TextUtils;

/**
 * One news page: its title, id and picture.
 */
public class YidongNewsModel {

    private String title;
    private String id;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A page needs a title, an id to open and a picture.
     */
    public boolean enable() {
        // All three strings must be non-null and non-empty. A page with a title and id but an
        // empty picture URL is not enabled.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(imageUrl);
    }
}
