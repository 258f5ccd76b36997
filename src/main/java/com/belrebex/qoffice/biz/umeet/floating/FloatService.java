/*
 * Runs a started service whose only job is one overlay window. showFloatWindow starts it only
 * while CallStateStore reports a meeting. onStartCommand adds the window once, if overlay
 * permission is granted, and onDestroy removes it. The static running field points at the live
 * service between onCreate and onDestroy, so the static checks answer without binding.
 */
package com.belrebex.qoffice.biz.umeet.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;

import com.belrebex.businesscall.R;
import com.belrebex.floatwindow.FloatPermissionHelper;
import com.belrebex.qoffice.biz.umeet.CallStateStore;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.MemberListUtils;

/**
 * The small floating window of a group call whose panel was left: it shows the call's running time,
 * and a tap on it reopens the panel.
 */
public class FloatService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy. isRunning can therefore be true while no window
     * shows, for example when permission was missing.
     */
    private static FloatService running;

    private View floatView;

    /**
     * Whether a call is up in the floating window.
     */
    public static boolean isRunning(Context context) {
        return running != null;
    }

    public static boolean isShowing(Context context) {
        return running != null && running.floatView != null;
    }

    /**
     * Shows the window for the call in progress; once shown, it stays until the service stops.
     */
    public static void showFloatWindow(Context context) {
        if (CallStateStore.isInMeeting()) {
            context.startService(new Intent(context, FloatService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts do nothing once the window exists. Without permission the service keeps
        // running with no window, and a later start retries.
        if (floatView == null && FloatPermissionHelper.hasPermission(this)) {
            floatView = LayoutInflater.from(this).inflate(R.layout.view_group_call_float, null);
            Chronometer time = floatView.findViewById(R.id.float_chronometer);
            // A Chronometer counts from a base on the elapsedRealtime clock, so the call start
            // time must be on that clock too.
            time.setBase(MemberListUtils.getCallStartTime());
            time.start();
            floatView.setOnClickListener(v -> startActivity(GroupPhoneCallActivity.buildRenewCallIntent(this)));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(floatView, params);
        }
        // If the system kills the service, it is not restarted, so the window comes back only
        // through a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
        }
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
