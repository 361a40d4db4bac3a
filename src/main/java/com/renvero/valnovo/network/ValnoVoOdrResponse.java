/*
 * Gson fills the public fields from the JSON keys named in SerializedName, adding the MTP order's
 * details to the status that OdrResponse reads. mMid is filled by the SDK rather than by Gson, and
 * isOdrError tells a refused order apart.
 */
package com.renvero.valnovo.network;

import com.google.gson.annotations.SerializedName;
import com.renvero.yapsdk.yap.network.response.OdrResponse;

/** The payment server's answer to an MTP order. */
public class ValnoVoOdrResponse extends OdrResponse {
    @SerializedName("msg")
    public String msg;
    /** Set where the server refused the order itself, not the request. */
    @SerializedName("ord_status")
    public int ordStatus;
    @SerializedName("order_id")
    public String odrId;
    @SerializedName("p_order_id")
    public String pOdrId;
    @SerializedName("mid")
    public String mid;
    @SerializedName("uid")
    public String uid;
    @SerializedName("pay_amount")
    public String yapAmt;
    @SerializedName("txn_token")
    public String token;
    @SerializedName("deepLink")
    public String deeplink;
    @SerializedName("jump_url")
    public String jumpUrl;
    @SerializedName("sdk_type")
    public String sdkType;
    /** The merchant of the order, kept for its status query. */
    public transient String mMid;

    /**
     * Any nonzero ord_status counts as refused, so 3 gives true. An answer without ord_status
     * leaves it at 0, which gives false.
     */
    public boolean isOdrError() {
        return ordStatus != 0;
    }
}
