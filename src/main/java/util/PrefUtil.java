/*
 * Reads and writes one string value at a time in a named SharedPreferences file opened in private
 * mode. Each call opens the file again, and a write is applied asynchronously.
 */
package util;

import android.content.Context;

/** Strings kept in a SharedPreferences file by name. */
public class PrefUtil {
    public static String getString(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
