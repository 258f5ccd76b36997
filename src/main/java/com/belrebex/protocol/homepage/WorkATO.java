/*
 * A list of CardATO cards with a version number; setVersion lets the client change the version it
 * keeps.
 */
package com.belrebex.protocol.homepage;

import java.util.List;

/**
 * The cards of the message page and their version.
 */
public class WorkATO {

    private List<CardATO> cards;
    private long version;

    public List<CardATO> getCards() {
        return cards;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
