/*
 * Static get, put and clear on the private "sdk_settings" file. The file is opened from the given
 * context on each call, so no context is held.
 */
package app.util;

import android.content.Context;

/** The SDK's stored settings. */
public class SettingsStore {
    private static final String FILE = "sdk_settings";

    public static String get(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent, including after clear.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
