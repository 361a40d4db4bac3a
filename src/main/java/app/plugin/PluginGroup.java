/*
 * Ties each plugin to the transaction types it serves: load fills plugins with this group under
 * every type given at construction, and findPlugin looks types up there. attach stores the
 * application, and isReady checks only that. By default the support checks accept everything,
 * isDirect is false and createTran returns none, so a subclass must override createTran to take
 * part in payments.
 */
package app.plugin;

import android.app.Application;

import com.renvero.yapsdk.yap.model.TranOption;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;

import app.base.BaseTranImpl;
import app.tran.TranListener;

/**
 * A payment plugin registered with SdkCore: load() files it under the transaction types it serves, attach() gives
 * it the application; it is ready once attached. ConfigApi finds it by transaction type.
 */
public abstract class PluginGroup {
    public final String name;
    private final String[] tranTypes;
    public final Map<String, PluginGroup> plugins = new LinkedHashMap<>();
    protected Application application;

    protected PluginGroup(String name, String... tranTypes) {
        this.name = name;
        this.tranTypes = tranTypes;
    }

    public void load() {
        for (String tranType : tranTypes) {
            // A type listed twice is filed once, and calling load again only refiles the same
            // entries.
            plugins.put(tranType, this);
        }
    }

    public void attach(Application application) {
        this.application = application;
    }

    public boolean isReady() {
        return application != null;
    }

    /** Whether the cashier may open this plugin's page at once, without its config. */
    public boolean isDirect() {
        return false;
    }

    public boolean supportsOption(TranOption option) {
        return true;
    }

    public boolean supportsCode(TranOption option, String code) {
        return true;
    }

    /** The transaction of one order, or null where the plugin has none. */
    public BaseTranImpl createTran(Activity activity, TranListener listener) {
        return null;
    }

    /** One plugin of a kind: SdkCore registers it once. */
    @Override
    public boolean equals(Object o) {
        // Two instances of the same class with the same name are equal. hashCode uses only the
        // name, which stays consistent with this.
        return o != null && o.getClass() == getClass() && ((PluginGroup) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
