/*
 * Stand-in for the push-messaging service, which needs Google's messaging server: it issues this
 * install's registration token itself, the same one for each later call, on its own executor.
 */
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    static FirebaseMessaging instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
