/*
 * Holds one list entry made of a package-name string and a Drawable icon, with the display name
 * passed up to HeaderListData. Both fields are final and set once in the constructor.
 */
package com.renvero.yapsdk.yap.model;

import android.graphics.drawable.Drawable;

import app.StringDecoder;

public class IpuClient extends HeaderListData {
   /**
    * This static constant is separate from the constructor's name parameter, which goes to the
    * superclass.
    */
   public static final String name = StringDecoder.decode(new byte[]{}, new byte[]{});
   public final String mPackageName;
   public final Drawable mIcon;

   public IpuClient(String mPackageName, String name, Drawable mIcon) {
      super(name);
      this.mPackageName = mPackageName;
      this.mIcon = mIcon;
   }

   public Drawable getIcon() {
      return this.mIcon;
   }

   public String getPackageName() {
      return this.mPackageName;
   }
}
