/*
 * Stores the list as one bean under a fixed preferences key and rewrites the whole list on each
 * add.
 */
package com.belrebex.qoffice.manager;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.contacts.model.ShortNumUserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The people the user called by short number, most recent first, kept in the user's settings.
 */
public class FrequentShortNumManager {

    private static final String KEY = "frequent_short_num_users";

    public List<ShortNumUserVo> getFrequentUsers() {
        ShortNumUserVo[] users = SharePrefsManager.getInstance().getBean(KEY, ShortNumUserVo[].class);
        // A missing key gives an empty, modifiable list. The copy lets callers add to it without
        // touching the stored array.
        return users == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(users));
    }

    public void addFrequentUser(ShortNumUserVo user) {
        List<ShortNumUserVo> users = getFrequentUsers();
        // remove relies on ShortNumUserVo equality to drop an earlier entry before the user goes
        // to the front. The list has no length cap.
        users.remove(user);
        users.add(0, user);
        SharePrefsManager.getInstance().put(KEY, users);
    }
}
