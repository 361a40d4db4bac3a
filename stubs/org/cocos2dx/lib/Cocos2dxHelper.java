// Stand-in for the Cocos engine's helper (the engine isn't part of this project):
// it only hands out the game's activity, as the engine's own helper does.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity activity;

    public static void init(Activity activity) {
        Cocos2dxHelper.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
