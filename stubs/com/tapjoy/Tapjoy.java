// Stand-in for the Tapjoy SDK, which no registry here serves: only what Advertisement uses.
// connect always succeeds, on the caller's thread.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    private static boolean connected;

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> connectFlags, TJConnectListener listener) {
        connected = true;
        listener.onConnectSuccess();
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
    }

    /**
     * Ignores the name, which the real SDK ties to the placement.
     */
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }
}
