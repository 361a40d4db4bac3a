/*
 * Models one list row: its view type, its display text, an icon kept as both a URI and a Drawable,
 * a code, a priority, an enable flag, a corner style and two grouping strings, with Gson mapping
 * the JSON keys. Gson creates rows through the public no-argument constructor. The nested Builder
 * creates them through the private two-argument constructor and then copies in the optional
 * fields. copy runs an existing row back through Builder to make a field-for-field duplicate. Rows
 * sort by ascending priority.
 */
package com.renvero.yapsdk.yap.model;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NativeListData implements Comparable<NativeListData> {
   public static final int CORNERS_TYPE_ALL = 4;
   public static final int CORNERS_TYPE_BOTTOM = 3;
   public static final int CORNERS_TYPE_NULL = 2;
   public static final int CORNERS_TYPE_TOP = 1;
   public static final int TYPE_HEADER = 1;
   public static final int TYPE_HISTORY = 0;
   public static final int TYPE_VALUE_CARD = 2;
   public static final int TYPE_VALUE_CARD_LIST = 9;
   public static final int TYPE_VALUE_IPU = 3;
   public static final int TYPE_VALUE_IPU_LIST = 4;
   public static final int TYPE_VALUE_NB = 7;
   public static final int TYPE_VALUE_NB_LIST = 8;
   public static final int TYPE_VALUE_OTHER_TRAN_OPTION = 10;
   public static final int TYPE_VALUE_WALTS = 5;
   public static final int TYPE_VALUE_WALTS_LIST = 6;
   @SerializedName("code")
   public String code;
   /**
    * Rows start at CORNERS_TYPE_NULL (2), and Builder uses the same default, so rows made either
    * way agree unless a value is supplied.
    */
   public int cornersBackground = CORNERS_TYPE_NULL;
   @SerializedName("name")
   public String data;
   @SerializedName("enable")
   public int enable;
   /**
    * Gson skips transient fields, so this is null on parsed rows until code sets it.
    */
   public transient Drawable iconDrawable;
   @SerializedName("icon")
   public String iconUri;
   @SerializedName("p_mid_group")
   public String pMidGroup;
   @SerializedName("priority")
   public int priority;
   @SerializedName("sdk_pay_type")
   public String sdkTranType;
   @SerializedName("type")
   public int viewType;

   public NativeListData() {
   }

   private NativeListData(int viewType, String data) {
      this.viewType = viewType;
      this.data = data;
   }

   /**
    * Both icon overloads are called so that the URI and the Drawable each carry over. The copy
    * points at the same Drawable object.
    */
   public static NativeListData copy(NativeListData data) {
      return (new NativeListData.Builder(data.viewType, data.data))
         .icon(data.iconUri)
         .icon(data.iconDrawable)
         .priority(data.priority)
         .code(data.code)
         .cornersType(data.cornersBackground)
         .enable(data.enable)
         .sdkTranType(data.sdkTranType)
         .pMidGroup(data.pMidGroup)
         .build();
   }

   @Override
   public int compareTo(NativeListData data) {
      // Subtracting the priorities gives the sign that ordering needs. For example, priority 3
      // against 5 yields -2, so the row with priority 3 sorts first.
      return this.priority - data.priority;
   }

   public boolean isEnable() {
      // Only the value 1 counts as enabled, so any other value reads as disabled.
      return this.enable == 1;
   }

   /**
    * SOURCE retention means this annotation is dropped at compile time. It has no members.
    */
   @Retention(RetentionPolicy.SOURCE)
   public @interface CornersType {
   }

   /**
    * viewType and data are required and final. The other fields default to 0 or null, except
    * cornersBackground, which defaults to CORNERS_TYPE_NULL.
    */
   public static class Builder {
      public String code;
      public int cornersBackground = CORNERS_TYPE_NULL;
      public int enable;
      public String icon;
      public transient Drawable iconDrawable;
      public String pMidGroup;
      public int priority;
      public String sdkTranType;
      public final String data;
      public final int viewType;

      public Builder(int viewType, String data) {
         this.viewType = viewType;
         this.data = data;
      }

      /**
       * Each call creates a new row, so one Builder can produce several rows. Any rows built this
       * way share the same Drawable reference.
       */
      public NativeListData build() {
         NativeListData listData = new NativeListData(this.viewType, this.data);
         listData.iconUri = this.icon;
         listData.cornersBackground = this.cornersBackground;
         listData.code = this.code;
         listData.iconDrawable = this.iconDrawable;
         listData.priority = this.priority;
         listData.enable = this.enable;
         listData.sdkTranType = this.sdkTranType;
         listData.pMidGroup = this.pMidGroup;
         return listData;
      }

      /**
       * Overloaded by argument type, so icon(null) does not compile unless the argument is cast to
       * Drawable or String.
       */
      public Builder icon(Drawable iconDrawable) {
         this.iconDrawable = iconDrawable;
         return this;
      }

      public Builder icon(String icon) {
         this.icon = icon;
         return this;
      }

      public Builder priority(int priority) {
         this.priority = priority;
         return this;
      }

      public Builder code(String code) {
         this.code = code;
         return this;
      }

      /**
       * Any int is accepted. Nothing checks the value against the CORNERS_TYPE_ constants.
       */
      public Builder cornersType(int cornersBackground) {
         this.cornersBackground = cornersBackground;
         return this;
      }

      /**
       * Pass 1 to make the built row report isEnable() as true.
       */
      public Builder enable(int enable) {
         this.enable = enable;
         return this;
      }

      public Builder sdkTranType(String sdkTranType) {
         this.sdkTranType = sdkTranType;
         return this;
      }

      public Builder pMidGroup(String pMidGroup) {
         this.pMidGroup = pMidGroup;
         return this;
      }
   }
}
