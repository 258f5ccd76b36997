/*
 * A card of the work page, filled from the server's home JSON. Its type picks the adapter's
 * holder, its sort orders it on the page, and its shortcut and data lists feed the holders.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of the work page: a row of app tiles, a data card or the news.
 */
public class HomeCardVo {

    /**
     * Data and news are the only named types; every other value is drawn as a row of app tiles.
     */
    public static final int TYPE_DATA = 2;
    public static final int TYPE_NEWS = 3;

    private long cardId;
    private String name;
    private int type;
    /**
     * A lower sort goes first: onCardMoveToTop gives a card one less than the top card's sort.
     */
    private int sort;
    private ArrayList<Shortcut> shortCuts;
    private List<WorkData> datas;

    public long getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<Shortcut> getShortCuts() {
        return shortCuts;
    }

    public List<WorkData> getDatas() {
        return datas;
    }
}
