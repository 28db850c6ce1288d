// Stands in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): a push message, built by the host
// with new RemoteMessage(from, new RemoteMessage.Notification(title, body) or null, data).
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Holds sender, notification and data exactly as passed, so getData can return null, unlike
 * Firebase's class, which builds them from a Bundle.
 */
public class RemoteMessage {

    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String from, Notification notification, Map<String, String> data) {
        this.from = from;
        this.notification = notification;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
