/*
 * Drives FeedLaunchActivity under Robolectric with intents built from string extras, and checks
 * the WebViewActivity intent it starts: the class, the feed url, the entry url, and the entry's
 * rendered html. The extras and launch helpers build and start the activity. The first test waits
 * for the started intent before asserting. When a launch should start nothing there is no intent
 * to wait for, so settle drains the queued serial AsyncTask work and the main looper, and the
 * asserts then see the final state.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvotia.app808750.activity.FeedLaunchActivity;
import com.cyvotia.app808750.activity.WebViewActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A notification's launch screen loads the feed by url, then opens the entry. */
public class FeedLaunchTest extends AppTestCase {
    private static final String LIBRARY = HOST + "/news/library-hours";

    @Test
    public void notificationLoadsTheFeedThenOpensTheEntry() throws Exception {
        final FeedLaunchActivity launch = launch(extras("url", NEWS, "entry_url", LIBRARY));
        // The feed is loaded in the background, so the started intent appears only after that work
        // completes. Asserting at once would find nothing.
        idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent entry = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(NEWS, entry.getStringExtra("url"));
        assertEquals(LIBRARY, entry.getStringExtra("entry_url"));
        // Handing off to the entry finishes the launch screen.
        assertTrue(launch.isFinishing());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, entry).setup().get();
        // The entry screen renders through loadDataWithBaseURL rather than by loading a url, so
        // the page html is in the shadow's last data call.
        String html = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(">Library extends its opening hours</h3>"));
        assertTrue(html.contains("opens at ten on Sundays"));

        // A second launch for the same feed and entry, after the feed has been fetched once, must
        // also hand off and finish.
        final FeedLaunchActivity stored = launch(extras("url", NEWS, "entry_url", LIBRARY));
        idleUntil(() -> shadowOf(stored).peekNextStartedActivity() != null);
        assertTrue(stored.isFinishing());
    }

    @Test
    public void pushIdStandsInForTheEntryAndAFailedLaunchStaysPut() throws Exception {
        final FeedLaunchActivity launch = launch(extras("url", NEWS, "id", LIBRARY));
        idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // With no entry_url extra, the id extra supplies the entry url that is passed on.
        assertEquals(LIBRARY, shadowOf(launch).getNextStartedActivity().getStringExtra("entry_url"));

        FeedLaunchActivity missing = launch(extras("url", HOST + "/feeds/missing.xml", "entry_url", LIBRARY));
        FeedLaunchActivity bare = launch(null);
        // A failed or absent load starts nothing, so there is no event to wait for. settle lets
        // all queued work finish before the asserts.
        settle();
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertFalse(missing.isFinishing());
        assertFalse(bare.isFinishing());
    }

    /**
     * Reads the arguments as key, value, key, value. For example ("url", NEWS, "id", LIBRARY)
     * gives two extras. An odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static Bundle extras(String... pairs) {
        Bundle extras = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            extras.putString(pairs[i], pairs[i + 1]);
        }
        return extras;
    }

    /**
     * A null bundle launches with no extras at all, which the bare case relies on. setup() takes
     * the activity through create, start and resume.
     */
    private static FeedLaunchActivity launch(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(FeedLaunchActivity.class, intent).setup().get();
    }

    /** Waits until the serial background tasks queued so far are done, then runs their results. */
    private static void settle() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this marker runs only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        idleUntil(done::get);
        // AsyncTask results are posted to the main looper. Idling it runs them, so their starts
        // and finishes become visible.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
