/*
 * Gson target for the reply to sending transaction parameters. It carries the request status,
 * which isSuc checks against 1, apart from the transaction's own pay status, together with the
 * merchant order id, the transaction id and two messages. toString joins the fields into one
 * diagnostic line.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;

import app.StringDecoder;

public class SendTranParamResponse {
    public static final int STATUS_SUC = 1;

    @SerializedName("m_order_id")
    public String mOdrId;

    @SerializedName("msg")
    public String msg;

    @SerializedName("status")
    public int status;

    /**
     * Read from "pay_status". It is separate from status, so a successful reply can still report
     * any pay status.
     */
    @SerializedName("pay_status")
    public int tranStatus;

    @SerializedName("res_msg")
    public String resMsg;

    @SerializedName("tid")
    public String tid;

    public String getMsg() {
        return msg;
    }

    public String getOdrId() {
        return mOdrId;
    }

    public String getResMsg() {
        return resMsg;
    }

    public int getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public int getTranStatus() {
        return tranStatus;
    }

    /**
     * Checks only the reply's status field and does not look at tranStatus.
     */
    public boolean isSuc() {
        return this.status == STATUS_SUC;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOdrId(String mOdrId) {
        this.mOdrId = mOdrId;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTranStatus(int tranStatus) {
        this.tranStatus = tranStatus;
    }

    @Override
    public String toString() {
        // Each field comes after its own decoded label. A quote character follows the order id,
        // res message, tid and msg, and a closing brace ends the text, so null fields appear as
        // the word null.
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.mOdrId + '\'' + 
        StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.tranStatus + 
        StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.resMsg + '\'' + 
        StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.tid + '\'' + 
        StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.msg
        + '\'' + StringDecoder.decode(new byte[]{},
                new byte[]{}) + this.status + '}';
    }
}
