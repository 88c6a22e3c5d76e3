/*
 * Fetches one page with jsoup on the service's worker thread, sending the WebView's cookies for
 * that URL. It then hands the parsed document to the notification check and the request check in
 * turn. A load that fails with an IOException is logged and posts nothing.
 */
package io.friendly.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;
import android.webkit.CookieManager;

import io.friendly.helper.util.Urls;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Loads the page at the intent's data URI, or the site's home page where it has none, with the
 * WebView's cookies, so that it is the page the user is signed in to, and runs both heads-up
 * checks on it.
 */
public class NotificationService extends IntentService {

    /**
     * Upper bound on the items each check takes from the page.
     */
    public static final int MAX_ITEMS = 5;

    private final String tag = "NotificationService";

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent != null && intent.getData() != null ? intent.getData().toString()
                : Urls.BASE_URL;
        try {
            Connection connection = Jsoup.connect(url);
            // getCookie returns null when the WebView holds none for the URL; the request then
            // goes out without a Cookie header.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.header("Cookie", cookies);
            }
            Document document = connection.get();

            // Both checks read the same document, so the page is fetched once per intent.
            new CheckHeadUpNotification(this, document, MAX_ITEMS).checkNotifications();
            new CheckHeadUpRequest(this, document, MAX_ITEMS).checkRequests();
        } catch (IOException e) {
            Log.e(tag, e.getMessage());
        }
    }
}
