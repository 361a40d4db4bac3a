/*
 * Wipes every key in the SDK's settings file through SettingsStore.clear, so later reads get their
 * defaults.
 */
package app.sdk;

import android.content.Context;

import app.util.SettingsStore;

/** Resets the SDK's stored settings, as for a first run. */
public final class SdkInit {
    public static void init(Context context) {
        SettingsStore.clear(context);
    }
}
