/*
 * Keeps one identifier string in a static field that is backed by PreferenceStore under a decoded
 * key. getAdvertisingId loads the field from the store when it is empty, and fetchAdvertisingId
 * refreshes it on the shared TaskExecutor pool from the Play services advertising ID client.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.StringDecoder;

public class AdvertisingId {
    private static String advertisingId;

    public static String getAdvertisingId() {
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = PreferenceStore.get(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }

        return advertisingId;
    }

    public static void fetchAdvertisingId(final Context context) {
        // The application context is captured so the background task keeps no reference to a
        // short-lived Activity.
        Context appContext = context.getApplicationContext();
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fetch is skipped only when the cached value equals the decoded constant
                    // that isZeroId compares against; an empty cached value never matches, so it
                    // is fetched.
                    if(!AdvertisingId.isZeroId(AdvertisingId.getAdvertisingId())) {
                        AdvertisingId.saveAdvertisingId(AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId());
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isZeroId(String id) {
        return !TextUtils.isEmpty(id) && StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(id);
    }

    private static void saveAdvertisingId(String id) {
        // Field and store are updated together, so later getAdvertisingId calls skip the store
        // read.
        AdvertisingId.advertisingId = id;
        PreferenceStore.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
    }
}
