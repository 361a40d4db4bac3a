/*
 * Handler registered as "bridge" whose only action, "handlers", returns the registered names in
 * registration order.
 */
package builtin;

import org.json.JSONArray;
import org.json.JSONObject;

import bridge.ActionHandler;
import bridge.ActionRegistry;
import bridge.ActionRequest;
import errors.ActionException;
import results.ResultBuilder;

/** The bridge's own handler: tells the game which handler names are registered. */
public class BuiltinHandler implements ActionHandler {
    @Override
    public void execute(ActionRequest request) throws ActionException {
        // Always throws, so a call to this handler that carries a callback id gets code 1.
        throw new ActionException();
    }

    @Override
    public String getName() {
        return "bridge";
    }

    @Override
    public JSONObject handle(ActionRequest request) throws ActionException {
        if (!request.action.equals("handlers")) {
            // Any other action name throws, which the registry turns into a code 1 answer.
            throw new ActionException();
        }
        return ResultBuilder.create().put("handlers", new JSONArray(ActionRegistry.names())).build();
    }
}
