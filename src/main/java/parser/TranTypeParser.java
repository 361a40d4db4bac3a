/*
 * Turns a transaction type into a TranTypeInfo under the fixed net-banking group, but only when
 * ConfigApi finds a plugin for it; otherwise the result is null.
 */
package parser;

import app.config.ConfigApi;
import config.TranTypeInfo;

/** Reads an order's net-banking transaction type: the banks of a type a plugin serves are the server's net-banking group. */
public final class TranTypeParser {
    public static final String NB_GROUP = "netbanking";

    /** The type's bank list, cached under the type; null where no plugin serves the type. */
    public static TranTypeInfo parse(String tranType) {
        // Each call builds a new TranTypeInfo, and callers must handle null.
        return ConfigApi.findPlugin(tranType) == null ? null : new TranTypeInfo(tranType, NB_GROUP);
    }
}
