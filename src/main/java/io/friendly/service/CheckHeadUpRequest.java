/*
 * Checks an already loaded jsoup page for the friend requests list and raises one high-priority
 * system notification when the newest request's name differs from the name stored in preferences.
 * checkRequests parses up to maxItems requests through NotificationParser, stores the new name and
 * calls showNotification, whose AsyncTask loads the requester's picture as a round bitmap with
 * Glide off the main thread and then builds and posts an inbox-style notification with the user's
 * sound, vibration and LED settings.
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

public class CheckHeadUpRequest {

    private final String tag = "CheckHeadUpRequest";
    /**
     * Differs from the id used for notifications, so the two alerts can be shown side by side
     * while each replaces its own earlier post; also used as the pending intent request code.
     */
    private final int notificationId = 300;

    private Context context;
    private Document document;
    /**
     * Upper bound on parsed requests and so on inbox lines.
     */
    private int maxItems;

    public CheckHeadUpRequest(Context context, Document document, int maxItems) {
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
                    // get() waits for the image, which is allowed here as doInBackground runs on a
                    // worker thread; crop, then round, at original size.
                    return Glide.with(context)
                            .load(iconUrl)
                            .asBitmap()
                            .transform(new Util.CropTransformation(context),
                                    new Util.CircleTransformation(context))
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (ExecutionException e) {
                    // On a failed or interrupted load null is returned and the post goes out
                    // without a large icon.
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

                // When enabled, the LED blinks in the theme color, 300 ms on and 1700 ms off; zero
                // values switch it off.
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

                Intent mainIntent = new Intent(context, OnePageActivity.class);
                // Tapping opens the requests page in OnePageActivity; the id goes along as an
                // extra.
                mainIntent.putExtra(OnePageActivity.EXTRA_URL, Urls.REQUESTS_URL);
                mainIntent.putExtra(OnePageActivity.EXTRA_NOTIFICATION_ID, notificationId);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(OnePageActivity.class);
                stackBuilder.addNextIntent(mainIntent);

                // FLAG_UPDATE_CURRENT lets a pending intent with this request code carry the new
                // extras.
                mBuilder.setContentIntent(stackBuilder.getPendingIntent(notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT));

                Notification notification = mBuilder.build();
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(notificationId, notification);
            }
        }.execute();
    }

    protected void checkRequests() {
        try {

            Elements e = document.select("#requests_jewel ol[data-sigil=contents]");

            if (!e.isEmpty()) {

                List<NotificationItem> notifications = NotificationParser.parseRequests(e.first(),
                        maxItems);

                // Name of the last announced request; the check below compares names, not times.
                String lastName = PreferenceHelper.getLastRequestName(context);
                List<String> messages = new ArrayList<>();
                for (NotificationItem aNotification : notifications) {
                    messages.add(aNotification.getTitle());
                }

                if (notifications.size() > 0) {
                    NotificationItem notification = notifications.get(0);
                    String title = notification.getTitle();
                    String iconUrl = notification.getPictureUrl();
                    // Kept apart from title because title is replaced by the count text when
                    // several requests are listed.
                    String currentName = notification.getTitle();
                    String text = context.getString(R.string.request_received);

                    // For 2 requests the title becomes requests_received formatted with 2 and the
                    // newest name becomes the text.
                    if (notifications.size() > 1) {
                        text = title;
                        title = String.format(context.getString(R.string.requests_received),
                                notifications.size());
                    }

                    // only notify when the newest request differs from the last one shown
                    if (!lastName.equals(currentName)) {
                        try {
                            // The name is saved before posting, so a failed post is not retried
                            // for the same request; a later request whose name equals the stored
                            // one is not announced.
                            PreferenceHelper.setLastRequestName(context, currentName);
                            showNotification(title, text, iconUrl, Util.toInboxLines(messages));
                        } catch (RuntimeException ex) {
                            Log.e(tag, "Starting failed");
                        }
                    }
                }
            }
        } catch (NullPointerException ne) {
            // A null met while reading the page or the requests ends this check here with a log
            // line.
            Log.e(tag, "Element Null Pointer Exception");
        }
    }
}
