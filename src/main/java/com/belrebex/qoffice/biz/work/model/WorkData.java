/*
 * The figure of a data card. It keeps the server's work number and a separately fetched number,
 * and shows the second once it is set.
 */
package com.belrebex.qoffice.biz.work.model;

/**
 * The figure a data card shows: its name, its number and the text under it.
 */
public class WorkData {

    private String dataId;
    private String name;
    private int workNum;
    private String cardData;
    /**
     * A boxed Integer, so null means no number has been fetched yet.
     */
    private Integer number;

    public String getDataId() {
        return dataId;
    }

    public String getName() {
        return name;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * The card's own number when it has been fetched, otherwise the work number.
     */
    public int getShownNumber() {
        // With workNum 7 and number still null this gives 7; after setNumber(12) it gives 12.
        return number != null ? number : workNum;
    }
}
