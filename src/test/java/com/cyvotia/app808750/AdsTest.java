/*
 * Tests that the ad type on the running config picks the banner the home screen builds, and that
 * the ad marker shows only once a banner page finishes without error. Each test sets the type
 * through home before making the screen and reads the private adView field by reflection. It
 * drives the banner by calling the app's WebViewClient callbacks directly. Config setters stay in
 * effect for every screen made later in the same test.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.config.AppConfig;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The banner of the configured ad network goes into the home screen's ad marker once it loads. The ad type
 * is set on the running config before the screen is made, which is when AdSystem reads it. Under Robolectric no
 * WebView loads, so the tests report a banner page's outcome through the WebViewClient the app set.
 */
public class AdsTest extends AppTestCase {
    /**
     * The path after this prefix starts with the display type: "j" with the default config, and
     * "f" once it is set. That type is followed by the 320×50 size.
     */
    private static final String ADUPON = HOST + "/mproxy/";

    private static AppConfig config() {
        return SystemManager.getInstance().getConfigSystem().getAppConfig();
    }

    private static MainActivity home(String adType) throws Exception {
        config().setAdType(adType);
        return homeScreen();
    }

    /** The banner the screen made; it is only in the marker once loaded. */
    private static View banner(MainActivity main) throws Exception {
        // The banner is held only in a private field. If that field is renamed, every test here
        // fails with NoSuchFieldException.
        Field adView = MainActivity.class.getDeclaredField("adView");
        adView.setAccessible(true);
        return (View) adView.get(main);
    }

    private static ViewGroup marker(MainActivity main) {
        return (ViewGroup) main.findViewById(R.id.ad_marker);
    }

    @Test
    public void debugBannerIsShownAboveTheContent() throws Exception {
        MainActivity main = home("debug");

        assertEquals(View.VISIBLE, marker(main).getVisibility());
        assertTrue(marker(main).getChildAt(0) instanceof ImageView);
        int markerMargin = ((ViewGroup.MarginLayoutParams) marker(main).getLayoutParams()).bottomMargin;
        int flipperMargin = ((ViewGroup.MarginLayoutParams) main.findViewById(R.id.main_content_flipper)
            .getLayoutParams()).bottomMargin;
        // The content flipper's bottom margin must exceed the marker's by 50 dp converted with the
        // display density. At density 1.5 that is 75 px.
        assertEquals(markerMargin + (int) (50 * main.getResources().getDisplayMetrics().density), flipperMargin);
    }

    @Test
    public void adTypeChoosesTheNetwork() throws Exception {
        MainActivity custom = home("custom");
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf((WebView) banner(custom)).getLastLoadedUrl());
        assertEquals(View.GONE, marker(custom).getVisibility());

        String page = shadowOf((WebView) banner(home("adupon"))).getLastLoadDataWithBaseURL().data;
        // The generated HTML's script URL must carry the size segment and the aid and app
        // segments.
        assertTrue(page, page.contains("<script src=\"" + ADUPON + "j/0/0/0/w.320/h.50/d."));
        assertTrue(page, page.contains("/aid.808750/app.CyvoTia+News/"));

        MainActivity millennial = home("millennial");
        assertFalse(banner(millennial) instanceof MMAdView);
        assertEquals(0, marker(millennial).getChildCount());

        // The none type still yields a plain View, whereas an empty type, below, yields no banner
        // at all.
        assertEquals(View.class, banner(home("none")).getClass());
    }

    @Test
    public void emptyAdTypeTurnsAdsOff() throws Exception {
        MainActivity main = home("");
        // An empty type disables the ad system and leaves adView null. A null type asked directly
        // still gets a plain View, and an update with null data must not throw.
        assertFalse(SystemManager.getInstance().getAdSystem().isEnabled());
        assertNull(banner(main));

        config().setAdType(null);
        View blank = SystemManager.getInstance().getAdSystem().createAdView(main, marker(main));
        assertEquals(View.class, blank.getClass());
        SystemManager.getInstance().getAdSystem().triggerAdUpdate(blank, null);
    }

    @Test
    public void aduponBannerShowsOnceLoadedAndRefreshesOnSectionChange() throws Exception {
        MainActivity main = home("adupon");
        WebView banner = (WebView) banner(main);
        String first = shadowOf(banner).getLastLoadDataWithBaseURL().data;

        // Once the page is reported finished, the same WebView instance must become the marker's
        // first child.
        shadowOf(banner).getWebViewClient().onPageFinished(banner, "");
        assertEquals(View.VISIBLE, marker(main).getVisibility());
        assertSame(banner, marker(main).getChildAt(0));

        // A section change reloads the banner with different HTML. After the display type becomes
        // f, the next refresh loads a URL instead of data.
        tapSection(main, 2);
        assertNotEquals(first, shadowOf(banner).getLastLoadDataWithBaseURL().data);

        config().setAdUponDisplayType("f");
        tapSection(main, 3);
        assertTrue(shadowOf(banner).getLastLoadedUrl().startsWith(ADUPON + "f/0/0/0/w.320/h.50/"));
    }

    @Test
    public void failedBannerLeavesTheMarkerHidden() throws Exception {
        MainActivity main = home("custom");
        WebView banner = (WebView) banner(main);

        // An error reported before onPageFinished must stop the finish from showing the banner:
        // the marker stays GONE and empty.
        shadowOf(banner).getWebViewClient().onReceivedError(banner, WebViewClient.ERROR_HOST_LOOKUP, "host lookup failed", "");
        shadowOf(banner).getWebViewClient().onPageFinished(banner, "");
        assertEquals(View.GONE, marker(main).getVisibility());
        assertEquals(0, marker(main).getChildCount());
    }
}
