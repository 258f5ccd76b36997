/*
 * Gathers static helpers around the draw-over-other-apps permission. hasPermission asks the
 * platform, showPermissionDialog lets the user either go on or stop being asked, and
 * requestPermission opens the system settings page for this app. The dialog never opens settings
 * itself, so that step belongs in the confirm callback. The "don't ask again" choice is kept in
 * SharePrefsManager under a key the caller chooses, so each feature can keep its own flag and
 * check it with hasFlag before showing the dialog.
 */
package com.belrebex.floatwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.bgcy.R;

/**
 * The permission to draw over other apps, which the floating windows need: whether it is held, a
 * dialog that asks for it (and can be told not to ask again), and the settings screen that grants it.
 */
public final class FloatPermissionHelper {

    /**
     * Only static members, so no instance is ever made.
     */
    private FloatPermissionHelper() {
    }

    /**
     * Whether the user chose not to be asked again under key.
     */
    public static boolean hasFlag(String key) {
        // A key that was never written reads as false, so the user is asked until they decline.
        return SharePrefsManager.getInstance().getBoolean(key, false);
    }

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * The positive button runs only confirm and the negative button runs only cancel. Dismissing
     * the dialog another way, such as with the back key, runs neither and stores no flag.
     */
    public static void showPermissionDialog(Activity activity, String flagKey, String message, Runnable cancel,
                                            Runnable confirm) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.float_permission_open, (dialog, which) -> {
                    if (confirm != null) {
                        confirm.run();
                    }
                })
                .setNegativeButton(R.string.float_permission_not_ask, (dialog, which) -> {
                    // The flag is written before cancel runs, so hasFlag(flagKey) is already true
                    // inside cancel.
                    SharePrefsManager.getInstance().putBoolean(flagKey, true);
                    if (cancel != null) {
                        cancel.run();
                    }
                })
                .show();
    }

    public static void requestPermission(Activity activity) {
        // The "package:" URI makes the settings screen open on this app's own entry instead of the
        // list of all apps.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
