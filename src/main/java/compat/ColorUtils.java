package compat;

import android.content.Context;

/** A colour resource's value. */
public final class ColorUtils {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
