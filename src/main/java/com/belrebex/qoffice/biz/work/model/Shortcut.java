/*
 * An app tile on a card, read from the server. BaseSceneHolder shows its name, icon and background
 * from these fields.
 */
package com.belrebex.qoffice.biz.work.model;

/**
 * An app tile of a home card.
 */
public class Shortcut {

    private String appId;
    private int type;
    private String name;
    private String iconUrl;
    private String bgUrl;

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }
}
