/*
 * Carries one flag that is true when the no-argument constructor is used.
 */
package com.belrebex.core.eventbus;

public class EventUpdateWorkManager {

    /**
     * This field is package-private, so code outside the package reads and changes it only through
     * the getter and setter.
     */
    boolean isUpdateManager = true;

    public EventUpdateWorkManager() {
        super();
    }

    public EventUpdateWorkManager( boolean isUpdateManager ) {
        this.isUpdateManager = isUpdateManager;
    }

    public boolean isUpdateManager() {
        return isUpdateManager;
    }

    public void setUpdateManager( boolean updateManager ) {
        isUpdateManager = updateManager;
    }
}
