/*
 * The status and destination of the user's current car order, both kept as text.
 */
package com.belrebex.protocol.entpay;

/**
 * The user's current car order.
 */
public class CurrentCarOrderVO {

    private String status;
    private String destination;

    public String getStatus() {
        return status;
    }

    public String getDestination() {
        return destination;
    }
}
