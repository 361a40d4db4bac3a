/*
 * Runs as a single Robolectric test method. It starts a payment server on a free loopback port and
 * exposes its URL through the pay.server system property, then opens the launch intent's activity.
 * Each non-blank line of the -Dcalls file goes to ActionRegistry.call in order. After each call,
 * settle drains the main looper and opens every activity the app has started, recursing through
 * open. A final pause of -Dwait milliseconds and one more settle catch late work before the server
 * stops.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bridge.ActionRegistry;
import payserver.PayServer;

/**
 * The host of the start command (README): Robolectric boots the app from its manifest; this opens the
 * launcher activity, starts the payment server stand-in and points the app's setting pay.server at it, hands each line of the file named by -Dcalls to the bridge as the game does, and
 * prints each answer and each activity the app starts. Later answers and events print as the engine gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private Application app;

    @Test
    public void run() throws Exception {
        PayServer server = new PayServer(0);
        // The property is set before any activity opens, so code that reads pay.server from here
        // on gets this run's port.
        System.setProperty("pay.server", server.url());
        app = RuntimeEnvironment.getApplication();
        System.out.println("payment server: " + server.url());
        System.out.println("app: " + app.getClass().getName());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The file is read whole before the first call; without -Dcalls the property is null and
        // Paths.get throws NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("game -> " + line);
            System.out.println("answer <- " + ActionRegistry.call(line));
            // Settling after every line lets activities started by one call open before the next
            // line is sent.
            settle();
        }
        // Long.getLong falls back to 1000 ms; this gives work on other threads time to post back
        // to the main looper before the final settle.
        Thread.sleep(Long.getLong("wait", 1000));
        settle();
        server.stop();
    }

    /** Runs what waits on the main thread, then creates every activity the app asked for. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // open settles again after building each activity, so an activity started from another's
        // onCreate is also opened before this loop ends.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
    }

    private void open(Intent intent) {
        // Implicit intents and intents for other packages are only printed, never built.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume with this intent, so its
            // title is already set when it is printed.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("activity: " + type.getName() + " \"" + activity.getTitle() + "\"");
        } catch (ClassNotFoundException e) {
            System.out.println("no such activity: " + intent);
        }
        settle();
    }
}
