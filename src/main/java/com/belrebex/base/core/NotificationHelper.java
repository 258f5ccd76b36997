/*
 * Builds and posts notifications through the application-wide NotificationManager.
 * buildNotification makes sure the channel exists on Android O and later, then fills a
 * NotificationCompat builder. showNotification posts the result. A caller therefore builds first
 * and shows second, reusing an id to replace an earlier notification.
 */
package com.belrebex.base.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.AppContext;

/**
 * Builds and shows the app's notifications.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static NotificationManager getNotificationManager() {
        // The application context is used, so no activity is needed and none is held.
        return (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification buildNotification(PendingIntent intent, String channelId, int smallIcon, Bitmap largeIcon,
                                                 String ticker, String title, String text, boolean ongoing) {
        // Channels only exist from Android O. Creating a channel whose id already exists leaves it
        // in place, so calling this on every build is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is its id, with default importance.
            getNotificationManager().createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // An ongoing notification cannot be swiped away by the user.
        return new NotificationCompat.Builder(AppContext.getInstance(), channelId)
                .setContentIntent(intent)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .build();
    }

    /**
     * Posting again with the same id replaces the notification already shown.
     */
    public static void showNotification(int id, Notification notification) {
        getNotificationManager().notify(id, notification);
    }
}
