/*
 * Starts OnePageActivity with the extras a notification tap carries. It checks that the activity
 * loads the given URL with JavaScript on and cancels only the notification whose id it was given.
 */
package io.friendly.activity;

import static io.friendly.service.NotificationServiceExample.isShown;
import static io.friendly.service.NotificationServiceExample.loadedUrl;
import static io.friendly.service.NotificationServiceExample.notificationManager;
import static io.friendly.service.NotificationServiceExample.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import io.friendly.helper.util.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnePageActivityTest {

    @Test
    public void showsThePageAndRemovesItsNotification() {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication()).build();
        // Two notifications go up first so the test can tell that cancelling hit id 100 alone; 100
        // and 300 are the ids the notification and request checks post under.
        notificationManager().notify(100, notification);
        notificationManager().notify(300, notification);

        // setup() drives the activity through onCreate and on to resume, so the page load and the
        // cancel have already run.
        OnePageActivity activity = Robolectric.buildActivity(OnePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnePageActivity.class)
                        .putExtra(OnePageActivity.EXTRA_URL, Urls.NOTIFICATIONS_URL)
                        .putExtra(OnePageActivity.EXTRA_NOTIFICATION_ID, 100)).setup().get();

        assertEquals(Urls.NOTIFICATIONS_URL, loadedUrl(activity));
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertFalse(isShown(100));
        assertTrue(isShown(300));
    }
}
