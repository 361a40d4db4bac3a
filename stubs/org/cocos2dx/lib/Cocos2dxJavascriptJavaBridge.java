// Stand-in for the Cocos engine's call into the game's JavaScript: instead of
// running the script it records it and prints it, so the host can see what the game got.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        evaluated.add(script);
        System.out.println("engine <- " + script);
        return 0;
    }
}
