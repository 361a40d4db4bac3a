/*
 * Wraps the AppsFlyer SDK in static helpers that share one stored application context. init must
 * run first: it sets that context, configures and starts the SDK with a conversion listener, and
 * logs a startup event. Until then, the helpers that rely on the stored context drop their events
 * and the identifier comes back empty. The listener turns each attribution callback into an event
 * of its own. On successful conversion data, it also saves two strings through PrefStore, but only
 * within three days of the time InstallTimeHelper records; the two getStored methods read those
 * strings back.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import app.StringDecoder;
import app.util.MapConverter;

import java.util.Iterator;
import java.util.Map;

public class AppsFlyerTracker {
    /**
     * Holds the application context rather than the caller's, so keeping it in a static field does
     * not hold on to an activity. It is null until init runs.
     */
    private static Context appContext;

    public static Context getContext() {
        return AppsFlyerTracker.appContext;
    }

    public static String getAppsFlyerUid() {
        return appContext != null ? AppsFlyerLib.getInstance().getAppsFlyerUID(AppsFlyerTracker.appContext) : "";
    }

    /**
     * Both getters return an empty string when nothing has been saved yet.
     */
    public static String getStoredConversionValue() {
        return PrefStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "") ;
    }

    public static String getStoredConversionExtra() {
        return PrefStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void init(Context context, boolean isDev, final String apiKey) {
        // Captured before the SDK starts, so the success callback can report how long conversion
        // data took to arrive.
        final long currTime = System.currentTimeMillis();
        final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Bundle myBundle = new Bundle();
                // Every attribution entry is copied as a string, with null values turned into
                // empty strings, so the whole map can travel as one Bundle of strings.
                if (!map.isEmpty()) {
                    Iterator i = map.keySet().iterator();

                    while(i.hasNext()) {
                        String key = (String)i.next();
                        Object attValue = map.get(key);
                        if (attValue == null) {
                            myBundle.putString(key, "");
                        } else {
                            myBundle.putString(key, attValue.toString());
                        }
                    }
                }

                AppsFlyerTracker.logEventWithBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), myBundle);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Bundle myBundle = new Bundle();
                myBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
                AppsFlyerTracker.logEventWithBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), myBundle);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Bundle myBundle = new Bundle();
                myBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
                AppsFlyerTracker.logEventWithBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), myBundle);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> result) {
                Bundle myBundle = new Bundle();
                if (!result.isEmpty()) {
                    Iterator i = result.keySet().iterator();

                    while(i.hasNext()) {
                        String key = (String)i.next();
                        Object attValue = result.get(key);
                        if (attValue == null) {
                            myBundle.putString(key, "");
                        } else {
                            myBundle.putString(key, attValue.toString());
                        }
                    }
                }

                // Elapsed milliseconds since init began. For example, init at 1,000 and this
                // callback at 3,500 gives 2,500.
                long diff = System.currentTimeMillis() - currTime;
                myBundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), diff);
                AppsFlyerTracker.logEventWithBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), myBundle);

                // Conversion values are only stored during the first three days.
                if (!InstallTimeHelper.isWithinThreeDays()) {
                    return;
                }

                // Any error while choosing or saving the values is printed and swallowed, so it
                // does not escape the callback.
                try {
                    String candidate = "";
                    String selectedValue = "";
                    // selectedValue stays empty unless this field matches one of two values,
                    // compared ignoring case. On the first match the field's own text is kept; on
                    // the second, the text of another field is taken instead.
                    Object tmp = result.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (tmp != null) {
                        candidate = tmp.toString();
                        if (candidate.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            selectedValue = candidate;
                        } else if (candidate.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            tmp = result.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (tmp != null) {
                                selectedValue = tmp.toString();
                            }
                        }
                    }

                    // This field is read whatever the first one held. An absent field is saved as
                    // an empty string, and both puts overwrite any earlier values.
                    tmp = result.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String otherValue = tmp != null ? tmp.toString() : "";

                    PrefStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), selectedValue);
                    PrefStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), otherValue);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };

        // Set before the SDK is initialised and started, so the startup event below and any later
        // callback find a non-null context.
        AppsFlyerTracker.appContext = context.getApplicationContext();

        AppsFlyerLib.getInstance().setDebugLog(isDev);
        AppsFlyerLib.getInstance().init(apiKey, conversionListener, AppsFlyerTracker.appContext);
        AppsFlyerLib.getInstance().start(AppsFlyerTracker.appContext);
        AppsFlyerTracker.logSimpleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void logEvent(Context context, String eventName, Map<String, Object> additionalEventData) {
        // A null context, as before init, makes the call a silent no-op.
        if (context == null) {
            return;
        }

        AppsFlyerLib.getInstance().logEvent(context, eventName, additionalEventData);
    }

    public static void logSimpleEvent(String eventName) {
        AppsFlyerTracker.logEvent(AppsFlyerTracker.appContext, eventName, null);
    }

    public static void logEventWithBundle(String eventName, Bundle args) {
        // The Bundle is turned back into a map because the SDK call takes event data as a map.
        AppsFlyerTracker.logEvent(AppsFlyerTracker.appContext, eventName, MapConverter.bundleToMap(args));
    }

    public static void logEventWithValue(String eventName, String json) {
        // A null or empty JSON string logs the event with no data instead of being parsed.
        if (TextUtils.isEmpty(json)) {
            AppsFlyerTracker.logEvent(AppsFlyerTracker.appContext, eventName, null);
        } else {
            AppsFlyerTracker.logEvent(AppsFlyerTracker.appContext, eventName, MapConverter.jsonStringToMap(json));
        }
    }
}
