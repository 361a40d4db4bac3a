/*
 * Describes how a request pays. PayType.from turns a request into a type name, channel name, code
 * and level.
 */
package app.common;

import app.base.RequestClient;
import app.base.TranOptionEvent;

/** How a request pays, as the SDK reports it. */
public final class PayTypes {
    public static final class PayType {
        public final String typeName;
        public final String name;
        public final String code;
        public final Integer level;

        PayType(String typeName, String name, String code, Integer level) {
            this.typeName = typeName;
            this.name = name;
            this.code = code;
            this.level = level;
        }

        /** A wallet or bank pays by its name and code; any other request by its way to pay alone. */
        public static PayType from(RequestClient client) {
            if (client == null) {
                // No request gives no pay type.
                return null;
            }
            if (client instanceof TranOptionEvent) {
                TranOptionEvent event = (TranOptionEvent) client;
                // Level 2 marks a wallet or bank choice. A TranOptionEvent with option WALTS and
                // code "X" gives ("WALTS", its channel, "X", 2).
                return new PayType(event.tranOption.name(), event.channel, event.code, 2);
            }
            // Any other request reports only its option's enum name, at level 1. A TranStateEvent
            // gives "SimpleTran" with no name or code.
            return new PayType(client.getOption().name(), null, null, 1);
        }
    }
}
