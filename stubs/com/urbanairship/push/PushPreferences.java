// Stand-in for Urban Airship's PushPreferences (push service library, not rebuilt): whether push is
// on, and the push id, derived from the app key.
package com.urbanairship.push;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushPreferences {

    private final String appKey;
    private boolean pushEnabled;
    private String pushId;

    PushPreferences(String appKey) {
        this.appKey = appKey;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /** A name-based UUID of the app key, made on first use. */
    public synchronized String getPushId() {
        if (pushId == null) {
            // The library gets this id at registration and gives null until then; this stub makes
            // it from the app key, so it is never null.
            pushId = UUID.nameUUIDFromBytes(String.valueOf(appKey).getBytes(StandardCharsets.UTF_8)).toString();
        }
        return pushId;
    }
}
