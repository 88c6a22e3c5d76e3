/*
 * Jackson-bound holder for three integer counts, messages, notifications and requests, read from
 * JSON through the setters; CounterBadges carries it as ow_counters.
 */
package io.friendly.ow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Counter {

    /**
     * A count absent from the JSON keeps the int default of 0.
     */
    private int messages;
    private int notifications;
    private int requests;

    public int getMessages() {
        return messages;
    }

    public int getNotifications() {
        return notifications;
    }

    public int getRequests() {
        return requests;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }

    public void setRequests(int requests) {
        this.requests = requests;
    }
}
