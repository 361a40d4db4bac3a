/*
 * Holds a two-field response that Gson maps from the JSON keys RESPCODE and RESPMSG onto respcode
 * and respmsg. The static result-code and result-message constants are computed by StringDecoder
 * when the class loads. No method here compares them with the parsed fields, so any matching is
 * left to callers.
 */
package com.renvero.yapsdk.yap.model;

import com.google.gson.annotations.SerializedName;

import app.StringDecoder;

public class MtpResponse {
   public static final String RESULT_CODE_PENDING_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String RESULT_CODE_PENDING_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String RESULT_CODE_SUCCESS = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String RESULT_MSG_FAILURE = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String RESULT_MSG_PENDING = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String RESULT_MSG_SUCCESS = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String RESULT_MSG_UNKNOWN = StringDecoder.decode(new byte[]{}, new byte[]{});
   /**
    * The fields are public and have setters, so Gson or calling code can fill them in. Both stay
    * null until one of them does.
    */
   @SerializedName("RESPCODE")
   public String respcode;
   @SerializedName("RESPMSG")
   public String respmsg;

   public String getRespcode() {
      return this.respcode;
   }

   public String getRespmsg() {
      return this.respmsg;
   }

   public void setRespcode(String respcode) {
      this.respcode = respcode;
   }

   public void setRespmsg(String respmsg) {
      this.respmsg = respmsg;
   }
}
