/*
 * Static string access to a private preferences file named after the app's package.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own preferences file; AppInitializer gives it its context. */
public class PreferenceStore {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Must run before get or put, because preferences stays null until then.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        // apply updates memory at once, so a following get already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
