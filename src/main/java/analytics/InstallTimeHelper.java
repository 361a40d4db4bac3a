/*
 * Keeps a first-seen timestamp, cached in memory and persisted through PrefStore, and tests
 * whether the current time is within three days of it.
 */
package analytics;

import android.text.TextUtils;

import app.StringDecoder;

class InstallTimeHelper {
    private static long installTimestamp = -1L;

    public static boolean isWithinThreeDays() {
        // 259,200,000 ms is 3 × 24 × 60 × 60 × 1,000, i.e. three days. A difference of exactly
        // three days still counts as within.
        return System.currentTimeMillis() - getInstallTime() <= 259200000L;
    }

    public static long getInstallTime() {
        // -1 marks the cache as not yet loaded. Once a positive value is cached, storage is not
        // read again.
        if (installTimestamp > 0L) {
            return installTimestamp;
        } else {
            String timestamp = PrefStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

            // The first call records the current time as the install time.
            if (TextUtils.isEmpty(timestamp)) {
                installTimestamp = System.currentTimeMillis();
                PrefStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + installTimestamp);
            } else {
                // The value is stored as a decimal string and parsed back here.
                installTimestamp = Long.parseLong(timestamp);
            }

            return installTimestamp;
        }
    }
}
