/*
 * Gson reads the wallets from list, which is null when absent, and status, which is 0 when absent.
 * The setter lets status be replaced after reading.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;
import com.renvero.yapsdk.yap.model.Walts;

import java.util.List;

/** The wallets the order can pay with. */
public class WaltsListResponse {
    @SerializedName("status")
    public int status;
    @SerializedName("list")
    public List<Walts> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
