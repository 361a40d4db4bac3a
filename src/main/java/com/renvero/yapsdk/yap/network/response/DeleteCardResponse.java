/*
 * Gson's reading of a delete-card answer: a status that stays 0 when absent, plus the server's
 * message.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;

public class DeleteCardResponse {
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
