// Stand-in for Firebase's FirebaseInstanceId, used because Firebase is a cloud service with no
// server here. The token is a random UUID made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
