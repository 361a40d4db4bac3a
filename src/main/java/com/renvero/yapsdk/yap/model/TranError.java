/*
 * An immutable pair of the SDK's error code and message, fixed in the constructor and read through
 * the getters.
 */
package com.renvero.yapsdk.yap.model;

/** Why a transaction failed: the SDK's code and a message. */
public class TranError {
    public final int code;
    public final String msg;

    public TranError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
