/*
 * Keeps one static context set by init. getContext returns null before init and returns the last
 * value after repeated calls.
 */
package app.config;

import android.content.Context;

/** The application context the SDK was initialised with. */
public final class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
