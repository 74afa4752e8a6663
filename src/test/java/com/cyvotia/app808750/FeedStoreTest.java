/*
 * Runs FeedManager.updateFeed against the test content server with a real database and checks what
 * it stores. Before each test, SystemManager and its ORM system are created for the application
 * context, so the loads have a database to read. The first test downloads two feeds, switches the
 * server to an updated data folder, and updates the news feed again. It then checks ids, titles,
 * dates and the progress messages. The second test checks the result codes for an unparsable feed
 * and a missing feed.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.FeedManager;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.feed.provider.FeedProviderResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * FeedManager.updateFeed, which every feed section rests on: a downloaded feed is stored and merged into
 * the database (entities created, updated and removed); a feed that cannot be read stores nothing.
 */
public class FeedStoreTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FeedManager feeds = FeedManager.getInstance();

    @Before
    public void openDatabase() throws Exception {
        // The ORM system is reached through SystemManager, so SystemManager is created first.
        SystemManager.getInstance().onCreate(app);
        SystemManager.getInstance().getORMSystem().onCreate(app);
    }

    private List<String> titles(String url) throws Exception {
        List<String> out = new ArrayList<String>();
        // Titles come back in the order loadByFeed returns them; the list comparisons below depend
        // on that order.
        for (Entity entity : feeds.loadByFeed(feeds.loadFeedByUrl(url))) {
            out.add(entity.getTitle());
        }
        return out;
    }

    @Test
    public void updateCreatesUpdatesAndRemovesTheFeedsEntities() throws Exception {
        assertEquals(Result.RESULT_SUCCESS, feeds.updateFeed(app, NEWS, null).getResult());
        // A second feed is stored so the check can show that the news update leaves it alone.
        // morning-briefing, listed in the audio feed, must survive the news update.
        feeds.updateFeed(app, HOST + "/feeds/audio.xml", null);
        int feedId = feeds.loadFeedByUrl(NEWS).getId();
        // Loaded before the update, so its creation date can be compared afterwards.
        Entity bridge = feeds.loadEntryByUrl(HOST + "/news/bridge-reopens");

        final List<String> progress = new ArrayList<String>();
        // Only onMessage records anything; results are read from updateFeed's return value instead
        // of the other callbacks.
        ICallback<Feed> callback = new ICallback<Feed>() {
            public void onMessage(String message) {
                progress.add(message);
            }
            public void onError(Exception e, Integer result) {
            }
            public void onCompleteUI(Feed feed, Integer result) {
            }
            public void onCompleteImmediate(Feed feed, Integer result) {
            }
        };
        // The server now serves the updated data folder. The finally restores DATA, so a failing
        // update cannot leave later tests reading the changed feed.
        restartServer(DATA + "/updated");
        FeedProviderResult result;
        try {
            result = feeds.updateFeed(app, NEWS, callback);
        } finally {
            restartServer(DATA);
        }

        assertEquals(Result.RESULT_SUCCESS, result.getResult());
        // The feed row is updated in place and keeps its id.
        assertEquals(feedId, (int) feeds.loadFeedByUrl(NEWS).getId());
        assertEquals(Arrays.asList("Night buses return to the harbour line", "Harbour bridge fully reopens after repairs",
                "Video: spring market opens in the old square"), titles(NEWS));
        Entity updated = feeds.loadEntryByUrl(HOST + "/news/bridge-reopens");
        // The updated entry keeps its creation date and gains a later modification date, so it was
        // changed in place, not deleted and re-inserted.
        assertEquals(bridge.getDateCreated(), updated.getDateCreated());
        assertTrue(updated.getDateModified().after(updated.getDateCreated()));
        // library-hours is no longer in the updated feed, so it is removed.
        assertNull(feeds.loadEntryByUrl(HOST + "/news/library-hours"));
        assertNotNull(feeds.loadEntryByUrl(HOST + "/news/morning-briefing"));
        assertEquals(Arrays.asList("Morning briefing: the week ahead", "Podcast trailer"), titles(HOST + "/feeds/audio.xml"));
        // The last progress message reports completion.
        assertEquals("Updating...100%", progress.get(progress.size() - 1));
    }

    @Test
    public void unreadableFeedsStoreNothing() throws Exception {
        // users.properties is served but is not a feed, which gives a bad-feed result; the missing
        // file gives not-found.
        FeedProviderResult bad = feeds.updateFeed(app, HOST + "/users.properties", null);
        FeedProviderResult missing = feeds.updateFeed(app, HOST + "/feeds/missing.xml", null);

        assertEquals(Result.RESULT_FAIL_BAD_FEED, bad.getResult());
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, missing.getResult());
        assertNull(bad.getData());
        // A feed that fails to parse leaves no feed row behind.
        assertNull(feeds.loadFeedByUrl(HOST + "/users.properties"));
    }
}
