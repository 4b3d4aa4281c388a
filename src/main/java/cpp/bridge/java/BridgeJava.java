/*
 * Passes ad results to the game's scripts as adCallback calls, through one eagerly built shared
 * instance.
 */
package cpp.bridge.java;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands results from the Java side to the game's scripts.
 */
public class BridgeJava {

    private static final BridgeJava instance = new BridgeJava();

    public static BridgeJava getInstance() {
        return instance;
    }

    /**
     * Runs adCallback(success, adType) in the game's scripts; call it on the GL thread.
     */
    public void adCallback(boolean success, int adType) {
        // String concatenation writes script literals: success true with adType 2 gives
        // adCallback(true,2).
        Cocos2dxJavascriptJavaBridge.evalString("adCallback(" + success + "," + adType + ")");
    }
}
