// Stand-in for the Socialize SDK's lifecycle entry points (sharing service, not rebuilt): tracks the
// lifecycle state of each activity that reports to it.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

public final class Socialize {

    private static final Map<Activity, String> states = new WeakHashMap<Activity, String>();

    private Socialize() {}

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        setState(activity, "created");
    }

    public static void onPause(Activity activity) {
        setState(activity, "paused");
    }

    public static void onResume(Activity activity) {
        setState(activity, "resumed");
    }

    public static void onDestroy(Activity activity) {
        synchronized (states) {
            states.remove(activity);
        }
        Log.d("Socialize", activity.getClass().getSimpleName() + " destroyed");
    }

    /** "created", "resumed" or "paused"; null for an activity not (or no longer) known. */
    public static String getState(Activity activity) {
        synchronized (states) {
            return states.get(activity);
        }
    }

    private static void setState(Activity activity, String state) {
        synchronized (states) {
            states.put(activity, state);
        }
        Log.d("Socialize", activity.getClass().getSimpleName() + " " + state);
    }
}
