package com.lorrevo.cocmaps;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Joins the push host to GameActivity's receiver: a new token is stored under "regId" in the
 * "ah_firebase" preferences and announced with "registrationComplete"; a message is announced with
 * "pushNotification", its text as "message".
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).commit();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
