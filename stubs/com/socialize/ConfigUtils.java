// Stand-in for the Socialize SDK's ConfigUtils (sharing service, not rebuilt): the one config an app
// sets before Socialize starts.
package com.socialize;

import com.socialize.config.SocializeConfig;

public final class ConfigUtils {

    private static final SocializeConfig preInitConfig = new SocializeConfig();

    private ConfigUtils() {}

    public static SocializeConfig getPreInitConfig() {
        return preInitConfig;
    }
}
