/*
 * Joins an Android Address into one space-separated line in this order: feature name, each address
 * line, locality, admin area, then country. Any part that StringUtils.isNull rejects is left out.
 */
package com.cyvotia.app808750.util;

import android.location.Address;

public final class GeoUtils {

    public final static String getAddressForMaps(Address address) {
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isNull(address.getFeatureName())) {
            builder.append(address.getFeatureName());
            builder.append(" ");
        }

        // getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines, so the
        // loop does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNull(address.getAddressLine(i))) {
                builder.append(address.getAddressLine(i));
                builder.append(" ");
            }
        }
        if (!StringUtils.isNull(address.getLocality())) {
            builder.append(address.getLocality());
            builder.append(" ");
        }
        if (!StringUtils.isNull(address.getAdminArea())) {
            builder.append(address.getAdminArea());
            builder.append(" ");
        }
        if (!StringUtils.isNull(address.getCountryName())) {
            builder.append(address.getCountryName());
            builder.append(" ");
        }

        // Trim removes the trailing space after the last part; an address with no usable parts
        // gives an empty string.
        return builder.toString().trim();
    }
}
