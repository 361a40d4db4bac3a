/*
 * Checks RemoteConfigKt's typed getters against the shipped settings, which hold only version=1. A
 * present key gives its value and a missing key its default. Ints and longs are clamped to the
 * given minimum and maximum.
 */
package config.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shipped settings hold version=1 only. */
public class RemoteConfigKtTest {
    @Test
    public void givesTheShippedValuesAndDefaultsForMissingKeys() {
        assertEquals(1, RemoteConfigKt.getVersion());
        assertEquals("1", RemoteConfigKt.getString("version"));
        assertEquals("", RemoteConfigKt.getString("missing"));
        // These $default methods are the Kotlin default-argument bridges. Mask 14 marks the last
        // three arguments as defaulted, so only the key comes from the call.
        assertEquals(1, RemoteConfigKt.getInt$default("version", 9, 0, 0, 14, null));
        assertEquals(0L, RemoteConfigKt.getLong$default("missing", 9, 0, 0, 14, null));
        assertEquals(9, RemoteConfigKt.getInt("missing", 9, 0, 5));
        assertTrue(RemoteConfigKt.getBoolean("missing", true));
    }

    @Test
    public void clampsIntsAndLongsToTheirBounds() {
        // The stored 1 is clamped: with bounds 5..9 it rises to 5, with -5..0 it drops to 0, and
        // within -5..5 it stays 1.
        assertEquals(5, RemoteConfigKt.getInt("version", 0, 5, 9));
        assertEquals(0L, RemoteConfigKt.getLong("version", 0, -5, 0));
        assertEquals(1L, RemoteConfigKt.getLong("version", 0, -5, 5));
    }
}
