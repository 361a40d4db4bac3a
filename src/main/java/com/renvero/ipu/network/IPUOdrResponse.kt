/*
 * Gson model for an order response. @SerializedName on each backing field maps the JSON keys,
 * mostly snake_case plus "deepLink", onto the properties. Every property is nullable, so a key
 * missing from the JSON leaves null. It extends OdrResponse so it can be passed where that type is
 * expected.
 */
package com.renvero.ipu.network

import app.StringDecoder
import com.google.gson.annotations.SerializedName
import com.renvero.yapsdk.yap.network.response.OdrResponse

data class IPUOdrResponse constructor(
    @field:SerializedName("m_order_id")
    val mOdrId: String?,
    @field:SerializedName("order_id")
    val odrId: String?,
    @field:SerializedName("p_order_id")
    val pOdrId: String?,
    @field:SerializedName("mid")
    val mid: String?,
    @field:SerializedName("uid")
    val uid: String?,
    @field:SerializedName("pay_amount")
    val tranAmt: String?,
    @field:SerializedName("deepLink")
    val deeplink: String?,
    @field:SerializedName("jump_url")
    val jumpUrl: String?,
    @field:SerializedName("sdk_type")
    val sdkType: String?,
    @field:SerializedName("msg")
    val msg: String?
) : OdrResponse() {
    /**
     * Replaces the data class's generated toString. It joins a StringDecoder.decode result before
     * each property, in declaration order, and ends with ")". Null properties appear as the text
     * "null".
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mOdrId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + odrId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pOdrId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mid +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + uid +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tranAmt +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deeplink +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + jumpUrl +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + sdkType +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg + ")"
    }
}
