/*
 * Registers the "gpsUpdateChannel" notification channel when the app process starts.
 * LocationUpdateService builds its foreground notification with this channel id.
 * Application.onCreate runs before any other component of the process, so the channel exists
 * before that notification is posted.
 */
package com.ralrovia.android.rangefinder;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class App extends Application {
    /**
     * Creates the notification channel for Android 8.0+
     */
    private void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions this is skipped and the
        // builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "gpsUpdateChannel",
                    "GPS Update Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannel();
    }
}
