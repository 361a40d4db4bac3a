/*
 * Debounces clicks across the whole app through one shared timestamp. isFastClick reports true for
 * a click under 500 ms after the last accepted one, and only accepted clicks move the timestamp.
 */
package util;

import android.os.SystemClock;

/** Drops a click that follows the last one taken too soon. */
public final class ClickUtils {
    public static final long MIN_CLICK_DELAY = 500;
    public static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click yet, and elapsedRealtime does not jump when the wall
        // clock changes. With clicks at 1000, 1300 and 1600 ms, 1300 is dropped and 1600 is taken.
        if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
