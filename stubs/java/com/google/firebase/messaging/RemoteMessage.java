/*
 * Stand-in for push messaging (com.google.firebase:firebase-messaging, not served): only what the
 * app calls. No push host is reached; a test hands tokens and messages to the service itself.
 */
package com.google.firebase.messaging;

import java.util.Map;

/** A push message: its data as keys and values. */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
