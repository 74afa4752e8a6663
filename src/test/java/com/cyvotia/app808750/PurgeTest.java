/*
 * Tests FeedEntryPurger by two routes: restarting MainActivity, which reopens the database and
 * purges it, and calling purge directly after setting up the systems without a screen. count asks
 * ORMLite for a table's row count, and entry loads an entity by url, returning null once it has
 * been purged. The assertions cover both entities and the FeedEntity link rows.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ListView;

import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.feed.FeedEntryPurger;
import com.cyvotia.app808750.feed.FeedManager;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.FeedEntity;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opening the database purges the stored entities beyond max.entries (100), the oldest
 * first, with their links to feeds.
 */
public class PurgeTest extends AppTestCase {
    private static final String ARCHIVE = HOST + "/feeds/archive.xml";

    private static long count(Class<?> table) throws Exception {
        ConnectionSource cs = SystemManager.getInstance().getORMSystem().getHelper().getConnectionSource();
        return DaoManager.createDao(cs, table).countOf();
    }

    private static Entity entry(String url) throws Exception {
        return FeedManager.getInstance().loadEntryByUrl(url);
    }

    @Test
    public void openingTheDatabasePurgesTheOldestEntitiesBeyondMaxEntries() throws Exception {
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        final ListView feed = (ListView) run.get().findViewById(R.id.feedview);
        // Waits for the home feed's four entries before adding the archive, so 4 plus the
        // archive's 100 make 104.
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 4);
        FeedManager.getInstance().updateFeed(run.get(), ARCHIVE, null);
        assertEquals(104, count(Entity.class));

        // Destroying and rebuilding the screen reopens the database; the purge runs then, not when
        // the entries are added.
        run.pause().stop().destroy();
        run = Robolectric.buildActivity(MainActivity.class).setup();
        // Going from 104 down to 100 removes four entities, the archive's 001 to 004. Entry 005
        // stays, and the home feed still shows its four entries.
        idleUntil(() -> count(Entity.class) == 100);

        assertEquals(100, count(FeedEntity.class));
        for (int i = 1; i <= 4; i++) {
            assertNull(entry(HOST + "/archive/00" + i));
        }
        assertNotNull(entry(HOST + "/archive/005"));
        final ListView again = (ListView) run.get().findViewById(R.id.feedview);
        idleUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
    }

    @Test
    public void purgeKeepsTheNewestDatedEntities() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only the systems are created here, with no activity, so the feeds load straight into the
        // database.
        SystemManager.getInstance().onCreate(app);
        SystemManager.getInstance().getORMSystem().onCreate(app);
        FeedManager.getInstance().updateFeed(app, NEWS, null);
        FeedManager.getInstance().updateFeed(app, HOST + "/feeds/audio.xml", null);
        FeedEntryPurger purger = new FeedEntryPurger(app);

        // purge returns the number removed. A negative limit and a limit of 5 remove nothing, so 5
        // entities exist. A limit of 4 removes the audio trailer, and a limit of 2 removes two
        // more, leaving the two news entries.
        assertEquals(0, purger.purge(-1));
        assertEquals(0, purger.purge(5));
        assertEquals(1, purger.purge(4));
        assertNull(entry(HOST + "/audio/trailer"));
        assertEquals(2, purger.purge(2));
        assertEquals(2, count(Entity.class));
        assertNotNull(entry(HOST + "/news/bridge-reopens"));
        assertNotNull(entry(HOST + "/news/morning-briefing"));
        assertEquals(3, count(FeedEntity.class));
    }
}
