/*
 * Turns each incoming push message into a local notification. On Android 8.0 and later, a
 * high-importance channel with lights and vibration is registered first under the id from
 * resources, since notifications there must name a channel. The notification always uses the app
 * name as its title. Its text is the message's notification body, and is left empty for data-only
 * messages. All notifications share one fixed id, so a new message replaces the previous one.
 */
package com.lantavel.arabicKeyboard;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    @SuppressLint({"NewApi", "ResourceType"})
    @Override
    public void onMessageReceived(RemoteMessage message) {

        String channelId = getString(R.string.notification_channel_id);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Vibration timings in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
        long[] pattern = {0, 1000, 500, 1000};

        // Channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.app_name), importance);
            mChannel.setDescription("");
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(pattern);
            mChannel.enableVibration(true);
            mNotifyMgr.createNotificationChannel(mChannel);
        }

        // Data-only messages carry no notification payload
        RemoteMessage.Notification remoteNotification = message.getNotification();

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL asks for the default
        // sound, vibration and lights.
        Notification notification = mBuilder.setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(remoteNotification != null ? remoteNotification.getBody() : null)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.app_icon)
                .setColor(Color.BLUE)
                .build();
        // The fixed id 1000 means each message overwrites the notification that is currently
        // shown.
        mNotifyMgr.notify(1000, notification);

    }
}
