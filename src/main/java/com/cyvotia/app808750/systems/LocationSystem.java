/*
 * Gets the LocationManager once when the system is created, and on request picks the newest cached
 * fix across the enabled providers. No location updates are ever requested; only last known fixes
 * are read.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location, taken from the location providers that are enabled.
 */
public class LocationSystem extends BaseSystem {
    private LocationManager locationManager;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        return true;
    }

    /**
     * @return the most recent of the enabled providers' last known locations, or null when
     * none has one (or before creation)
     */
    public final Location getLocation() {
        Location location = null;

        if (locationManager != null) {
            // Passing true lists only the providers that are currently enabled.
            for (String provider : locationManager.getProviders(true)) {
                try {
                    Location last = locationManager.getLastKnownLocation(provider);
                    // The fix with the newest getTime wins; for example, gps at 1000 and network
                    // at 2000 gives the network fix. On a tie the first one found is kept.
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                } catch (SecurityException e) {
                    // no location permission for this provider
                    LogSystem.getLogger().warn("No permission for location provider [" + provider + "]");
                }
            }
        }

        return location;
    }
}
