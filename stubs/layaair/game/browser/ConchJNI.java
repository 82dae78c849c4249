// Stand-in for the game engine's bridge to JavaScript (not the engine): the engine's JavaScript
// runtime is not rebuilt, so each script is written to the Android log, tag "ConchJNI".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
