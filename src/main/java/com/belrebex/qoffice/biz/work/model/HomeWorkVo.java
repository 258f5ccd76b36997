/*
 * An org's work page as the server returns it and WorkCache saves it. The fragment shows its card
 * list, and a null list counts as having no cards.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * An org's work page: its cards, their version and the apps to mark as new.
 */
public class HomeWorkVo {

    private List<HomeCardVo> cards;
    /**
     * Settable so the home's version can be changed after it is read.
     */
    private long version;
    private List<String> tagNewAppIds;
    private int showFlag;

    public List<HomeCardVo> getCards() {
        return cards;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<String> getTagNewAppIds() {
        return tagNewAppIds;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }
}
