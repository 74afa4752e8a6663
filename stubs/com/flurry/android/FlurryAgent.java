// Stand-in for the Flurry analytics agent (analytics service, not rebuilt): counts sessions and
// writes events and errors to the Android log instead of sending them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static long continueSessionMillis = 10000;
    private static int activeContexts = 0;
    private static int sessionCount = 0;
    private static long lastEndMillis = 0;

    private FlurryAgent() {}

    public static synchronized void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    /** A new session begins unless one is open or the last ended within the continue time. */
    public static synchronized void onStartSession(Context context, String key) {
        boolean continued = lastEndMillis > 0 && System.currentTimeMillis() - lastEndMillis <= continueSessionMillis;
        if (activeContexts == 0 && !continued) {
            sessionCount++;
            Log.i(TAG, "session " + sessionCount + " started for " + key);
        }
        activeContexts++;
    }

    public static synchronized void onEndSession(Context context) {
        if (activeContexts > 0 && --activeContexts == 0) {
            lastEndMillis = System.currentTimeMillis();
            Log.i(TAG, "session " + sessionCount + " ended");
        }
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public static synchronized void onError(String errorId, String message, String errorClass) {
        Log.e(TAG, "error " + errorId + " (" + errorClass + "): " + message);
    }

    public static synchronized int getSessionCount() {
        return sessionCount;
    }
}
