/*
 * A mutable holder, so Callback.release can clear the screen for everyone who shares it.
 */
package handler;

import android.app.Activity;

/** The screen that holds an order's entry. */
public class ActivityRef {
    public Activity activity;
}
