/*
 * Before the inherited start-up runs, reads this app's own package info with its providers, builds
 * each provider class through its no-argument constructor and attaches it to this application with
 * its ProviderInfo. Any failure along the way ends start-up as an IllegalStateException.
 */
package host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.ralbetor.gaming.HustleApplication;

/**
 * The host's part of app start that Robolectric leaves out: Android creates the manifest's content providers
 * before the Application's onCreate; this does the same, then starts the app.
 */
public class HostApplication extends HustleApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // This runs last, so the inherited start-up already finds every provider attached.
        super.onCreate();
    }
}
