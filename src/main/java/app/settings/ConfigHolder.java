/*
 * Holds one shared PayConfig in a static field, which stays null until something assigns it.
 */
package app.settings;

import payconfig.PayConfig;

/** The PayConfig the SDK was initialised with. */
public final class ConfigHolder {
    public static PayConfig config;
}
