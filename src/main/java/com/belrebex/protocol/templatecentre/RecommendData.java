/*
 * Only the name of a recommended app is read.
 */
package com.belrebex.protocol.templatecentre;

/**
 * An app recommended to the user.
 */
public class RecommendData {

    private String name;

    public String getName() {
        return name;
    }
}
