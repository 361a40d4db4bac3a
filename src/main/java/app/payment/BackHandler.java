/*
 * An implementation decides what the back key does to the given screen, for example finishing it.
 */
package app.payment;

import android.app.Activity;

/** What the back key does on an SDK screen. */
public interface BackHandler {
    void handleBack(Activity activity);
}
