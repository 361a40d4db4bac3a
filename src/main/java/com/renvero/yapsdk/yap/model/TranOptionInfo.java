/*
 * A serializable pairing of a TranOption with a code, built to serve as a map key.
 */
package com.renvero.yapsdk.yap.model;

import java.io.Serializable;
import java.util.Objects;

/** A way to pay with its code (a wallet, a bank, a country, or "all"): the key of an order's transaction types. */
public class TranOptionInfo implements Serializable {
    public final TranOption option;
    public final String code;

    public TranOptionInfo(TranOption option, String code) {
        this.option = option;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        // Two infos are equal when their options are the same constant and their codes are equal,
        // two null codes included. hashCode hashes the same two fields, so equal infos find the
        // same map entry.
        return o instanceof TranOptionInfo && ((TranOptionInfo) o).option == option
                && Objects.equals(((TranOptionInfo) o).code, code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(option, code);
    }
}
