/*
 * Converts a Bundle or JSON text into a shallow HashMap of key to value. jsonStringToMap parses
 * the text and delegates to jsonToMap, and nested JSON values are kept as they are. bundleToMap
 * and jsonStringToMap return null for null or empty input and on failure, so callers must check
 * for null.
 */
package app.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapConverter {
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> result = null;
        if(bundle != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                Iterator<String> keys = bundle.keySet().iterator();
                while(keys.hasNext()) {
                    String key = keys.next();
                    Object value = bundle.get(key);
                    // Keys whose value is null are dropped, so the map can hold fewer entries than
                    // the bundle.
                    if(value == null) {
                        continue;
                    }

                    map.put(key, value);
                }

                result = map;
            }
            catch(Throwable e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Map<String, Object> jsonStringToMap(String json) {
        Map<String, Object> result = null;
        if(!TextUtils.isEmpty(json)) {
            try {
                result = MapConverter.jsonToMap(new JSONObject(json));
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Expects a non-null object, because only JSONException is caught. Values come from
     * JSONObject.get, so JSONObject.NULL entries stay in the map as that sentinel rather than as
     * Java null.
     */
    public static Map<String, Object> jsonToMap(JSONObject object) {
        try {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }

            return map;
        }
        catch(JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
