// Stand-in for Urban Airship's UAirship (push service library, not rebuilt): takeOff keeps the
// application and its options for the push classes.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

public class UAirship {

    private static UAirship instance;

    private final Application application;
    private final AirshipConfigOptions options;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (instance != null) {
            Log.w("UAirship", "takeOff called more than once");
            return;
        }
        instance = new UAirship(application, options);
        Log.i("UAirship", "takeOff: transport " + options.transport + ", production " + options.inProduction);
    }

    /** The airship after takeOff, else null. */
    public static synchronized UAirship shared() {
        return instance;
    }

    public Application getApplicationContext() {
        return application;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }
}
