// Stand-in for Urban Airship's UAirship (push service library, not rebuilt): takeOff keeps the
// options for the push classes.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

public class UAirship {

    private static UAirship instance;

    private final AirshipConfigOptions options;

    private UAirship(AirshipConfigOptions options) {
        this.options = options;
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (instance != null) {
            Log.w("UAirship", "takeOff called more than once");
            return;
        }
        // Only the options are kept here, whereas the library's takeOff also sets up its services,
        // push among them.
        instance = new UAirship(options);
        Log.i("UAirship", "takeOff: transport " + options.transport + ", production " + options.inProduction);
    }

    /** The airship after takeOff, else null. */
    public static synchronized UAirship shared() {
        return instance;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }
}
