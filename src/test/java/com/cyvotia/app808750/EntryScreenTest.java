/*
 * Tests the entry screen opened from a tapped home-feed row: the page HTML it loads, and how its
 * custom link schemes act. Links are tapped by calling the screen's WebViewClient, which must
 * claim every URL. Outcomes are read from the next started activity or the latest toast. Playback
 * and viewing work only once something can handle them: a running AudioService, or an activity
 * registered for http views.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app808750.activity.MapViewActivity;
import com.cyvotia.app808750.activity.WebViewActivity;
import com.cyvotia.app808750.media.audio.AudioService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** A tapped feed entry opens its page, whose links play, open or map what the entry has. */
public class EntryScreenTest extends AppTestCase {
    private static final String BRIDGE = HOST + "/news/bridge-reopens";

    @Test
    public void tappedEntryShowsItsPageAndItsMapPoint() throws Exception {
        Intent intent = tapRow((ListView) homeScreen().findViewById(R.id.feedview), "Harbour bridge reopens after repairs");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The feed URL and the entry's own URL travel as separate extras.
        assertEquals(NEWS, intent.getStringExtra("url"));
        assertEquals(BRIDGE, intent.getStringExtra("entry_url"));

        WebView web = webView(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The entry's URL is the base URL, so relative links in the content resolve against the
        // article.
        assertEquals(BRIDGE, page.baseUrl);
        assertTrue(page.data.contains(">Harbour bridge reopens after repairs</h3>"));
        assertTrue(page.data.contains("05 Mar 2024"));
        assertTrue(page.data.contains("<p>Cyclists get a wider lane on the east side.</p>"));
        assertEquals(Arrays.asList("showmap://map"), links(web));

        tap(web, "showmap://map");
        Intent map = nextStarted();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates travel as strings under lat and long, with the entry title as the caption.
        assertEquals("59.3293", map.getStringExtra("lat"));
        assertEquals("18.0686", map.getStringExtra("long"));
        assertEquals("Harbour bridge reopens after repairs", map.getStringExtra("caption"));
    }

    @Test
    public void audioLinkPlaysOnTheRunningAudioService() throws Exception {
        WebViewActivity entry = openEntry("Morning briefing: the week ahead");
        WebView web = webView(entry);
        assertEquals(Arrays.asList("playaudio://audio"), links(web));

        tap(web, "playaudio://audio");
        // With no audio service running, the tap only shows the error toast.
        assertEquals(entry.getString(R.string.audio_error_message), ShadowToast.getTextOfLatestToast());

        // Registers a 1000 ms clip at the entry's media URL with Robolectric's media player
        // shadow, so the service can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "/media/clip.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        try {
            tap(web, "playaudio://audio");
            assertEquals(entry.getString(R.string.audio_service_started), ShadowToast.getTextOfLatestToast());
        } finally {
            // Destroyed in finally so a failed assertion doesn't leave the service running into
            // later tests.
            service.destroy();
        }
        assertNull(nextStarted());
    }

    @Test
    public void videoAndOtherLinksOpenInAViewerOrSaySo() throws Exception {
        WebViewActivity entry = openEntry("Video: spring market opens in the old square");
        WebView web = webView(entry);
        assertEquals(Arrays.asList("playvideo://video"), links(web));
        // The entry page's own address, tapped below as a plain http link.
        String link = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;

        tap(web, "playvideo://video");
        // With nothing able to view http URLs, both taps end in error toasts and start no
        // activity.
        assertEquals(entry.getString(R.string.video_error_message), ShadowToast.getTextOfLatestToast());
        tap(web, link);
        assertEquals(entry.getString(R.string.url_link_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // An activity for ACTION_VIEW on http in the default category, which the app's view
        // intents resolve to.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(viewer, filter);

        // Now the video link becomes a view intent on the clip's http URL, and the page link
        // becomes one on the article.
        tap(web, "playvideo://video");
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse(HOST + "/media/clip.mp4"), video.getData());
        tap(web, link);
        assertEquals(Uri.parse(HOST + "/news/spring-market"), nextStarted().getData());
    }

    private static WebViewActivity openEntry(String title) throws Exception {
        Intent intent = tapRow((ListView) homeScreen().findViewById(R.id.feedview), title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebViewActivity entry) {
        return (WebView) entry.findViewById(R.id.feed_entry_webview);
    }

    private static List<String> links(WebView web) {
        List<String> out = new ArrayList<String>();
        // Collects every double-quoted href value in page order.
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    private static void tap(WebView web, String url) {
        // True means the app handled the URL itself rather than letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
