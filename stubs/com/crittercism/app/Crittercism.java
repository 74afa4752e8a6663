// Stand-in for the Crittercism crash reporter (crash report service, not rebuilt): keeps the
// metadata it is given; nothing is sent.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Crittercism {

    private static JSONObject metadata;

    private Crittercism() {}

    /**
     * Only logs the app id; key, secret and options are ignored.
     */
    public static synchronized void init(Context context, String id, String key, String secret, boolean... options) {
        Log.i("Crittercism", "initialised for app " + id);
    }

    public static synchronized void setMetadata(JSONObject data) {
        metadata = data;
        Log.i("Crittercism", "metadata " + data);
    }

    public static synchronized JSONObject getMetadata() {
        return metadata;
    }
}
