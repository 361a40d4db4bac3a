/*
 * Lazily built singleton over the private "sdk_session" preferences file. It stores and reads
 * strings by key and can wipe them all.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** What the SDK keeps of the user between payments, such as the KYC name and e-mail. */
public class Session {
    private static Session instance;
    private final SharedPreferences preferences;

    private Session(Context context) {
        preferences = context.getSharedPreferences("sdk_session", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build one instance; it keeps the application
     * context, not the caller's, so no activity outlives its screen here.
     */
    public static synchronized Session getInstance(Context context) {
        if (instance == null) {
            instance = new Session(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        // Returns null for a key that was never saved or was cleared.
        return preferences.getString(key, null);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key; apply updates memory at once and writes to disk in the background.
        preferences.edit().clear().apply();
    }
}
