/*
 * Static registry of handlers by name and the single entry point for the game's JSON calls. call
 * parses the request, finds the handler and either answers at once or lets the handler answer
 * later. Every outcome is wrapped in a code envelope: 0 for success, 1 for any failure.
 */
package bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ActionException;

/** The handlers by name, and the game's entry point into them. */
public final class ActionRegistry {
    /**
     * LinkedHashMap keeps registration order for names(); all access holds the class lock.
     */
    private static final Map<String, ActionHandler> handlers = new LinkedHashMap<>();

    public static synchronized void register(ActionHandler handler) {
        // A second handler with the same name replaces the first.
        handlers.put(handler.getName(), handler);
    }

    public static synchronized List<String> names() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(handlers.keySet());
    }

    /**
     * The game's call: {"handler": name, "action": action, "params": {...}} answers at once;
     * with a "callback" id the handler serves the action later, through Logger.respond.
     */
    public static String call(String json) {
        try {
            // Invalid JSON and any handler exception reach the catch below and come back as a code
            // 1 answer.
            JSONObject call = new JSONObject(json);
            ActionRequest request = new ActionRequest(call.optString("action"),
                    call.optJSONObject("params"), call.optString("callback", null));
            ActionHandler handler;
            synchronized (ActionRegistry.class) {
                handler = handlers.get(call.optString("handler"));
            }
            if (handler == null) {
                // An unknown handler name throws here, so the game receives code 1.
                throw new ActionException();
            }
            if (request.callback != null) {
                handler.execute(request);
                // The immediate answer is code 0 with no data; the handler sends the real result
                // later.
                return answer(null).toString();
            }
            return answer(handler.handle(request)).toString();
        } catch (Exception e) {
            return error(e).toString();
        }
    }

    static JSONObject answer(JSONObject data) throws JSONException {
        // putOpt skips a null data, so the answer is just {"code":0}.
        return new JSONObject().put("code", 0).putOpt("data", data);
    }

    static JSONObject error(Exception e) {
        try {
            // message is the exception's toString, meaning its class name followed by any message
            // it has.
            return new JSONObject().put("code", 1).put("message", e.toString());
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }
}
