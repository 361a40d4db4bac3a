/*
 * Constants only; the class is final and holds no state. ORDER_ID and KEY_ODR_ID hold the same
 * key, as do ORDER_NAME and KEY_ODR_NAME. ActivityHelper writes the mid and order keys as literals
 * of the same text.
 */
package events;

/** Names the SDK shares with the payment server and its event reports: transaction types, request and event keys. */
public final class EventKeys {
    public static final String FC = "fc";
    public static final String YAPU = "yapu";
    public static final String PYSION = "pysion";
    public static final String IPU = "ipu";
    public static final String MTP = "mtp";
    public static final String FC_WEB = "fc_web";
    public static final String WEBTRAN = "webtran";
    public static final String PMAX = "pmax";
    public static final String GPLAY = "gplay";
    public static final String HWTRAN = "hwtran";

    public static final String ORDER_ID = "m_order_id";
    public static final String ORDER_NAME = "order_name";

    public static final String KEY_MID = "mid";
    public static final String KEY_ODR_ID = "m_order_id";
    public static final String KEY_ODR_NAME = "order_name";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String SDK_VERSION = "1.0";
    public static final String sdkName = "yapsdk";
    public static final String paytmPackage = "net.one97.paytm";
}
