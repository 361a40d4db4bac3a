/*
 * Gson fills these fields from the config answer, and the getters only return them.
 */
package com.renvero.yapsdk.yap.network.response;

import com.google.gson.annotations.SerializedName;
import com.renvero.yapsdk.yap.model.NativeListData;

import java.util.List;

/** A merchant's cashier config: the ui type, the default transaction type and pMid group, the options, and KYC. */
public class ConfigResponse {
    /**
     * This field is an Integer, so an answer without status leaves it null rather than 0. Unboxing
     * it then throws NullPointerException.
     */
    @SerializedName("status")
    public Integer status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("ui_type")
    public String uiType;
    @SerializedName("default_sdk_pay_type")
    public String defaultSdkTranType;
    @SerializedName("default_p_mid_group")
    public String defaultPMidGroup;
    /**
     * Left null when the answer has no config_list.
     */
    @SerializedName("config_list")
    public List<NativeListData> configList;
    /**
     * Null when the answer has no ext_obj, so check getExtObj before calling getKyc.
     */
    @SerializedName("ext_obj")
    public ExtObj extObj;

    public static class ExtObj {
        /**
         * kyc stays 0 when ext_obj does not include it.
         */
        @SerializedName("kyc")
        public int kyc;

        public int getKyc() {
            return kyc;
        }
    }

    public Integer getStatus() {
        return status;
    }

    public String getUiType() {
        return uiType;
    }

    public String getDefaultSdkTranType() {
        return defaultSdkTranType;
    }

    public String getDefaultPMidGroup() {
        return defaultPMidGroup;
    }

    public List<NativeListData> getConfigList() {
        return configList;
    }

    public ExtObj getExtObj() {
        return extObj;
    }
}
