/*
 * Runs a self-rescheduling Runnable on the main thread at an interval taken from the update-time
 * setting. Nothing runs until restartSync is called, and each call replaces the chain that was
 * running.
 */
package com.belrebex.mail.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrebex.component.AppContext;
import com.belrebex.mail.R;

/**
 * The periodic mail sync, at the interval the update-time setting names. No mail server is
 * reached here: each run only notes the accounts it would sync.
 */
public class MailSyncManager {

    private static final MailSyncManager INSTANCE = new MailSyncManager();

    /**
     * The main looper makes every run happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis;
    private final Runnable sync = new Runnable() {
        @Override
        public void run() {
            Log.i("MailSync", "sync " + AccountManager.getInstance().getAccounts().size() + " accounts");
            // Reposting with the current field picks up a new interval on the next run.
            handler.postDelayed(this, intervalMillis);
        }
    };

    public static MailSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the scheduled sync and schedules it anew at the interval now set.
     */
    public void restartSync() {
        // The stored update-time type indexes this array, so it must be a valid position in it.
        int[] minutes = AppContext.getInstance().getResources().getIntArray(R.array.updata_time_minutes);
        // The long literal keeps the product in long arithmetic: 15 minutes gives 900000 ms.
        intervalMillis = minutes[AccountPrefs.getUpdateTimeType()] * 60_000L;
        // Removing first ensures only one chain runs after repeated restarts.
        handler.removeCallbacks(sync);
        handler.postDelayed(sync, intervalMillis);
    }
}
