/*
 * Contract for a named native handler. getName is its key in the registry, handle answers
 * synchronously with JSON, and execute serves calls that carry a callback id.
 */
package bridge;

import org.json.JSONObject;

import errors.ActionCheckedException;
import errors.ActionException;

/** A native handler the game calls by name; each action is served by handle(), or later by execute(). */
public interface ActionHandler {
    void execute(ActionRequest request) throws ActionException, ActionCheckedException;

    String getName();

    JSONObject handle(ActionRequest request) throws ActionException, ActionCheckedException;
}
