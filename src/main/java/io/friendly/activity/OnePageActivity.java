/*
 * Loads the URL from the starting intent into a full-screen WebView with JavaScript on, then
 * cancels the notification whose id came with the intent. Opening the page from a heads-up
 * notification therefore also clears it, provided the tap intent sets both extras.
 */
package io.friendly.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one page of the site, opened from a heads-up notification, and removes that notification.
 */
public class OnePageActivity extends Activity {

    public static final String EXTRA_URL = "io.friendly.extra.URL";
    public static final String EXTRA_NOTIFICATION_ID = "io.friendly.extra.NOTIFICATION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the id extra this cancels id -1, which removes nothing unless a notification was
        // posted under -1.
        notificationManager.cancel(getIntent().getIntExtra(EXTRA_NOTIFICATION_ID, -1));
    }
}
