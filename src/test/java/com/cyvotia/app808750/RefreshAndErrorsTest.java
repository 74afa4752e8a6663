/*
 * Covers refreshing a section, load failures and airplane mode on the home screen, faking
 * connectivity through Robolectric's ConnectivityManager shadow and the test content server. The
 * refresh test edits a stored title so the list shows a stale value. It then checks that
 * refreshing restores the title in both the list and the database, and that tapping the refresh
 * icon offline shows a no-connection alert. The error test shows the error page both with no
 * network and with the server stopped, restarting the server afterwards. The airplane test sends
 * the system broadcast and checks ConnectionSystem's state and an album image that cannot load.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.activity.AlbumImageActivity;
import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.systems.ConnectionSystem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import contentserver.ContentServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Refresh, load errors and the airplane-mode broadcast.
 */
public class RefreshAndErrorsTest extends AppTestCase {

    @Test
    public void refreshDownloadsTheSectionAgainOrSaysNoConnection() throws Exception {
        final MainActivity main = homeScreen();
        final ListView feed = (ListView) main.findViewById(R.id.feedview);
        final Entity before = (Entity) feed.getAdapter().getItem(0);
        String title = before.getTitle();
        Dao<Entity, String> entities = DaoManager.createDao(
                SystemManager.getInstance().getORMSystem().getHelper().getConnectionSource(), Entity.class);
        // The stale title shows that the list reads stored rows, so a restored title can only come
        // from a new download.
        before.setTitle("Stale");
        entities.update(before);
        assertEquals("Stale", rowTitles(feed.getAdapter(), feed).get(0));

        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Progress shows at once and is hidden when the download ends.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        // The reloaded list holds new Entity objects, so a change of identity marks the end of the
        // reload.
        idleUntil(() -> feed.getAdapter().getItem(0) != before);
        assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
        assertEquals(title, rowTitles(feed.getAdapter(), feed).get(0));
        assertEquals(4, feed.getAdapter().getCount());
        assertEquals(title, entities.queryForId(before.getUrl()).getTitle());

        shadowOf(connectivity(main)).setActiveNetworkInfo(null);
        // Lets layout finish so the icon has a position and size to aim the touch at.
        settle();
        View icon = main.findViewById(R.id.slider_refresh);
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        // Touches the icon's centre: with the icon at (100, 20) and sized 40 by 40, the touch
        // lands at (120, 40).
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() / 2f, 0));
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void failedDownloadShowsTheErrorPageAndTappingItGoesBack() throws Exception {
        final MainActivity main = homeScreen();
        // Kept so the real network can be restored for the second half of the test.
        NetworkInfo network = connectivity(main).getActiveNetworkInfo();
        shadowOf(connectivity(main)).setActiveNetworkInfo(null);
        tapSection(main, 1);
        idleUntil(() -> shown(main) == R.id.errorview);
        assertEquals("No Internet Connection", text(main, R.id.error_text));

        // Tapping the error page leaves it and goes back to News.
        main.findViewById(R.id.errorview).performClick();
        assertNotEquals(R.id.errorview, shown(main));
        assertEquals("News", SystemManager.getInstance().getHistorySystem().getLast().section);

        shadowOf(connectivity(main)).setActiveNetworkInfo(network);
        // With the network back but the server stopped, the failure is an IO error instead of no
        // connection.
        server.stop();
        try {
            tapSection(main, 1);
            idleUntil(() -> shown(main) == R.id.errorview);
        } finally {
            // Restarted in finally so later tests have a server even if the wait fails.
            server = ContentServer.start(ContentServer.DEFAULT_PORT);
        }
        assertEquals("Aw Snap!", text(main, R.id.slider_text));
        assertEquals(main.getString(R.string.RESULT_FAIL_IO_ERROR), text(main, R.id.error_text));
    }

    @Test
    public void airplaneModeBroadcastSwitchesTheConnectionState() throws Exception {
        MainActivity main = homeScreen();
        ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();
        airplaneMode(main, true);
        assertEquals(ConnectionSystem.State.AIRPLANE_MODE, connection.getConnectionState());

        String image = HOST + "/images/photo1.png";
        Intent open = new Intent(main, AlbumImageActivity.class)
                .putExtra("url", image).putExtra("feed_url", ALBUM).putExtra("caption", "Photo one");
        AlbumImageActivity screen = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().get();
        final ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.album_content_flipper);
        idleUntil(() -> flipper.getDisplayedChild() != 0);
        // Under airplane mode the image fails to load: the flipper leaves child 0 and ends at
        // child 2, and the cache records the no-connection result.
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(Result.RESULT_FAIL_NO_CONNECTION,
                SystemManager.getInstance().getCacheSystem().getImageCache().get(image).getLastResult());

        airplaneMode(main, false);
        assertEquals(ConnectionSystem.State.CONNECTED, connection.getConnectionState());
    }

    private static void airplaneMode(Context context, boolean on) {
        // The global setting and the broadcast's state extra are set together so they agree.
        // Idling the main looper delivers the broadcast before the method returns.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
