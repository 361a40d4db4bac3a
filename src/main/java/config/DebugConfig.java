/*
 * Plain static fields that Logger reads on each call; init replaces both.
 */
package config;

/** The log's tag and debug switch, set once at app start. */
public final class DebugConfig {
    public static String tag = "";
    public static boolean debug;

    public static void init(String tag, boolean debug) {
        DebugConfig.tag = tag;
        DebugConfig.debug = debug;
    }
}
