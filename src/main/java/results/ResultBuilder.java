/*
 * A fluent wrapper over one JSONObject. Every put variant goes through put, which returns the
 * builder, and build hands back that same object. A JSONException from org.json, such as for a
 * non-finite number, is rethrown as IllegalArgumentException.
 */
package results;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON a handler answers with. */
public final class ResultBuilder {
    private final JSONObject json = new JSONObject();

    public static ResultBuilder create() {
        return new ResultBuilder();
    }

    /**
     * Same as create.
     */
    public static ResultBuilder builder() {
        return create();
    }

    public ResultBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public ResultBuilder putString(String key, String value) {
        return put(key, value);
    }

    public ResultBuilder putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public ResultBuilder putInt(String key, int value) {
        return put(key, value);
    }

    /**
     * Returns the live object, not a copy, so later puts still change it.
     */
    public JSONObject build() {
        return json;
    }
}
