/*
 * Every method writes under DebugConfig.tag followed by the LogTag's name; app tag "Pay" with
 * LogTag "Callback" gives "PayCallback". The level picks Log.v, d, i, w or e.
 */
package logging;

import android.util.Log;

import config.DebugConfig;

/** The SDK's log: Android's log under the app's tag and the writer's, written only with the debug switch on, errors always. */
public final class Logger {
    public static class LogTag {
        public final String name;

        public LogTag(String name) {
            this.name = name;
        }
    }

    public static boolean isDebug() {
        // Reads the switch on every call, so DebugConfig.init takes effect at once.
        return DebugConfig.debug;
    }

    public static void log(LogTag tag, String message) {
        if (isDebug()) {
            Log.v(DebugConfig.tag + tag.name, message);
        }
    }

    public static void debug(LogTag tag, String message) {
        if (isDebug()) {
            Log.d(DebugConfig.tag + tag.name, message);
        }
    }

    public static void info(LogTag tag, String message) {
        if (isDebug()) {
            Log.i(DebugConfig.tag + tag.name, message);
        }
    }

    public static void warn(LogTag tag, String message) {
        if (isDebug()) {
            Log.w(DebugConfig.tag + tag.name, message);
        }
    }

    public static void error(LogTag tag, String message) {
        // Not gated by the switch. String.valueOf turns a null message into "null".
        Log.e(DebugConfig.tag + tag.name, String.valueOf(message));
    }
}
