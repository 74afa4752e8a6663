/*
 * Checks the html section both as a standalone page and inside its tab host. The first test taps
 * the About row on the home screen, starts the resulting PhoneGapActivity, and checks that its web
 * view loaded the bundled asset; the asset's text is read from the assets. The second test builds
 * PhoneGapTabActivity for About after homeScreen() has run. It checks the slider, the recorded tab
 * content intent, the ad web view after its page finishes, and the result set when another section
 * is picked.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app808750.ads.custom.CustomAdViewFactory;
import com.cyvotia.app808750.phonegap.PhoneGapActivity;
import com.cyvotia.app808750.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app808750.phonegap.PhoneGapTabActivity;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The html section shows its bundled page; the tab host adds the slider and an ad and hands
 * a picked section back. The tab's content (PhoneGapActivityGroup) is only recorded on the host:
 * TabActivity never starts it and ActivityGroup's embedded start fails on SDK 35.
 */
public class HtmlSectionTest extends AppTestCase {
    private static final String ABOUT_PAGE = "www/8f7f4c1ce7a4f933663d10543562b096/index.html";

    @Test
    public void aboutSectionShowsItsBundledPage() throws Exception {
        Intent intent = tapRow((ListView) homeScreen().findViewById(R.id.section_list), "About");
        assertEquals(PhoneGapActivity.class.getName(), intent.getComponent().getClassName());

        PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, intent).setup().get();
        // The web view is found as the first child of the content frame, not by id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/" + ABOUT_PAGE, shadowOf(web).getLastLoadedUrl());
        InputStream in = page.getAssets().open(ABOUT_PAGE);
        // The \A delimiter makes Scanner return the whole stream as one token.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>About CyvoTia News</h1>"));
        in.close();
    }

    @Test
    public void tabHostShowsSliderAndAdAndHandsBackThePickedSection() throws Exception {
        // The home screen is built first; the tab host then lists the same sections.
        homeScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneGapTabActivity.class).putExtra("section", "About");
        PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup().get();
        assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        ListView sections = (ListView) tab.findViewById(R.id.section_list);
        assertEquals(Arrays.asList("News", "Photos", "About", "Contact"), rowTitles(sections.getAdapter(), sections));
        Intent content = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), content.getComponent().getClassName());
        assertEquals("About", content.getStringExtra("section"));

        // adView is a private field, so it is read by reflection.
        WebView ad = ReflectionHelpers.getField(tab, "adView");
        assertEquals(CustomAdViewFactory.CUSTOM_AD_URL, shadowOf(ad).getLastLoadedUrl());
        // Robolectric's web view does not run its client callbacks on its own, so the
        // page-finished event is sent by hand; the asserts below check what it does.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, CustomAdViewFactory.CUSTOM_AD_URL);
        LinearLayout marker = (LinearLayout) tab.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // Once the page finishes, the ad view sits in the now visible marker layout as its first
        // child.
        assertSame(ad, marker.getChildAt(0));

        tapRow(sections, "News");
        // Picking a section finishes the tab with RESULT_FIRST_USER, handing the choice back.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(tab).getResultCode());
        assertTrue(tab.isFinishing());
    }
}
