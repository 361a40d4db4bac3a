/*
 * Immutable merchant settings made with PayConfigBuilder. Each setter stores one value and returns
 * the builder for chaining, and build copies the six values into final fields. build checks
 * nothing, so a value that was never set stays null. The private constructor leaves the builder as
 * the only way to make one.
 */
package payconfig;

/** The merchant settings the SDK is initialised with. */
public class PayConfig {
    public final String mid;
    public final String uid;
    public final String orderId;
    public final String channel;
    public final String appKey;
    public final String notifyUrl;

    private PayConfig(PayConfigBuilder builder) {
        mid = builder.mid;
        uid = builder.uid;
        orderId = builder.orderId;
        channel = builder.channel;
        appKey = builder.appKey;
        notifyUrl = builder.notifyUrl;
    }

    public static class PayConfigBuilder {
        private String mid;
        private String uid;
        private String orderId;
        private String channel;
        private String appKey;
        private String notifyUrl;

        public PayConfigBuilder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public PayConfigBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public PayConfigBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public PayConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public PayConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public PayConfigBuilder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        /**
         * Each call makes a new PayConfig, so later setter calls do not change configs already
         * built.
         */
        public PayConfig build() {
            return new PayConfig(this);
        }
    }
}
