/*
 * Static holders shared across the cashier screens: four maps of arbitrary values by key, plus the
 * wallet list. They are plain HashMap and ArrayList instances and take no lock of their own.
 */
package helper;

import com.renvero.yapsdk.yap.model.Walts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the cashier screens keep while the cashier is open; cleared when it closes. */
public final class CacheRegistry {
    public static final Map<String, Object> fragmentCache = new HashMap<>();
    public static final Map<String, Object> configCache = new HashMap<>();
    public static final Map<String, Object> eventCache = new HashMap<>();
    public static final Map<String, Object> imageCache = new HashMap<>();
    public static final List<Walts> waltsList = new ArrayList<>();
}
