/*
 * Serializable, so an item can be put into an Intent or Bundle. getName returns name unless a
 * subclass such as Card overrides it.
 */
package com.renvero.yapsdk.yap.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An item of the SDK's lists, shown by its name; a plain one is a list header. */
public class HeaderListData implements Serializable {
    @SerializedName("name")
    public String name;

    public HeaderListData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
