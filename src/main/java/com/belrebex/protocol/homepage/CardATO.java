/*
 * A card id and its sort position, built on the client to send back.
 */
package com.belrebex.protocol.homepage;

/**
 * A home card as the server takes it back: which card, and where it sorts.
 */
public class CardATO {

    private long cardId;
    private int sort;

    public CardATO(long cardId, int sort) {
        this.cardId = cardId;
        this.sort = sort;
    }
}
