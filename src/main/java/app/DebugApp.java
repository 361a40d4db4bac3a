/*
 * Extends the base startup: after GameApp has registered its handlers, it adds analytics and
 * payment handlers, then starts AppsFlyer tracking and PayManager.
 */
package app;

import analytics.AnalyticsRequestHandler;
import analytics.AppsFlyerTracker;
import bridge.ActionRegistry;
import pay.bridge.PayBridgeHandler;
import pay.bridge.PayManager;

public class DebugApp extends GameApp {

	@Override
	public void onCreate() {

		// Runs first, so the base handlers are registered before these two.
		super.onCreate();

		try {

			ActionRegistry.register(new AnalyticsRequestHandler());

			ActionRegistry.register(new PayBridgeHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppsFlyerTracker.init(this, false, StringDecoder.decode(new byte[]{}, new byte[]{}));

		PayManager.init(this,
						false,
						"",
						"",
						StringDecoder.decode(new byte[]{}, new byte[]{}),
						"",
						StringDecoder.decode(new byte[]{}, new byte[]{}),
						"",
						StringDecoder.decode(new byte[]{}, new byte[]{}));
	}
}
