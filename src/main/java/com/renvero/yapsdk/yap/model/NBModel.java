/*
 * Describes one selectable entry with a code, an icon URI and an enable flag, read from the JSON
 * keys code, icon and enable, on top of the name held by HeaderListData. The copy constructor
 * duplicates every field into a new object.
 */
package com.renvero.yapsdk.yap.model;

import com.google.gson.annotations.SerializedName;

import app.StringDecoder;

public class NBModel extends HeaderListData {
   public static final String CODE = StringDecoder.decode(new byte[]{}, new byte[]{});
   public static final String NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
   @SerializedName("code")
   public final String mCode;
   /**
    * This is the only field that is not final, so it can be changed on a copy without touching the
    * original.
    */
   @SerializedName("enable")
   public int mEnable;
   @SerializedName("icon")
   public final String mIconUri;

   public NBModel(String name, String mCode, String mIconUri) {
      super(name);
      this.mCode = mCode;
      this.mIconUri = mIconUri;
   }

   public NBModel(NBModel model) {
      super(model.getName());
      this.mCode = model.getCode();
      this.mIconUri = model.getIcon();
      this.mEnable = model.mEnable;
   }

   public String getCode() {
      return this.mCode;
   }

   public String getIcon() {
      return this.mIconUri;
   }

   /**
    * Only the value 1 counts as enabled, so 0, 2 or -1 all read as disabled.
    */
   public boolean isEnable() {
      return this.mEnable == 1;
   }
}
