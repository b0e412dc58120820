package com.google.firebase.iid;

import java.util.UUID;

/**
 * Plain stand-in for FirebaseInstanceId (firebase-iid), whose token comes from Google's push
 * servers, which can't be had here. It hands out one instance token, made on first use and kept
 * for the life of the process. The token is letters and digits only, as the app puts it into a
 * query string unencoded.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
