/*
 * Routes a bridge action request either to checksum generation or to checksum verification in
 * ChecksumUtils, and wraps the boolean outcome in a one-entry JSON object built by ResultBuilder.
 * Only handle does any work: execute always throws ActionException, and so does handle when the
 * action name matches neither branch. The action names, parameter keys and result keys are all
 * produced by StringDecoder.decode at call time.
 */
package actions;

import errors.ActionCheckedException;
import errors.ActionException;
import bridge.ActionHandler;
import bridge.ActionRequest;

import app.StringDecoder;
import app.util.ChecksumUtils;

import org.json.JSONObject;

import results.ResultBuilder;

public class ValidationActionHandler implements ActionHandler {
	@Override
	public void execute(final ActionRequest request) throws ActionException, ActionCheckedException {
		throw new ActionException();
	}
	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{},new byte[]{});
	}
	@Override
	public JSONObject handle(final ActionRequest request) throws ActionException, ActionCheckedException {
		// request.action must be non-null, because equals is called on it directly.
		final String name = request.action;
		// The branches are checked in order, so if both decoded names were equal, only the
		// generate branch would ever run.
		if(name.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
			// Each of the three parameters is read with optString, so a missing key reaches
			// ChecksumUtils as an empty string rather than null.
			final boolean hasChecksum = ChecksumUtils.generate(
				request.params.optString(StringDecoder.decode(new byte[]{},new byte[]{})),
				request.params.optString(StringDecoder.decode(new byte[]{},new byte[]{})),
				request.params.optString(StringDecoder.decode(new byte[]{},new byte[]{}))
			);
			return ResultBuilder
				.builder()
				.put(StringDecoder.decode(new byte[]{},new byte[]{}), hasChecksum)
				.build();
		}
		if(name.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
			final boolean checksumVerified = ChecksumUtils.verify(
				request.params.optString(StringDecoder.decode(new byte[]{},new byte[]{})),
				request.params.optString(StringDecoder.decode(new byte[]{},new byte[]{})),
				request.params.optString(StringDecoder.decode(new byte[]{},new byte[]{}))
			);
			return ResultBuilder
				.builder()
				.put(StringDecoder.decode(new byte[]{},new byte[]{}), checksumVerified)
				.build();
		}
		// Reached for any action name other than the two handled above.
		throw new ActionException();
	}
}
