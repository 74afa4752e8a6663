// Stand-in for Urban Airship's AirshipConfigOptions (push service library, not rebuilt): the options
// an app hands to UAirship.takeOff.
package com.urbanairship;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class AirshipConfigOptions {

    public String transport = "gcm";
    public String productionAppKey;
    public String productionAppSecret;
    public boolean iapEnabled = true;
    public boolean inProduction = false;

    /**
     * Options with their defaults, overridden by assets/airshipconfig.properties when the app ships one.
     */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        AirshipConfigOptions options = new AirshipConfigOptions();
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open("airshipconfig.properties");
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return options; // no such asset: defaults
        }
        options.transport = props.getProperty("transport", options.transport);
        options.productionAppKey = props.getProperty("productionAppKey");
        options.productionAppSecret = props.getProperty("productionAppSecret");
        options.iapEnabled = Boolean.parseBoolean(props.getProperty("iapEnabled", String.valueOf(options.iapEnabled)));
        options.inProduction = Boolean.parseBoolean(props.getProperty("inProduction", String.valueOf(options.inProduction)));
        return options;
    }
}
