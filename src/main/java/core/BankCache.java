/*
 * Static maps shared by all callers. HashMap has no lock of its own, so readers and writers
 * synchronize on models.
 */
package core;

import com.renvero.yapsdk.yap.model.NBModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The banks the server sent for each net-banking group, by the group's key: its headers and its list (both under the lock of models). */
public final class BankCache {
    public static final Map<String, List<NBModel>> headers = new HashMap<>();
    public static final Map<String, List<NBModel>> models = new HashMap<>();

    /**
     * Returns the stored list itself, or null for a key that was never cached.
     */
    public static List<NBModel> getHeaders(String key) {
        synchronized (models) {
            return headers.get(key);
        }
    }
}
