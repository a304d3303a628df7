/*
 * Reports whether the user allows this app's notifications, asking the platform
 * NotificationManager. The areNotificationsEnabled call needs API 24 or later.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationChecker {
    public final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public final boolean isEnabled() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
