// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging;
// Google's push service, not reachable here): a push message with its data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /** Builds a message carrying this data (a copy is kept; null gives an empty map). */
    public RemoteMessage(Map<String, String> data) {
        // The real RemoteMessage is built from a Bundle or its Builder.
        this.data = Collections.unmodifiableMap(
                data != null ? new HashMap<String, String>(data) : new HashMap<String, String>());
    }

    public Map<String, String> getData() {
        return data;
    }
}
