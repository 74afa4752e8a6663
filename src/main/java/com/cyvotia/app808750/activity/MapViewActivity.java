package com.cyvotia.app808750.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.map.MapOverlay;
import com.cyvotia.app808750.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * @class MapViewActivity
 * Represents the map view that shows a single point on a world map.
 */
public class MapViewActivity extends MapActivity {
    /************************
     *  Static Constants
     ************************/
    public static final int GOOGLE_MAP_VIEW = 9000;

    /************************
     *  Private Members
     ************************/
    private double originalLong = 0;
    /**
     * Kept in degrees, because the Geocoder lookup in the menu handler takes degrees.
     */
    private double originalLat = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        //Retrieve the coordinates and title from the bundle so that we can display them on the map
        String longString = getIntent().getExtras().getString("long");
        String latString = getIntent().getExtras().getString("lat");
        String caption=getIntent().getExtras().getString("caption");

        // The "long" and "lat" extras are required decimal-degree strings. A missing one throws
        // NullPointerException and a non-numeric one throws NumberFormatException, so the screen
        // fails to open.
        originalLong = Double.parseDouble(longString);
        originalLat = Double.parseDouble(latString);

        //Instantiate a geopoint from the X and Y coordinates
        Double long_point = originalLong * 1E6;
        Double lat_point = originalLat * 1E6;
        // GeoPoint takes integer microdegrees with latitude first. For example, 51.5074 × 1E6
        // gives 51507400, and intValue truncates any fraction toward zero.
        GeoPoint geopoint = new GeoPoint(lat_point.intValue(), long_point.intValue());

        //Set up the overlay so that we can add the location tag the to map
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MapOverlay itemizedoverlay = new MapOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(geopoint, caption, caption);
        
        //Center the map around this point and zoom in as appropriate
        MapController mc = mapView.getController();
		mc.animateTo(geopoint);
		// The span is in microdegrees, so 10000 means 0.01 degrees of latitude and longitude.
		mc.zoomToSpan(10000, 10000);

        //Add the location tag to the overlay
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // create the menu from our xml definition
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);

        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;

        switch(item.getItemId())
        {
            case R.id.mnu_find_address: {
                Geocoder gcd = new Geocoder(this, Locale.getDefault());
                try { 
                    // At most one address is requested. A null or empty result does nothing, and a
                    // lookup IOException is only reported. Either way the item counts as handled.
                    List<Address> addresses = gcd.getFromLocation(originalLat, originalLong, 1);

                    if (addresses != null && addresses.size() > 0) { 
                        Address addr = addresses.get(0);

                        // open the address in an external maps app
                        String uriString = "geo:0,0?q=" + GeoUtils.getAddressForMaps(addr);

                        // A "geo:0,0?q=" URI asks a maps app to search for the address text
                        // instead of using the coordinates.
                        Uri uri = Uri.parse(uriString);
                        Intent mapCall = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(mapCall);
                    }
                }
                catch (IOException e) {
                    ErrorHandler.handleException(e);

                }
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Closes this screen when a result for request code GOOGLE_MAP_VIEW (9000) arrives.
        if (requestCode == GOOGLE_MAP_VIEW) {
            finish();
        }
    }

}
