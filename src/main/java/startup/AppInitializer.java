/*
 * Runs once at app start: sets up the preference store with the context, then requests the
 * advertising id.
 */
package startup;

import android.content.Context;

import app.util.AdvertisingId;
import app.util.PreferenceStore;

/** What the app starts once it is created. */
public final class AppInitializer {
    public static void init(Context context) {
        PreferenceStore.init(context);
        AdvertisingId.fetchAdvertisingId(context);
    }
}
