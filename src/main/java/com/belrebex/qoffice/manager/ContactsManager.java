/*
 * A process-wide singleton that creates its managers and repositories once, when INSTANCE is built
 * at class load, and hands out the same objects for the life of the app. It does not own the
 * team-schedule manager: that getter forwards to the class's own singleton.
 */
package com.belrebex.qoffice.manager;

import com.belrebex.qoffice.biz.im.data.GroupRepository;
import com.belrebex.qoffice.biz.im.data.ImDataRepository;
import com.belrebex.qoffice.biz.im.data.impl.ImDataRepositoryImpl;
import com.belrebex.qoffice.biz.workbench.data.manager.TeamScheduleManager;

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

    /**
     * Although these are declared after the getters, they are instance fields, so they are created
     * along with the others when INSTANCE is built.
     */
    private final GroupRepository groupRepository = new GroupRepository();
    private final ImDataRepository imDataRepository = new ImDataRepositoryImpl();

    public GroupRepository getGroupRepository() {
        return groupRepository;
    }

    public ImDataRepository getImDataRepository() {
        return imDataRepository;
    }

    public TeamScheduleManager getTeamScheduleManager() {
        return TeamScheduleManager.getInstance();
    }
}
