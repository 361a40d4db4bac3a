/*
 * Application startup that configures DebugConfig, then registers ten action handlers with
 * ActionRegistry in a fixed order, then runs AppInitializer. Handlers that need device access
 * receive this Application as their context.
 */
package app;

import android.app.Application;

import bridge.ActionRegistry;
import builtin.BuiltinHandler;
import config.DebugConfig;
import actions.ValidationActionHandler;
import actions.VibrationActionHandler;
import actions.NetworkInfoHandler;
import actions.MessageHandler;
import actions.SimInfoHandler;
import actions.DeviceInfoHandler;
import actions.OrientationHandler;
import actions.StringStoreHandler;
import startup.AppInitializer;

public class GameApp extends Application {

	@Override
	public void onCreate() {

		super.onCreate();

		DebugConfig.init(
				StringDecoder.decode(new byte[]{},
						new byte[]{}
				), false);

		// All registrations share one try, so an exception from any of them skips the ones after
		// it, while AppInitializer.init still runs.
		try {

			ActionRegistry.register(new BuiltinHandler());

			ActionRegistry.register(new NetworkInfoHandler(this));

			ActionRegistry.register(new VibrationActionHandler(this));

			ActionRegistry.register(new MessageHandler());

			ActionRegistry.register(new SimInfoHandler(this));

			ActionRegistry.register(new DeviceInfoHandler(this));

			ActionRegistry.register(new OrientationHandler());

			ActionRegistry.register(new ValidationActionHandler());

			ActionRegistry.register(new StringStoreHandler());

			ActionRegistry.register(new ConfigProvider(this));

		} catch(Exception e){
			e.printStackTrace();
		}

		AppInitializer.init(this);
	}
}
