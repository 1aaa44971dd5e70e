/*
 * Stateless static helper that reaches the system NotificationManager through
 * NOTIFICATION_SERVICE.
 */
package com.lorrevo.cocmaps;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Clears every notification the app shows.
     */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only this app's notifications, never those of other apps.
        manager.cancelAll();
    }
}
