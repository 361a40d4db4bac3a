/*
 * Loads remote_config.properties from the classpath root on the first get and keeps it for the
 * rest of the process. getVersion and getString are typed reads on top of it.
 */
package config.facade;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The remote config values, read once from the settings file the app ships. */
public final class NativeConfig {
    private static Properties values;

    /**
     * Synchronized, so two threads cannot both load the file. A missing file leaves values empty
     * and every key null.
     */
    static synchronized String get(String key) {
        if (values == null) {
            values = new Properties();
            try (InputStream in = NativeConfig.class.getResourceAsStream("/remote_config.properties")) {
                if (in != null) {
                    values.load(in);
                }
            } catch (IOException e) {
                // No settings: every key takes its default.
            }
        }
        return values.getProperty(key);
    }

    public static int getVersion() {
        String version = get("version");
        // The value is trimmed before parsing, so " 3 " gives 3. A value that is not a whole
        // number throws NumberFormatException.
        return version == null ? 0 : Integer.parseInt(version.trim());
    }

    public static String getString(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }
}
