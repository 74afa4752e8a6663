// Stand-in for Urban Airship's AirshipConfigOptions (push service library, not rebuilt): the options
// an app hands to UAirship.takeOff.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

    public String transport;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean iapEnabled;
    public boolean inProduction;

    /** Blank options: the app ships no airshipconfig.properties and sets each option itself. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        // Reads no properties file, unlike the real loader.
        return new AirshipConfigOptions();
    }
}
