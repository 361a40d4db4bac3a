/*
 * Holds one process-wide config version string, which is null until something sets it.
 */
package app.callback;

/** The SDK's stored config version, once read. */
public final class ConfigStore {
    public static String configVersion;
}
