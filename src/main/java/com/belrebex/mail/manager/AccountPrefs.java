/*
 * Splits mail settings into two scopes. Instance methods read and write a SharedPreferences file
 * of one account, found by its address. Static methods keep the update interval and signature in
 * SharePrefsManager, shared by all accounts.
 */
package com.belrebex.mail.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.AppContext;
import com.belrebex.mail.Account;

/**
 * A mail account's settings, and (static) the settings of all the user's mail accounts.
 */
public class AccountPrefs {

    /**
     * Stored in SharePrefsManager, so one value serves every account.
     */
    private static final String UPDATE_TIME_TYPE = "mail_update_time_type";
    private static final String SIGNATURE = "mail_signature";

    private final SharedPreferences prefs;

    public AccountPrefs(Account account) {
        // The file name holds the address, so two AccountPrefs for the same address share their
        // settings.
        prefs = AppContext.getInstance().getSharedPreferences("mail_account_" + account.getEmail(), Context.MODE_PRIVATE);
    }

    public boolean isReplyingEnabled() {
        return prefs.getBoolean("replying", false);
    }

    public void setReplyingEnabled(boolean enabled) {
        // apply changes memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putBoolean("replying", enabled).apply();
    }

    /**
     * An index into load_mail_select; all networks until one is chosen.
     */
    public int getLoadImgType() {
        // 0 picks the first entry of the option array when nothing was stored.
        return prefs.getInt("load_img_type", 0);
    }

    public void setLoadImgType(int type) {
        prefs.edit().putInt("load_img_type", type).apply();
    }

    /**
     * An index into mail_receive_mode; -1 until one is chosen.
     */
    public int getReceiveMode() {
        return prefs.getInt("receive_mode", -1);
    }

    public void setReceiveMode(int mode) {
        prefs.edit().putInt("receive_mode", mode).apply();
    }

    public boolean isAutoModeEnabled() {
        return prefs.getBoolean("auto_mode", false);
    }

    public void setAutoModeEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_mode", enabled).apply();
    }

    /**
     * An index into updata_time_select (and updata_time_minutes).
     */
    public static int getUpdateTimeType() {
        // MailSyncManager uses this value as an index into updata_time_minutes, so it must stay
        // within that array.
        return SharePrefsManager.getInstance().getInt(UPDATE_TIME_TYPE, 0);
    }

    public static void setUpdateTimeType(int type) {
        SharePrefsManager.getInstance().putInt(UPDATE_TIME_TYPE, type);
    }

    public static String getSignature() {
        return SharePrefsManager.getInstance().getString(SIGNATURE);
    }

    public static void setSignature(String signature) {
        SharePrefsManager.getInstance().putString(SIGNATURE, signature);
    }
}
