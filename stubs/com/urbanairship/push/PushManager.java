// Stand-in for Urban Airship's PushManager (push service library, not rebuilt): one manager per
// airship, holding the push preferences; nothing is registered remotely.
package com.urbanairship.push;

import com.urbanairship.UAirship;

public class PushManager {

    private static PushManager instance;

    private final PushPreferences preferences;

    private PushManager(UAirship airship) {
        preferences = new PushPreferences(airship.getAirshipConfigOptions().productionAppKey);
    }

    /** The manager of the airship; UAirship.takeOff must have run. */
    public static synchronized PushManager shared() {
        if (instance == null) {
            UAirship airship = UAirship.shared();
            if (airship == null) {
                throw new IllegalStateException("UAirship.takeOff must be called before PushManager is used");
            }
            instance = new PushManager(airship);
        }
        return instance;
    }

    public static void enablePush() {
        // Only the preference flag is set here, whereas the library's enablePush also starts the
        // push service.
        shared().getPreferences().setPushEnabled(true);
    }

    public PushPreferences getPreferences() {
        return preferences;
    }
}
