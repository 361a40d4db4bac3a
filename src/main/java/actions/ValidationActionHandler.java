package actions;

import actions.core.ActionCheckedException;
import actions.core.ActionException;
import actions.core.ActionHandler;
import actions.core.ActionRequest;

import app.StringDecoder;
import app.util.ChecksumUtils;

import org.json.JSONObject;

import results.ResultBuilder;

public class ValidationActionHandler implements ActionHandler {
	@Override
	public void fail(final ActionRequest request) throws ActionException, ActionCheckedException {
		throw new ActionException();
	}
	@Override
	public String getActionName() {
		return StringDecoder.decode(new byte[]{},new byte[]{});
	}
	@Override
	public JSONObject execute(final ActionRequest request) throws ActionException, ActionCheckedException {
		final String name = request.name;
		if(name.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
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
		throw new ActionException();
	}
}
