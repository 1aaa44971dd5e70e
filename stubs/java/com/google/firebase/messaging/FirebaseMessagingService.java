/*
 * Stand-in for push messaging (com.google.firebase:firebase-messaging, not served): only what the
 * app calls. No push host is reached; a test hands tokens and messages to the service itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push host calls onNewToken with the device's token and onMessageReceived for each message. */
public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
