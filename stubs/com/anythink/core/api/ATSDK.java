/*
 * Stand-in for the TopOn ad SDK (com.anythink), not the real SDK: only the members this project
 * calls. Loads answer on the main thread after LOAD_TIME_MS; a unit id loads, an empty one fails.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";
    /** how long a stand-in ad load takes */
    public static final long LOAD_TIME_MS = 300;

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug: " + debug);
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration checking: no ad networks in the stand-in");
    }
}
