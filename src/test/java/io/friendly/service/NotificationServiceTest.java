/*
 * Feeds page bytes to NotificationServiceExample.runService and checks which notification ids it
 * posts: a saved page should give ids 100 and 300, a plain login page none.
 */
package io.friendly.service;

import static io.friendly.service.NotificationServiceExample.runService;
import static org.junit.Assert.assertEquals;

import android.service.notification.StatusBarNotification;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies Android classes such as StatusBarNotification on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void servedPageGivesBothNotifications() throws Exception {
        // The path is relative to the working directory the tests run from.
        StatusBarNotification[] posted = runService(Files.readAllBytes(Paths.get("stubs/m.facebook.com.html")));
        // Sorting the ids makes the check independent of the order notifications are posted in.
        assertEquals(Arrays.asList(100, 300), Arrays.stream(posted).map(StatusBarNotification::getId).sorted()
                .collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void pageWithoutJewelsGivesNone() throws Exception {
        assertEquals(0, runService("<html><body>Log in</body></html>".getBytes(StandardCharsets.UTF_8)).length);
    }
}
