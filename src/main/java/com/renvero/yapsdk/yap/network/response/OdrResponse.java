/*
 * The base of order answers such as ValnoVoOdrResponse; Gson reads status into it.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;

/** The payment server's answer to an order. */
public class OdrResponse {
    public static final int STATUS_SUC = 1;

    @SerializedName("status")
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only status 1 counts as success, so 0 and 2 both give false.
     */
    public boolean isSuc() {
        return status == STATUS_SUC;
    }
}
