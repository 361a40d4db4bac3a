/*
 * Runs the tracker on the AppsFlyer SDK under Robolectric, with the SDK's internal event logging
 * shadowed so that each event is kept as text. Before each test the recorded events are cleared
 * and the helper's cached install time is reset, so it is read again from preferences. Then the
 * tracker is initialised, and that call itself logs a start event. Tests reach the conversion
 * listener on the SDK instance through reflection and compare what the tracker stores with values
 * written through PrefStore, so the install time and the conversion data can be set up and read
 * back without a real install.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import bridge.ActionRegistry;

/** The tracker on the real AppsFlyer SDK; only the SDK's logEvent is recorded instead of sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppsFlyerTrackerTest.RecordingSdk.class, instrumentedPackages = "com.appsflyer")
public class AppsFlyerTrackerTest {
    /**
     * One day in milliseconds. It places the stored install time two days, three days and a
     * minute, or four days back.
     */
    private static final long DAY = 86400000L;

    @Implements(className = "com.appsflyer.internal.AFb1vSDK")
    public static class RecordingSdk {
        /**
         * A thread-safe list, cleared before each test so that only that test's events are
         * checked.
         */
        static final List<String> events = new CopyOnWriteArrayList<>();

        @Implementation
        protected void logEvent(Context context, String name, Map<String, Object> values) {
            // Kept as the name, a space and the map's toString, so an event sent without values
            // reads as its name followed by " null".
            events.add(name + " " + values);
        }
    }

    @Before
    public void start() throws Exception {
        RecordingSdk.events.clear();
        // -1 makes the helper forget its cached time, so the next check reads the stored time or
        // records a new one.
        installedAt(-1L);
        AppsFlyerTracker.init(RuntimeEnvironment.getApplication(), false, "key");
    }

    @Test
    public void startInitialisesTheSdkAndSendsTheStartEvent() {
        assertSame(RuntimeEnvironment.getApplication(), AppsFlyerTracker.getContext());
        // The start event is recorded without values. A non-empty AppsFlyer uid shows that the SDK
        // was started.
        assertTrue(RecordingSdk.events.contains(" null"));
        assertFalse(AppsFlyerTracker.getAppsFlyerUid().isEmpty());
    }

    @Test
    public void theGamesAnalyticsCallsStopAtTheHiddenActionNames() {
        ActionRegistry.register(new AnalyticsRequestHandler());
        assertEquals("{\"code\":1,\"message\":\"errors.ActionException\"}",
                ActionRegistry.call("{\"handler\":\"\",\"action\":\"\",\"params\":{\"\":\"level_up\"}}"));
    }

    @Test
    public void conversionDataWithinThreeDaysOfInstallIsStoredForTheGame() throws Exception {
        listener().onConversionDataSuccess(Map.of("", "organic"));
        // the install time and both stored values share one hidden key, so the last value written wins
        assertEquals("organic", AppsFlyerTracker.getStoredConversionValue());
        assertEquals("organic", AppsFlyerTracker.getStoredConversionExtra());
    }

    @Test
    public void conversionDataAfterThreeDaysIsNotStored() throws Exception {
        // Four days back is past the three-day window, so the listener must leave the stored value
        // alone.
        String installed = "" + (System.currentTimeMillis() - 4 * DAY);
        PrefStore.putString("", installed);
        listener().onConversionDataSuccess(Map.of("", "organic"));
        // The stored value is still the install time written above, which shows that the listener
        // did not overwrite it.
        assertEquals(installed, AppsFlyerTracker.getStoredConversionValue());
    }

    @Test
    public void installTimeIsKeptOnFirstUseAndOpensAThreeDayWindow() throws Exception {
        // With no stored time, the first check records the current time, so it falls inside the
        // window, and the stored string equals the cached time.
        assertTrue(InstallTimeHelper.isWithinThreeDays());
        assertEquals("" + InstallTimeHelper.getInstallTime(), PrefStore.getString("", ""));

        // The cache is cleared before each case so the helper reads the time written on the next
        // line instead of its cached value.
        installedAt(-1L);
        PrefStore.putString("", "" + (System.currentTimeMillis() - 2 * DAY));
        assertTrue(InstallTimeHelper.isWithinThreeDays());

        installedAt(-1L);
        // Three days and one minute back is just past the window, while two days back, above, is
        // inside it.
        PrefStore.putString("", "" + (System.currentTimeMillis() - 3 * DAY - 60000L));
        assertFalse(InstallTimeHelper.isWithinThreeDays());
    }

    @Test
    public void anEventIsLoggedWithItsJsonValuesOrWithoutValues() {
        // A JSON object's fields become the value map. An empty value string sends the event with
        // null values, as the recorded "quit null" shows.
        AppsFlyerTracker.logEventWithValue("level_up", "{\"score\":7}");
        AppsFlyerTracker.logEventWithValue("quit", "");
        assertTrue(RecordingSdk.events.contains("level_up {score=7}"));
        assertTrue(RecordingSdk.events.contains("quit null"));
    }

    /** Forgets the install time the helper keeps in memory, as a new process would. */
    private static void installedAt(long time) throws Exception {
        // The field is static, so setLong takes null as its target.
        Field field = InstallTimeHelper.class.getDeclaredField("installTimestamp");
        field.setAccessible(true);
        field.setLong(null, time);
    }

    /** The conversion listener the tracker handed to the SDK. */
    private static AppsFlyerConversionListener listener() throws Exception {
        Object sdk = AppsFlyerLib.getInstance();
        // getFields returns only public fields, inherited ones included, so the listener must sit
        // in a public field whose declared type is exactly the listener interface.
        for (Field field : sdk.getClass().getFields()) {
            if (field.getType() == AppsFlyerConversionListener.class) {
                return (AppsFlyerConversionListener) field.get(sdk);
            }
        }
        // Reached only if init handed no listener to the SDK instance.
        throw new AssertionError("no conversion listener");
    }
}
