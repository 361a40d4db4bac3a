/*
 * Immutable holder for one bridge call. A missing params becomes an empty JSONObject, so handlers
 * can read it without null checks. callback stays null for calls that are answered at once.
 */
package bridge;

import org.json.JSONObject;

/** One call of the game: the action, its parameters, and the callback id a later answer goes to. */
public class ActionRequest {
    public final String action;
    public final JSONObject params;
    public final String callback;

    public ActionRequest(String action, JSONObject params, String callback) {
        this.action = action;
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }
}
