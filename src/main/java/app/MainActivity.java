/*
 * The main screen: a CocosActivity used as is, with no behavior of its own.
 */
package app;

import org.cocos2dx.javascript.CocosActivity;

public class MainActivity extends CocosActivity {
}
