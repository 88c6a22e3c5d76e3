/*
 * Fixed page addresses on one base: NotificationService falls back to BASE_URL, and notification
 * taps open the notifications or requests page.
 */
package io.friendly.helper.util;

/**
 * Pages of the mobile site that the app loads and that its notifications open.
 */
public class Urls {

    public static final String BASE_URL = "https://m.facebook.com/";
    public static final String NOTIFICATIONS_URL = BASE_URL + "notifications.php";
    public static final String REQUESTS_URL = BASE_URL + "friends/center/requests/";
}
