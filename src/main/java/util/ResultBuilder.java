/*
 * Collects an event's values in a fluent chain. build returns the builder's own live map, so a
 * later put on the same builder still changes a map that was already built.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/** Builds the values of an event for the game. */
public final class ResultBuilder {
    private final Map<String, Object> values = new HashMap<>();

    public static ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public ResultBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public Map<String, Object> build() {
        return values;
    }
}
