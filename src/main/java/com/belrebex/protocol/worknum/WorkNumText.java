/*
 * A card's number paired with the text shown beside it, both read-only.
 */
package com.belrebex.protocol.worknum;

/**
 * The number of a data card and the text shown with it.
 */
public class WorkNumText {

    private int num;
    private String text;

    public int getNum() {
        return num;
    }

    public String getText() {
        return text;
    }
}
