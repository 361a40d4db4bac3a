/*
 * Gives the analytics classes string get and put calls through PrefUtil. Each call supplies the
 * context that AppsFlyerTracker holds and a fixed decoded argument.
 */
package analytics;

import app.StringDecoder;
import util.PrefUtil;

class PrefStore {
    static String getString(String key, String defaultValue) {
        return PrefUtil.getString(AppsFlyerTracker.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), key, defaultValue);
    }

    static void putString(String key, String value) {
        PrefUtil.putString(AppsFlyerTracker.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), key, value);
    }
}
