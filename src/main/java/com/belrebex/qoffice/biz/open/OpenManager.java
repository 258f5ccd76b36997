/*
 * An eager singleton that answers the edition question with a constant: isTeamVersion always
 * returns false.
 */
package com.belrebex.qoffice.biz.open;

/**
 * Which edition of the app runs. This build is the org edition, not the team edition.
 */
public final class OpenManager {

    private static final OpenManager INSTANCE = new OpenManager();

    private OpenManager() {
    }

    public static OpenManager getInstance() {
        return INSTANCE;
    }

    public boolean isTeamVersion() {
        return false;
    }
}
