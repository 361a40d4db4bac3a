/*
 * A mutable holder that request builders fill field by field; T only names the expected response
 * type and no field uses it.
 */
package network;

import java.util.Map;

/** What a request sends: the environment's path (method), the endpoint (apiType), the user, the values, and who gets the answer. */
public class RequestParams<T> {
    public String method;
    public String apiType;
    public String uid;
    public ResponseCallback callback;
    public Map<String, String> values;
}
