/*
 * Drives CheckHeadUpNotification and CheckHeadUpRequest on small hand-built jewel pages and reads
 * back what they post. Each check compares the page with the last time or name stored in
 * preferences. These carry over between calls within one test, so every call that should post must
 * bring a newer time or a different first name. Notifications post under id 100 and open the
 * notifications page; requests post under 300 and open the requests page.
 */
package io.friendly.service;

import static io.friendly.service.NotificationServiceExample.awaitPosted;
import static io.friendly.service.NotificationServiceExample.notificationManager;
import static io.friendly.service.NotificationServiceExample.tapIntent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import io.friendly.activity.OnePageActivity;
import io.friendly.helper.util.Urls;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckHeadUpTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Document notifications(long... times) {
        // Markup shaped like the notifications jewel. Each time gets one list item, whose text
        // "Item <time> " becomes the title and whose abbr data-store JSON carries the time.
        StringBuilder html = new StringBuilder("<div id=\"notifications_jewel\"><ol data-sigil=\"contents\">");
        for (long time : times) {
            html.append("<li><div class=\"touchable-notification\"><i class=\"img l profpic\" "
                    + "style=\"url(https://localhost/p.jpg)\"></i>Item ").append(time)
                    .append(" <span class=\"mfss fcg\"><abbr data-store='{\"time\":\"").append(time)
                    .append("\"}'>now</abbr></span></div></li>");
        }
        return Jsoup.parse(html.append("</ol></div>").toString());
    }

    private static Document requests(String... names) {
        StringBuilder html = new StringBuilder("<div id=\"requests_jewel\"><ol data-sigil=\"contents\">");
        for (String name : names) {
            // Each request has two anchors: the first holds the picture, the second the name.
            html.append("<li class=\"_55wq\"><a><i class=\"img profpic\" style=\"url(https://localhost/p.jpg)\"></i></a><a>")
                    .append(name).append("</a></li>");
        }
        return Jsoup.parse(html.append("</ol></div>").toString());
    }

    private StatusBarNotification[] checkNotifications(Document document) throws InterruptedException {
        // Clearing first makes the returned array hold only what this check posted; preferences
        // are left as they are.
        notificationManager().cancelAll();
        new CheckHeadUpNotification(context, document, 5).checkNotifications();
        // The check posts from AsyncTask work, so the result is read only after awaitPosted has
        // let that work finish.
        return awaitPosted();
    }

    private StatusBarNotification[] checkRequests(Document document) throws InterruptedException {
        notificationManager().cancelAll();
        new CheckHeadUpRequest(context, document, 5).checkRequests();
        return awaitPosted();
    }

    private static CharSequence extra(StatusBarNotification posted, String key) {
        return posted.getNotification().extras.getCharSequence(key);
    }

    @Test
    public void notificationPostedOnceForNewerTimeAndOpensNotificationsPage() throws Exception {
        StatusBarNotification[] posted = checkNotifications(notifications(1500));
        assertEquals(1, posted.length);
        assertEquals(100, posted[0].getId());
        // A single item keeps its title untrimmed, trailing space included.
        assertEquals("Item 1500 ", extra(posted[0], Notification.EXTRA_TITLE));
        assertEquals(context.getString(io.friendly.R.string.read_notification), extra(posted[0], Notification.EXTRA_TEXT));

        Intent tap = tapIntent(posted[0].getNotification());
        assertEquals(OnePageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Urls.NOTIFICATIONS_URL, tap.getStringExtra(OnePageActivity.EXTRA_URL));
        assertEquals(100, tap.getIntExtra(OnePageActivity.EXTRA_NOTIFICATION_ID, 0));

        // The same time again, then an older one, post nothing; only 1600, newer than the stored
        // 1500, posts. A page without the jewel posts nothing.
        assertEquals(0, checkNotifications(notifications(1500)).length);
        assertEquals(0, checkNotifications(notifications(1400)).length);
        assertEquals(1, checkNotifications(notifications(1600)).length);
        assertEquals(0, checkNotifications(Jsoup.parse("<p>no jewel</p>")).length);

        // A missing picture style does not stop the notification.
        Document noPicture = notifications(1800);
        noPicture.select("i.profpic").removeAttr("style");
        assertEquals(1, checkNotifications(noPicture).length);
    }

    @Test
    public void severalItemsMakeTheCountTheTitleWithALineEach() throws Exception {
        // With three items the title becomes the count, and the text the first item's untrimmed
        // title. The inbox lines are the trimmed titles in page order.
        StatusBarNotification[] posted = checkNotifications(notifications(1700, 1650, 1600));
        assertEquals("3 new notifications", extra(posted[0], Notification.EXTRA_TITLE));
        assertEquals("Item 1700 ", extra(posted[0], Notification.EXTRA_TEXT));
        assertArrayEquals(new CharSequence[]{"Item 1700", "Item 1650", "Item 1600"},
                posted[0].getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void requestPostedForANewNameOnlyAndOpensRequestsPage() throws Exception {
        StatusBarNotification[] posted = checkRequests(requests("Dan Frost"));
        assertEquals(1, posted.length);
        assertEquals(300, posted[0].getId());
        assertEquals("Dan Frost", extra(posted[0], Notification.EXTRA_TITLE));
        assertEquals(context.getString(io.friendly.R.string.request_received), extra(posted[0], Notification.EXTRA_TEXT));
        Intent tap = tapIntent(posted[0].getNotification());
        assertEquals(Urls.REQUESTS_URL, tap.getStringExtra(OnePageActivity.EXTRA_URL));
        assertEquals(300, tap.getIntExtra(OnePageActivity.EXTRA_NOTIFICATION_ID, 0));

        // The same first name posts nothing. A new first name posts with the count of all requests
        // on the page, including the one already announced.
        assertEquals(0, checkRequests(requests("Dan Frost")).length);
        posted = checkRequests(requests("Eve Lang", "Dan Frost"));
        assertEquals("2 new friend requests", extra(posted[0], Notification.EXTRA_TITLE));
        assertEquals("Eve Lang", extra(posted[0], Notification.EXTRA_TEXT));

        // The newest request keeps one anchor only: no name and no picture.
        Document nameless = requests("Fay Moss", "Gil Park");
        nameless.select("a").first().remove();
        posted = checkRequests(nameless);
        // The nameless request still counts toward the title, but toInboxLines drops its null
        // name, so only one line remains.
        assertEquals("2 new friend requests", extra(posted[0], Notification.EXTRA_TITLE));
        assertArrayEquals(new CharSequence[]{"Gil Park"},
                posted[0].getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void appliesVibrateSoundAndLedSettings() throws Exception {
        // With nothing stored, every setting reads as on: a vibrate pattern, the default sound and
        // the theme's primary colour for the LED.
        Notification defaults = checkNotifications(notifications(1500))[0].getNotification();
        assertNotNull(defaults.vibrate);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, defaults.sound);
        assertEquals(context.getColor(io.friendly.R.color.theme_color_primary), defaults.ledARGB);

        // Written under the same literal keys PreferenceHelper reads; an empty sound string means
        // silent.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("vibrate_enabled", false)
                .putString("notification_sound", "").putBoolean("led_enabled", false).apply();
        // 1600 rather than 1500, since the first check already stored 1500 and an equal time posts
        // nothing.
        Notification off = checkNotifications(notifications(1600))[0].getNotification();
        assertNull(off.vibrate);
        assertNull(off.sound);
        assertEquals(0, off.ledARGB);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("notification_sound", "content://media/internal/audio/media/7").apply();
        assertEquals("content://media/internal/audio/media/7",
                checkNotifications(notifications(1700))[0].getNotification().sound.toString());
    }
}
