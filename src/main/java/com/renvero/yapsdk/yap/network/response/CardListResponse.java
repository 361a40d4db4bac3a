/*
 * Gson target for a card list reply: a message, a status code and the cards under "data", with
 * isSuc true only when the status is 1.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;
import com.renvero.yapsdk.yap.model.Card;

import app.StringDecoder;

import java.util.List;

public class CardListResponse {
    /**
     * Decoded once when the class loads. Nothing in this class reads it.
     */
    public static final String NAME_DATA = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final int STATUS_SUC = 1;
    
    @SerializedName("msg")
    public String msg;

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public List<Card> cardList;

    public List<Card> getCardList() {
        return cardList;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Success is an exact match on 1. Any other code, including the default 0 when the reply has
     * no status, counts as failure.
     */
    public boolean isSuc() {
        return this.status == STATUS_SUC;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
