/*
 * Stores one boolean in the app-private "ad_settings" preferences, reached through App's instance,
 * so App.onCreate must have run first.
 */
package bralelio.vgyug.vyrq.ad;

import android.content.Context;
import android.content.SharedPreferences;

import bralelio.vgyug.vyrq.App;

/**
 * The personalised-ad switch of the Mine tab, remembered across starts (on by default).
 */
public class AdSettings {
    private static final String PREFS_NAME = "ad_settings";
    private static final String KEY_PERSONAL_AD = "personal_ad";

    public static boolean isPersonalAdEnabled() {
        return prefs().getBoolean(KEY_PERSONAL_AD, true);
    }

    public static void setPersonalAdEnabled(boolean enabled) {
        // apply() writes asynchronously; App.initSdk reads the value once per process, so a change
        // reaches the ad service on the next start.
        prefs().edit().putBoolean(KEY_PERSONAL_AD, enabled).apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
