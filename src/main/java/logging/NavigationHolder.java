/*
 * One shared instance. Both fields start null and hold whatever a screen last assigned to them.
 */
package logging;

import app.payment.BackHandler;

/** The back handlers the SDK's screens share: the cashier's, and the one of a payment waiting for KYC. */
public final class NavigationHolder {
    public static final NavigationHolder instance = new NavigationHolder();

    public BackHandler backHandler;
    public BackHandler handler;
}
