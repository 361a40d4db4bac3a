/*
 * Static facade for configuration lookups that hands each call, unchanged, to NativeConfig for the
 * version and raw strings, or to TypedConfig for bounded ints and longs and for booleans. It keeps
 * no state and does no checking of its own, so how defaults and the min/max bounds are handled
 * depends entirely on the delegate.
 */
package config.facade;

public final class RemoteConfigKt {
    public static final int getVersion() {
        return NativeConfig.getVersion();
    }

    public static final int getInt(
            final String key,
            final int defaultValue,
            final int minValue,
            final int maxValue
    ) {
        return TypedConfig.getInt(key, defaultValue, minValue, maxValue);
    }

    public static final long getLong(
            final String key,
            final long defaultValue,
            final long minValue,
            final long maxValue
    ) {
        return TypedConfig.getLong(key, defaultValue, minValue, maxValue);
    }

    /**
     * Unlike the other getters, strings take no default and go straight to NativeConfig, bypassing
     * TypedConfig.
     */
    public static final String getString(final String key) {
        return NativeConfig.getString(key);
    }

    public static final boolean getBoolean(final String key, final boolean defaultValue) {
        return TypedConfig.getBoolean(key, defaultValue);
    }

    /**
     * The mask and keepCompatible arguments are forwarded untouched to TypedConfig's matching
     * method; nothing in this class reads them.
     */
    public static int getInt$default(
            final String key,
            final int defaultValue,
            final int minValue,
            final int maxValue,
            final int mask,
            final Object keepCompatible
    ) {
        return TypedConfig.getInt$default(key, defaultValue, minValue, maxValue, mask, keepCompatible);
    }

    /**
     * Same pass-through as getInt$default, for long values.
     */
    public static long getLong$default(
            final String key,
            final long defaultValue,
            final long minValue,
            final long maxValue,
            final int mask,
            final Object keepCompatible
    ) {
        return TypedConfig.getLong$default(key, defaultValue, minValue, maxValue, mask, keepCompatible);
    }
}
