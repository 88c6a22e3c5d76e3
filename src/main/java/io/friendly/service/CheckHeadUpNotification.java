/*
 * Checks an already loaded jsoup page for the notifications list and raises one high-priority
 * system notification when its newest entry is newer than the last one announced.
 * checkNotifications parses up to maxItems entries through NotificationParser, compares the newest
 * entry's time with the time kept in preferences, stores the new time and calls showNotification.
 * Its AsyncTask loads the entry's picture as a round bitmap with Glide off the main thread, then
 * builds and posts an inbox-style notification with the user's sound, vibration and LED settings.
 */
package io.friendly.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.friendly.R;
import io.friendly.activity.OnePageActivity;
import io.friendly.helper.PreferenceHelper;
import io.friendly.helper.util.Urls;
import io.friendly.helper.util.Util;
import io.friendly.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class CheckHeadUpNotification {

    private final String tag = "CheckHeadUpNotification";
    /**
     * One fixed id for every post, so a newer notification replaces the one on screen instead of
     * adding another; it is also the pending intent request code.
     */
    private final int notificationId = 100;

    private Context context;
    private Document document;
    /**
     * Upper bound on how many entries are parsed and listed as inbox lines.
     */
    private int maxItems;

    public CheckHeadUpNotification(Context context, Document document, int maxItems) {
        this.context = context;
        this.maxItems = maxItems;
        this.document = document;
    }

    private void showNotification(final String title, final String text, final String iconUrl,
                                  final List<String> bodyList) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // With no picture url the notification is posted without a large icon.
                if (iconUrl == null) return null;
                try {
                    // get() blocks until the image is ready, which doInBackground allows since it
                    // runs off the main thread; the image is cropped and then made round, kept at
                    // its original size.
                    return Glide.with(context)
                            .load(iconUrl)
                            .asBitmap()
                            .transform(new Util.CropTransformation(context),
                                    new Util.CircleTransformation(context))
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (ExecutionException e) {
                    // A failed or interrupted load is logged and null is returned, so the
                    // notification is still posted, only without a large icon.
                    Log.e(tag, e.getMessage());
                } catch (InterruptedException e) {
                    Log.e(tag, e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setLargeIcon(bitmap)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setColor(ThemeUtils.getColorById(context, R.color.theme_color_primary))
                        .setVibrate(PreferenceHelper.getVibratePattern(context))
                        .setSound(PreferenceHelper.getNotificationSound(context))
                        .setPriority(Notification.PRIORITY_HIGH);

                // With LED on, the light blinks in the theme color 300 ms on and 1700 ms off;
                // zeros turn it off.
                if (PreferenceHelper.isLedEnabled(context))
                    mBuilder.setLights(ThemeUtils.getColorById(context, R.color.theme_color_primary), 300, 1700);
                else mBuilder.setLights(0, 0, 0);

                NotificationCompat.InboxStyle
                        inboxStyle = new NotificationCompat.InboxStyle();

                inboxStyle.setBigContentTitle(title);
                for (String message : bodyList) {
                    inboxStyle.addLine(message);
                }

                mBuilder.setStyle(inboxStyle);

                // Tapping opens the notifications page in OnePageActivity, with the id passed
                // along as an extra.
                Intent mainIntent = new Intent(context, OnePageActivity.class);
                mainIntent.putExtra(OnePageActivity.EXTRA_URL, Urls.NOTIFICATIONS_URL);
                mainIntent.putExtra(OnePageActivity.EXTRA_NOTIFICATION_ID, notificationId);

                // The parent stack puts the parents declared for OnePageActivity under it, so Back
                // from the opened page returns through them.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(OnePageActivity.class);
                stackBuilder.addNextIntent(mainIntent);

                // FLAG_UPDATE_CURRENT makes a pending intent with the same request code take the
                // new extras instead of keeping old ones.
                mBuilder.setContentIntent(stackBuilder.getPendingIntent(notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT));

                Notification notification = mBuilder.build();
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(notificationId, notification);
            }
        }.execute();
    }

    protected void checkNotifications() {
        try {

            Elements e = document.select("#notifications_jewel ol[data-sigil=contents]");
            if (!e.isEmpty()) {

                List<NotificationItem> notifications = NotificationParser.parseNotifications(e.first(),
                        maxItems);

                long lastTime = PreferenceHelper.getLastNotificationTime(context);
                List<String> messages = new ArrayList<>();
                for (NotificationItem aNotification : notifications) {
                    messages.add(aNotification.getTitle());
                }

                if (notifications.size() > 0) {
                    NotificationItem notification = notifications.get(0);
                    String title = notification.getTitle();
                    String iconUrl = notification.getPictureUrl();
                    // The newest entry's time string becomes a number; a blank or non-numeric time
                    // counts as 0, which is not newer than any positive stored time.
                    long currentTime = NotificationParser.parseCount(notification.getTime());
                    String text = context.getString(R.string.read_notification);

                    // With several entries the count goes in the title and the newest entry moves
                    // to the text: for 3 entries the title is the notifications_received string
                    // formatted with 3.
                    if (notifications.size() > 1) {
                        text = title;
                        title = String.format(context.getString(R.string.notifications_received),
                                notifications.size());
                    }

                    // only notify about notifications newer than the last one shown
                    if (currentTime > lastTime) {
                        try {
                            // The time is saved before posting, so if starting the post throws,
                            // the same entry is not tried again on the next check.
                            PreferenceHelper.setLastNotificationTime(context, currentTime);
                            showNotification(title, text, iconUrl, Util.toInboxLines(messages));
                        } catch (RuntimeException ex) {
                            Log.e(tag, "Starting failed");
                        }
                    }
                }
            }
        } catch (NullPointerException ne) {
            // A null met while reading the page or the entries ends this check here with a log
            // line instead of reaching the caller.
            Log.e(tag, "Element Null Pointer Exception");
        }
    }
}
