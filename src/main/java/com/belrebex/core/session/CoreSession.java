/*
 * One eagerly created session for the whole process, holding a single ShortNumManager that every
 * caller of getInstance shares.
 */
package com.belrebex.core.session;

/**
 * The signed-in user's session.
 */
public class CoreSession {

    private static final CoreSession INSTANCE = new CoreSession();

    private final ShortNumManager shortNumManager = new ShortNumManager();

    public static CoreSession getInstance() {
        return INSTANCE;
    }

    public ShortNumManager getShortNumManager() {
        return shortNumManager;
    }
}
