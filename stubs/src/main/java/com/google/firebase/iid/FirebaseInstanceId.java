// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; Google's service, not
// reachable here): gives a registration token generated on this device, the same for the life of
// the process.
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder("local-");
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        token = sb.toString();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null here, unlike the real getToken, which may give null until a token is fetched.
        return token;
    }
}
