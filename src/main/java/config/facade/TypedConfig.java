/*
 * Every read goes through NativeConfig.get. Numbers are clamped into the caller's range, and
 * booleans are parsed leniently.
 */
package config.facade;

/** Typed reads of the remote config values: a missing or unreadable value gives the default. */
public final class TypedConfig {
    public static int getInt(String key, int defaultValue, int minValue, int maxValue) {
        // The clamp keeps the long between two int bounds, so the cast loses nothing.
        return (int) getLong(key, defaultValue, minValue, maxValue);
    }

    public static long getLong(String key, long defaultValue, long minValue, long maxValue) {
        String value = NativeConfig.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trims, parses and then clamps. With min 0 and max 100, "250" gives 100 and "-5"
            // gives 0. The default itself is returned unclamped.
            return Math.max(minValue, Math.min(maxValue, Long.parseLong(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = NativeConfig.get(key);
        // Only "true", in any letter case, gives true, so "yes" or "1" gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * Bits of mask replace arguments: bit 2 sets the default to 0, and bits 4 and 8 open the
     * bounds to the full int range. With mask 12 and default 5, the value is read unclamped with
     * default 5.
     */
    public static int getInt$default(String key, int defaultValue, int minValue, int maxValue, int mask, Object keepCompatible) {
        if ((mask & 2) != 0) {
            defaultValue = 0;
        }
        if ((mask & 4) != 0) {
            minValue = Integer.MIN_VALUE;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return getInt(key, defaultValue, minValue, maxValue);
    }

    public static long getLong$default(String key, long defaultValue, long minValue, long maxValue, int mask, Object keepCompatible) {
        if ((mask & 2) != 0) {
            defaultValue = 0;
        }
        if ((mask & 4) != 0) {
            minValue = Long.MIN_VALUE;
        }
        if ((mask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return getLong(key, defaultValue, minValue, maxValue);
    }
}
