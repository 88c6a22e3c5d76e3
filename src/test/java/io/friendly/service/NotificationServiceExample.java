/*
 * Runs the whole notification path over a real HTTP exchange: a loopback server hands the page to
 * NotificationService, and awaitPosted waits for the checks' background posting. The shadow
 * helpers then read back notifications, tap intents and the WebView. CheckHeadUpTest and
 * OnePageActivityTest reuse these static helpers, so a change here reaches them too.
 */
package io.friendly.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import io.friendly.activity.OnePageActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: mvn test -Dtest=NotificationServiceExample [-Dpage=FILE]. It does
 * the host's part: serves the page on loopback as the site would, starts NotificationService on
 * it, prints each notification posted, then taps the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceExample {

    @Test
    public void run() throws Exception {
        // A relative path resolves against the working directory.
        byte[] page = Files.readAllBytes(Paths.get(System.getProperty("page", "stubs/m.facebook.com.html")));
        StatusBarNotification[] posted = runService(page);
        System.out.println(posted.length + " notification(s) posted");
        for (StatusBarNotification status : posted) {
            Notification notification = status.getNotification();
            System.out.println("#" + status.getId() + " " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (CharSequence line : notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) {
                System.out.println("    " + line);
            }
            System.out.println("    tap opens " + tapIntent(notification).getStringExtra(OnePageActivity.EXTRA_URL));
        }
        if (posted.length > 0) {
            // The intent saved in the first notification's PendingIntent starts the activity as a
            // tap would, and the activity cancels the notification whose id that intent names.
            OnePageActivity activity = Robolectric.buildActivity(OnePageActivity.class,
                    tapIntent(posted[0].getNotification())).setup().get();
            System.out.println("tapped #" + posted[0].getId() + ": the page loaded " + loadedUrl(activity)
                    + "; the notification is " + (isShown(posted[0].getId()) ? "still shown" : "gone"));
        }
    }

    /**
     * Serves the page on loopback, runs NotificationService on its URL and returns what it posted.
     */
    public static StatusBarNotification[] runService(byte[] page) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the system; binding to loopback keeps the server off other interfaces.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length announced must equal the bytes written next, or the client reads a short
            // or unfinished body.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            // The port is read back from the running server, and this URI becomes the intent data
            // the service loads instead of BASE_URL.
            Uri url = Uri.parse("http://localhost:" + server.getAddress().getPort() + "/");
            Context context = RuntimeEnvironment.getApplication();
            Robolectric.buildIntentService(NotificationService.class,
                    new Intent(context, NotificationService.class).setData(url)).create().handleIntent();
            return awaitPosted();
        } finally {
            // Stopped in finally, so a failing run still frees the port; a delay of 0 closes it at
            // once.
            server.stop(0);
        }
    }

    /**
     * Runs the main looper until every AsyncTask started so far has posted: AsyncTasks run one at
     * a time, so a last empty one finishes after them.
     */
    public static StatusBarNotification[] awaitPosted() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main looper, which is why the loop below has to idle
                // that looper.
                done.set(true);
            }
        }.execute();
        // At most 1000 rounds of 10 ms, about ten seconds; on timeout, whatever is active is
        // returned without failing.
        for (int i = 0; i < 1000 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return notificationManager().getActiveNotifications();
    }

    public static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean isShown(int id) {
        // The shadow keeps posted notifications by id, so a cancelled one reads as null.
        return shadowOf(notificationManager()).getNotification(id) != null;
    }

    public static Intent tapIntent(Notification notification) {
        // The shadow keeps the intent the PendingIntent was built with, so its extras can be read
        // without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    public static WebView webView(OnePageActivity activity) {
        // setContentView makes the WebView the only child of the content frame, hence child 0.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static String loadedUrl(OnePageActivity activity) {
        // The shadow reports the last URL passed to loadUrl.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
