/*
 * Holds an order response that Gson fills from JSON, using each @SerializedName key to pick the
 * field. Every property is nullable, so a key missing from the payload leaves that property null.
 * The class extends OdrResponse so it can be passed where that type is expected, and it replaces
 * the data class's generated toString with its own layout.
 */
package com.renvero.webyap.yap.network

import com.google.gson.annotations.SerializedName
import com.renvero.yapsdk.yap.network.response.OdrResponse
import app.StringDecoder

data class WebOdrResponse(

    @SerializedName("m_order_id")
    val mOdrId: String?,

    @SerializedName("order_id")
    val odrId: String?,

    @SerializedName("p_order_id")
    val pOdrId: String?,

    @SerializedName("mid")
    val mid: String?,

    @SerializedName("uid")
    val uid: String?,

    @SerializedName("pay_amount")
    val yapAmt: String?,

    @SerializedName("jump_url")
    val jumpUrl: String?,

    @SerializedName("sdk_type")
    val sdkType: String?,

    @SerializedName("msg")
    val msg: String?

) : OdrResponse() {

    /**
     * Joins the nine fields in declaration order, each after its own decoded prefix, and ends with
     * ")". A null field prints as the text "null".
     */
    override fun toString(): String {
        return "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$mOdrId" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$odrId" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$pOdrId" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$mid" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$uid" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$yapAmt" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$jumpUrl" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$sdkType" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$msg)"
    }

}
