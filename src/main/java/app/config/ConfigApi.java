/*
 * Has two separate roles. An instance pairs an order with its callback object. The static methods
 * find the plugin that serves a transaction type and keep cashier configs in a synchronized map
 * keyed by merchant, country and channel. isValidTranType and isAvailable both use findPlugin and
 * differ only in whether the plugin found has been attached.
 */
package app.config;

import com.renvero.yapsdk.yap.model.NativeListData;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.network.response.ConfigResponse;

import java.util.HashMap;
import java.util.Map;

import app.payment.SdkCore;
import app.plugin.PluginGroup;

/** An order being started with its callback; and the plugins and cashier configs by transaction type and merchant. */
public class ConfigApi {
    /**
     * Shared across all orders; every read and write locks the map itself.
     */
    private static final Map<String, ConfigResponse> configs = new HashMap<>();

    private final TranOdr odr;
    private final Object callback;

    public ConfigApi(TranOdr odr, Object callback) {
        this.odr = odr;
        this.callback = callback;
    }

    public TranOdr getTranOdr() {
        return odr;
    }

    public Object getListener() {
        return callback;
    }

    /** The registered plugin that serves the transaction type, or null. */
    public static PluginGroup findPlugin(String tranType) {
        if (tranType == null) {
            return null;
        }
        // The first group that lists the type wins, so the order SdkCore returns decides between
        // two plugins that serve one type.
        for (PluginGroup group : SdkCore.copyPlugins()) {
            // After load, a group's map holds the group itself under each of its types, so a group
            // that has not been loaded is never found.
            PluginGroup plugin = group.plugins.get(tranType);
            if (plugin != null) {
                return plugin;
            }
        }
        return null;
    }

    public static boolean isValidTranType(String tranType) {
        return findPlugin(tranType) != null;
    }

    public static boolean isAvailable(String tranType) {
        PluginGroup plugin = findPlugin(tranType);
        return plugin != null && plugin.isReady();
    }

    /**
     * Maps a list row's view type to its option. The single view and the list view of one kind
     * share an option, and unknown types give TranOption.NULL.
     */
    public static TranOption getTranOption(int viewType) {
        switch (viewType) {
            case NativeListData.TYPE_VALUE_CARD:
            case NativeListData.TYPE_VALUE_CARD_LIST:
                return TranOption.CARD;
            case NativeListData.TYPE_VALUE_IPU:
            case NativeListData.TYPE_VALUE_IPU_LIST:
                return TranOption.IPU;
            case NativeListData.TYPE_VALUE_WALTS:
            case NativeListData.TYPE_VALUE_WALTS_LIST:
                return TranOption.WALTS;
            case NativeListData.TYPE_VALUE_NB:
            case NativeListData.TYPE_VALUE_NB_LIST:
                return TranOption.NB;
            case NativeListData.TYPE_VALUE_OTHER_TRAN_OPTION:
                return TranOption.SimpleTran;
            default:
                return TranOption.NULL;
        }
    }

    /** Keeps the cashier config the order's merchant got, for the cashier screens. */
    public static void applyConfig(TranOdr odr, ConfigResponse config) {
        synchronized (configs) {
            // A later config for the same merchant, country and channel replaces the earlier one.
            configs.put(key(odr.getMid(), odr.getCountry(), odr.getChannelId()), config);
        }
    }

    public static ConfigResponse getConfig(String mid, String country, String channelId) {
        synchronized (configs) {
            return configs.get(key(mid, country, channelId));
        }
    }

    private static String key(String mid, String country, String channelId) {
        // Mid "m1", country "IN" and channel "c" give "m1|IN|c". A null part becomes the text
        // "null".
        return mid + "|" + country + "|" + channelId;
    }
}
