/*
 * Static methods read and write the app's default SharedPreferences, so the notification checks
 * and the settings share one store keyed by the constants below. The last notification time and
 * last request name remember what was already announced. The LED, vibrate and sound entries shape
 * each notification. Writes use apply(), so a read right after sees the new value.
 */
package io.friendly.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * Static access to the default SharedPreferences. The notification settings are on while unset.
 */
public class PreferenceHelper {

    /**
     * CheckHeadUpTest writes the led, vibrate and sound keys by their literal strings, so these
     * names must stay as they are.
     */
    private static final String LAST_NOTIFICATION_TIME = "last_notification_time";
    private static final String LAST_REQUEST_NAME = "last_request_name";
    private static final String LED_ENABLED = "led_enabled";
    private static final String VIBRATE_ENABLED = "vibrate_enabled";
    private static final String NOTIFICATION_SOUND = "notification_sound";

    /**
     * An Android vibrate pattern in milliseconds, alternating off and on: wait 0, buzz 300, pause
     * 200, buzz 300.
     */
    private static final long[] VIBRATE_PATTERN = {0, 300, 200, 300};

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 0 when no time is stored, so any parsed time is newer.
     */
    public static long getLastNotificationTime(Context context) {
        return preferences(context).getLong(LAST_NOTIFICATION_TIME, 0);
    }

    public static void setLastNotificationTime(Context context, long time) {
        preferences(context).edit().putLong(LAST_NOTIFICATION_TIME, time).apply();
    }

    /**
     * "" when no name is stored, so a first request is announced.
     */
    public static String getLastRequestName(Context context) {
        return preferences(context).getString(LAST_REQUEST_NAME, "");
    }

    public static void setLastRequestName(Context context, String name) {
        preferences(context).edit().putString(LAST_REQUEST_NAME, name).apply();
    }

    public static boolean isLedEnabled(Context context) {
        return preferences(context).getBoolean(LED_ENABLED, true);
    }

    /**
     * Null while vibration is off.
     */
    public static long[] getVibratePattern(Context context) {
        return preferences(context).getBoolean(VIBRATE_ENABLED, true) ? VIBRATE_PATTERN : null;
    }

    /**
     * The stored ringtone, the default notification sound while unset, and null (silent) when the
     * stored value is empty.
     */
    public static Uri getNotificationSound(Context context) {
        String sound = preferences(context).getString(NOTIFICATION_SOUND, null);
        // A missing key reads as null here rather than "", which keeps "never set" apart from an
        // explicitly stored empty value.
        if (sound == null) {
            return Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        return sound.isEmpty() ? null : Uri.parse(sound);
    }
}
