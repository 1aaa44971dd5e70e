/*
 * Stand-in for push messaging (com.google.firebase:firebase-messaging, not served): only what the
 * app calls. No push host is reached; a test hands tokens and messages to the service itself.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
