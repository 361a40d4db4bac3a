/*
 * Holds the data of one payment order: merchant, order and user ids, amount, unit, contact
 * details, callback and return addresses, pay type, country, product, channel and checksum. Gson
 * reads and writes it under the @SerializedName keys, and Android passes it between components as
 * a Parcelable. Two maps keyed by TranOptionInfo carry per-option, per-country overrides for pay
 * type and p_mid_group. getTranType and getPMidGroup check those maps first and fall back to the
 * order-wide field. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.renvero.yapsdk.yap.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.StringDecoder;

import events.EventKeys;

import java.util.HashMap;

public class TranOdr implements Parcelable {

    /**
     * 商户号
     */
    @SerializedName("mid")
    public String mid;
    public boolean isRealPhone;
    /**
     * 商户订单号
     */
    @SerializedName("m_order_id")
    public String mOdrId;
    /**
     * 商户用户id
     */
    @SerializedName("uid")
    public String uid;
    /**
     * 交易金额
     */
    @SerializedName("pay_amount")
    public String tranAmt;
    /**
     * 交易单位
     */
    @SerializedName("unit")
    public String unit;
    /**
     * 用户手机号
     */
    @SerializedName("phone_number")
    public String phoneNumber;
    /**
     * 收银台应答地址
     */
    @SerializedName("callback_url")
    public String callbackUrl;
    /**
     * 界面跳转地址
     */
    @SerializedName("return_url")
    public String returnUrl;
    /**
     * 交易支付方式
     *
     * @see TranOdr.TRAN_TYPE
     */
    @SerializedName("pay_type")
    public String tranType;

    /**
     * @see TranOdr.TRAN_COUNTRY
     */
    @SerializedName("country")
    public String country;

    /**
     * 产品id
     */
    @SerializedName("product_id")
    public String productId;

    /**
     * 渠道号
     */
    @SerializedName("channel_id")
    public String channelId;

    /**
     * 订单名称
     */
    @SerializedName("order_name")
    public String odrName;

    /**
     * 客户端类型
     */
    @SerializedName("client_type")
    @Deprecated
    public String clientType;

    @SerializedName("checksum")
    public String checksum;

    @SerializedName("user_name")
    public String userName;
    @SerializedName("email")
    public String email;

    @SerializedName("p_mid_group")
    public String pMidGroup;

    /**
     * 交易渠道
     */
    @SerializedName("pay_channel")
    public String tranChannel;

    /**
     * Free-form extras keyed by string. The map is parcelled with writeSerializable, so every
     * value put here must be Serializable or writeToParcel fails.
     */
    public HashMap<String, Object> mExtMap = new HashMap<>();

    /**
     * Overrides keyed by a TranOptionInfo of option and country. A lookup with a newly built key
     * only hits if TranOptionInfo defines equals and hashCode over those values. The key must also
     * be Serializable for parcelling to work.
     */
    public HashMap<TranOptionInfo, String> mExtTranType = new HashMap<>();
    public HashMap<TranOptionInfo, String> mExtPMidGroup = new HashMap<>();

    public String getChannelId() {
        return channelId;
    }

    public String getOdrName() {
        return odrName;
    }

    public String getClientType() {
        return clientType;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getMid() {
        return mid;
    }

    public String getmOdrId() {
        return mOdrId;
    }

    public String getUid() {
        return uid;
    }

    public String getTranAmt() {
        return tranAmt;
    }

    public String getUnit() {
        return unit;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setmOdrId(String mOdrId) {
        this.mOdrId = mOdrId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTranAmt(String tranAmt) {
        this.tranAmt = tranAmt;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }


    @Deprecated
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOdrName(String odrName) {
        this.odrName = odrName;
    }

    public boolean isRealPhone() {
        return isRealPhone;
    }

    public void setRealPhone(boolean realPhone) {
        isRealPhone = realPhone;
    }

    /**
     * 支持国家参见 {@link TranOdr.TRAN_COUNTRY}
     *
     * @param country 国家
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    /**
     * 支持类型参见 {@link TranOdr.TRAN_TYPE}
     *
     * @param tranType 交易方式
     */
    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    /**
     * 产品id
     *
     * @param productId 产品id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPMidGroup(String pMidGroup) {
        this.pMidGroup = pMidGroup;
    }

    public String getTranChannel() {
        return tranChannel;
    }

    public void setTranChannel(String tranChannel) {
        this.tranChannel = tranChannel;
    }

    public void putExtTranType(TranOptionInfo tranOptionInfo, String tranType) {
        // The maps are public, non-final fields that can be reassigned to null. When that happens
        // the put is dropped without an error, and the matching getters return null.
        if (mExtTranType != null) {
            mExtTranType.put(tranOptionInfo, tranType);
        }
    }

    public String getExtTranType(TranOptionInfo tranOptionInfo) {
        if (mExtTranType != null) {
            return mExtTranType.get(tranOptionInfo);
        }
        return null;
    }

    public void putExtPMidGroup(TranOptionInfo tranOptionInfo, String pMidGroup) {
        if (mExtPMidGroup != null) {
            mExtPMidGroup.put(tranOptionInfo, pMidGroup);
        }
    }

    public String getExtPMidGroup(TranOptionInfo tranOptionInfo) {
        if (mExtPMidGroup != null) {
            return mExtPMidGroup.get(tranOptionInfo);
        }
        return null;
    }

    public void putExtInfo(String key, Object value) {
        if (mExtMap != null) {
            mExtMap.put(key, value);
        }
    }

    public Object getExtInfo(String key) {
        if (mExtMap != null) {
            return mExtMap.get(key);
        }
        return null;
    }

    /**
     * Resolves the pay type in up to three steps. A null or empty country is first replaced by the
     * decoded default country. The lookup tries (type, country), then (type, default country),
     * then the order-wide tranType. Example: if only (type, default) was registered and the caller
     * passes another country C, the first lookup is empty, the second returns the registered
     * value, and tranType is never read.
     */
    public String getTranType(TranOption type, String country) {
        if (TextUtils.isEmpty(country)) {
            country = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

        TranOptionInfo optionInfo = new TranOptionInfo(type, country);
        String extTran = getExtTranType(optionInfo);
        // The equals check skips the second lookup when country is already the default, because
        // that key was just tried.
        if (TextUtils.isEmpty(extTran) && !StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(country)) {
            // fall back to the option registered for the default country
            optionInfo = new TranOptionInfo(type, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            extTran = getExtTranType(optionInfo);
        }

        // An empty string from the map counts as missing, just like null.
        if (TextUtils.isEmpty(extTran)) {
            extTran = getSelectTranType();
        }

        return extTran;
    }

    /**
     * Same three-step resolution as getTranType, but over mExtPMidGroup with pMidGroup as the last
     * fallback. If nothing is registered and pMidGroup was never set, the result is null.
     */
    public String getPMidGroup(TranOption type, String country) {
        if (TextUtils.isEmpty(country)) {
            country = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

        String pMidGroup;

        TranOptionInfo optionInfo = new TranOptionInfo(type, country);
        pMidGroup = getExtPMidGroup(optionInfo);
        if (TextUtils.isEmpty(pMidGroup) && !StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(country)) {
            // fall back to the option registered for the default country
            optionInfo = new TranOptionInfo(type, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            pMidGroup = getExtPMidGroup(optionInfo);
        }

        if (TextUtils.isEmpty(pMidGroup)) {
            pMidGroup = getSelectPMidGroup();
        }

        return pMidGroup;
    }

    /**
     * Returns the order-wide value with no per-option lookup. getTranType uses it as its final
     * fallback.
     */
    public String getSelectTranType() {
        return tranType;
    }

    public String getSelectPMidGroup() {
        return pMidGroup;
    }

    /**
     * 支持国家
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final class TRAN_COUNTRY {
        // These values are decoded once, when the nested class initializes. Compare them with
        // equals, not ==.
        public static final String IN = StringDecoder.decode(new byte[]{},
                new byte[]{});
        public static final String ID = StringDecoder.decode(new byte[]{},
                new byte[]{});
        public static final String VN = StringDecoder.decode(new byte[]{},
                new byte[]{});
        public static final String ALL = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }


    /**
     * 支持交易方式
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final class TRAN_TYPE {
        // Each pay type aliases a constant in EventKeys, so changing a value there changes what
        // callers pass to setTranType.
        public static final String FC = EventKeys.FC;
        public static final String YAPU = EventKeys.YAPU;
        public static final String PYSION = EventKeys.PYSION;
        public static final String IPU = EventKeys.IPU;
        public static final String MTP = EventKeys.MTP;
        public static final String FC_WEB = EventKeys.FC_WEB;
        public static final String WEBTRAN = EventKeys.WEBTRAN;
        public static final String PMAX = EventKeys.PMAX;
        public static final String GPLAY = EventKeys.GPLAY;
        public static final String HWTRAN = EventKeys.HWTRAN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor reads the same order, so
        // adding, removing or moving a field in one place without the other shifts every later
        // value.
        dest.writeString(mid);
        dest.writeString(mOdrId);
        dest.writeString(uid);
        dest.writeString(tranAmt);
        dest.writeString(unit);
        dest.writeString(phoneNumber);
        dest.writeString(callbackUrl);
        dest.writeString(returnUrl);
        dest.writeString(tranType);
        dest.writeString(clientType);
        dest.writeString(channelId);
        dest.writeString(odrName);
        dest.writeString(checksum);
        // Parcel has no direct boolean write here, so the flag is sent as 1 or 0 and read back
        // with readInt() == 1.
        dest.writeInt(isRealPhone ? 1 : 0);
        dest.writeString(country);
        dest.writeString(productId);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(pMidGroup);
        dest.writeString(tranChannel);

        // The three maps go last and as Serializable objects, so their keys and values must
        // survive Java serialization.
        dest.writeSerializable(mExtMap);
        dest.writeSerializable(mExtTranType);
        dest.writeSerializable(mExtPMidGroup);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a TranOdr from a
     * Parcel.
     */
    public static final Parcelable.Creator<TranOdr> CREATOR = new Parcelable.Creator<TranOdr>() {
        @Override
        public TranOdr createFromParcel(Parcel source) {
            return new TranOdr(source);
        }

        @Override
        public TranOdr[] newArray(int size) {
            return new TranOdr[size];
        }
    };

    public TranOdr(Parcel source) {
        mid = source.readString();
        mOdrId = source.readString();
        uid = source.readString();
        tranAmt = source.readString();
        unit = source.readString();
        phoneNumber = source.readString();
        callbackUrl = source.readString();
        returnUrl = source.readString();
        tranType = source.readString();
        clientType = source.readString();
        channelId = source.readString();
        odrName = source.readString();
        checksum = source.readString();
        // Any value other than 1 reads back as false.
        isRealPhone = source.readInt() == 1;
        country = source.readString();
        productId = source.readString();
        userName = source.readString();
        email = source.readString();
        pMidGroup = source.readString();
        tranChannel = source.readString();

        // These casts are unchecked. A map of another type only fails later, with a
        // ClassCastException when an entry is used.
        mExtMap = (HashMap<String, Object>) source.readSerializable();
        mExtTranType = (HashMap<TranOptionInfo, String>) source.readSerializable();
        mExtPMidGroup = (HashMap<TranOptionInfo, String>) source.readSerializable();
    }

    /**
     * Used by Gson and by callers that fill the order through setters. The three maps start empty,
     * not null.
     */
    public TranOdr() {
    }

    /**
     * Builds a single line that alternates decoded labels with field values, in a fixed order that
     * differs from the parcel order. Null fields appear as the text "null", as Java string
     * concatenation does.
     */
    public String printString() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + mid
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + mOdrId
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + uid
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + tranAmt
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + unit
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + phoneNumber
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + callbackUrl
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + returnUrl
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + tranType
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + country
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + productId
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + channelId
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + odrName
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + clientType
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + checksum
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + isRealPhone
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + userName
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + email
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + pMidGroup
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + tranChannel;
    }
}
