/*
 * Describes one selectable list entry with a display name, a code, an icon URI and an enable flag.
 * The name is held by the HeaderListData base class, and Gson fills the other fields from the
 * "code", "icon" and "enable" keys.
 */
package com.renvero.yapsdk.yap.model;

import com.google.gson.annotations.SerializedName;

import app.StringDecoder;

public class Walts extends HeaderListData implements Cloneable {
    public static final String NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String CODE = StringDecoder.decode(new byte[]{},
            new byte[]{});

    @SerializedName("code")
    public final String mCode;
    @SerializedName("icon")
    public final String mIconUri;
    /**
     * Only a value of exactly 1 counts as enabled. A missing key leaves the default 0, which reads
     * as disabled.
     */
    @SerializedName("enable")
    public int mEnable;

    public Walts(String name, String code, String logo) {
        super(name);

        mCode = code;
        mIconUri = logo;
    }

    public String getCode() {
        return mCode;
    }

    public String getIcon() {
        return mIconUri;
    }

    public boolean isEnable() {
        return mEnable == 1;
    }

    /**
     * Copies every field by hand, because the final fields cannot be assigned after construction.
     */
    public Walts(Walts walts) {
        super(walts.getName());
        mCode = walts.getCode();
        mIconUri = walts.getIcon();
        mEnable = walts.mEnable;
    }
}
