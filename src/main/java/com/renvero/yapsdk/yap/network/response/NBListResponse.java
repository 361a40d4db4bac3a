/*
 * Gson reads header into headerList and list into list. Each is null when its key is absent, and
 * status stays 0.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;
import com.renvero.yapsdk.yap.model.NBModel;

import java.util.List;

/** The banks of a net-banking group: the popular ones shown as headers, then the list. */
public class NBListResponse {
    @SerializedName("status")
    public int status;
    @SerializedName("header")
    public List<NBModel> headerList;
    @SerializedName("list")
    public List<NBModel> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
