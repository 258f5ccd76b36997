package com.belrebex.qoffice.manager;

/**
 * Entry to the user's contact data.
 */
public class ContactsManager {

    private static final ContactsManager INSTANCE = new ContactsManager();

    private final FrequentShortNumManager frequentShortNumManager = new FrequentShortNumManager();
    private final AnnouncementManager announcementManager = new AnnouncementManager();

    public static ContactsManager getInstance() {
        return INSTANCE;
    }

    public FrequentShortNumManager getFrequentShortNumManager() {
        return frequentShortNumManager;
    }

    public AnnouncementManager getAnnouncementManager() {
        return announcementManager;
    }
}
