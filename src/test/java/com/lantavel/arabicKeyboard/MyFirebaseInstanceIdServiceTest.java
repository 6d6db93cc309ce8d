/*
 * Feeds RemoteMessages built from Bundles into MyFirebaseInstanceIdService, and reads the posted
 * notification back through the NotificationManager shadow. Every notification uses id 1000, so
 * each new message replaces the previous one instead of adding another.
 */
package com.lantavel.arabicKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    /**
     * With a body, the bundle carries the notification keys that RemoteMessage takes the body
     * from. With null it carries only the topic, so the message has no notification body.
     */
    RemoteMessage message(String body) {
        Bundle bundle = new Bundle();
        bundle.putString("topic", "news");
        if (body != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.notification.body", body);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void eachMessageReplacesTheNotification() {
        MyFirebaseInstanceIdService service = Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(message("First news"));
        // The notification must use the channel id from resources, the app name as title, the
        // message body as text, and app_icon as small icon.
        Notification notification = notifications.getNotification(1000);
        assertEquals(service.getString(R.string.notification_channel_id), notification.getChannelId());
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("First news", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());

        service.onMessageReceived(message("Second news"));
        // There is still one notification after the second message: the same id with new text.
        assertEquals(1, notifications.size());
        assertEquals("Second news", shadowOf(notifications.getNotification(1000)).getContentText().toString());

        service.onMessageReceived(message(null));
        // A message without a body still replaces the notification, now with no content text.
        assertNull(shadowOf(notifications.getNotification(1000)).getContentText());
    }
}
