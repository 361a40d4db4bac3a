/*
 * Registered as activity lifecycle callbacks, it writes debug lines for create, resume and destroy
 * with the activity's full class name, under a tag that names the app id. Start, pause, stop and
 * state saving are ignored.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import logging.Logger;

/** Logs the app's activities coming and going, under the app's id. */
public class ActivitiesMonitor implements Application.ActivityLifecycleCallbacks {
    private final Logger.LogTag tag;

    public ActivitiesMonitor(String appId) {
        // App id "a1" gives the tag "Activities a1", so lines from different apps can be told
        // apart.
        tag = new Logger.LogTag("Activities " + appId);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(tag, "created " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(tag, "resumed " + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(tag, "destroyed " + activity.getClass().getName());
    }
}
