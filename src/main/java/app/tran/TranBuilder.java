/*
 * Carries the listener and a flag to a plugin's service; setFlag only writes the field on the
 * given builder.
 */
package app.tran;

/** What a plugin's service is built with: the transaction's listener, and whether it is built anew for each order. */
public class TranBuilder {
    public TranListener listener;
    public boolean flag;

    public static void setFlag(TranBuilder builder, boolean flag) {
        builder.flag = flag;
    }
}
