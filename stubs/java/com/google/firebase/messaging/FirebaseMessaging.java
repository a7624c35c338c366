// Stand-in for Firebase's FirebaseMessaging, used because Firebase Cloud Messaging is a cloud
// service with no server here. It keeps the topics it was asked to subscribe to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging();
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** The topics subscribed so far. */
    public Set<String> getTopics() {
        return topics;
    }
}
