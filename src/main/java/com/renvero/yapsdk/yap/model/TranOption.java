/*
 * Each constant keeps the label passed to its constructor, which getName returns. name() still
 * gives the constant's own name, such as IPU.
 */
package com.renvero.yapsdk.yap.model;

/** The ways to pay the cashier offers, with the name it shows. */
public enum TranOption {
    NULL(""), CARD("Card"), IPU("UPI"), WALTS("Wallet"), NB("Net banking"), SimpleTran("Online");

    private final String name;

    TranOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
