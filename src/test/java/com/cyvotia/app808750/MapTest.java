/*
 * Drives the map screen under Robolectric with Geocoder replaced by AddressLookup, whose static
 * fields let each test set the lookup's answer or failure and read back what was asked. openMap
 * starts the screen from string extras for latitude, longitude and caption. findAddress fills an
 * options menu on that screen, selects the find-address item and returns whether the screen
 * handled it. One test checks the map's centre, span and overlay, then the geo intent opened from
 * a found address. The other checks that a failing, empty or null answer opens nothing.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app808750.activity.MapViewActivity;
import com.cyvotia.app808750.map.MapOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;

/** The map screen shows the entry's point; "find address" looks it up and opens it. */
@Config(shadows = MapTest.AddressLookup.class)
public class MapTest extends AppTestCase {

    /** The geocoding service: answers with the given addresses (null without a backend), or fails. */
    @Implements(Geocoder.class)
    public static class AddressLookup {
        /**
         * Static so the test can set them and the shadow instance Robolectric creates can read
         * them; the tests set them before each lookup.
         */
        static List<Address> found;
        static boolean fails;
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) throws IOException {
            // Stores max as a double beside the coordinates so one assertArrayEquals with delta 0
            // checks all three.
            asked = new double[] {lat, lon, max};
            if (fails) {
                throw new IOException("lookup failed");
            }
            return found;
        }
    }

    @Test
    public void mapShowsThePointAndOpensItsAddress() {
        MapViewActivity map = openMap();
        MapView view = (MapView) map.findViewById(R.id.feed_map_view);
        // The centre is in microdegrees: the extra "59.3293" times 1,000,000 gives 59329300, and
        // "18.0686" gives 18068600.
        assertEquals(59329300, view.getMapCenter().getLatitudeE6());
        assertEquals(18068600, view.getMapCenter().getLongitudeE6());
        assertEquals(10000, view.getLatitudeSpan());
        // The first overlay's first item must sit exactly at the centre and carry the caption
        // extra as its title.
        OverlayItem item = ((MapOverlay) view.getOverlays().get(0)).getItem(0);
        assertEquals(view.getMapCenter().getLatitudeE6(), item.getPoint().getLatitudeE6());
        assertEquals("Harbour bridge reopens after repairs", item.getTitle());

        Address address = new Address(Locale.US);
        address.setFeatureName("Riksbron");
        address.setLocality("Stockholm");
        address.setCountryName("Sweden");
        AddressLookup.found = Collections.singletonList(address);
        assertTrue(findAddress(map));
        // The lookup receives the parsed extras and asks for at most one address.
        assertArrayEquals(new double[] {59.3293, 18.0686, 1}, AddressLookup.asked, 0);
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The query joins feature name, locality and country with spaces, after a fixed 0,0 point.
        assertEquals("geo:0,0?q=Riksbron Stockholm Sweden", open.getDataString());
    }

    @Test
    public void findAddressWithoutAnAnswerOpensNothing() {
        MapViewActivity map = openMap();
        AddressLookup.fails = true;
        // Each failing case still returns true, meaning the menu item was handled.
        assertTrue(findAddress(map));
        AddressLookup.fails = false;
        AddressLookup.found = new ArrayList<Address>();
        assertTrue(findAddress(map));
        AddressLookup.found = null;
        assertTrue(findAddress(map));
        // Started intents queue until read, so one null here shows that none of the three lookups
        // opened anything.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    private static MapViewActivity openMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("lat", "59.3293").putExtra("long", "18.0686")
                .putExtra("caption", "Harbour bridge reopens after repairs");
        // setup() takes the screen through create, start and resume, so its views and map exist
        // before the test reads them.
        return Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
    }

    private static boolean findAddress(MapViewActivity map) {
        RoboMenu menu = new RoboMenu(map);
        // The menu has to be filled first so that findItem can return the find-address item.
        map.onCreateOptionsMenu(menu);
        return map.onOptionsItemSelected(menu.findItem(R.id.mnu_find_address));
    }
}
