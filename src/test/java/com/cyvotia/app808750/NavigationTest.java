/*
 * Checks navigation on the home screen. tapSection opens sections by position, and the tests read
 * which view is shown, the slider caption and any activity started. Photos loads an album grid in
 * place, About and the message section start separate activities, and News brings back the feed.
 * The back key first returns to the previous section, closing the open slider, and then finishes
 * the screen at the first section. Two further tests call History directly, and HistorySystem on a
 * live screen, to pin down their stack rules.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.SlidingDrawer;

import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.history.History;
import com.cyvotia.app808750.messagepostage.MessagePostageActivity;
import com.cyvotia.app808750.phonegap.PhoneGapActivity;
import com.cyvotia.app808750.systems.HistorySystem;
import com.cyvotia.app808750.systems.ViewSystem;

import java.time.Duration;

import org.junit.Test;

/**
 * Sections open by type, the back key walks the history, and the rules of
 * History and HistorySystem.
 */
public class NavigationTest extends AppTestCase {

    @Test
    public void tappedSectionOpensByItsType() throws Exception {
        final MainActivity main = homeScreen();

        tapSection(main, 1);
        final GridView album = (GridView) main.findViewById(R.id.albumview);
        // The album loads asynchronously, so the wait covers both the switch to the grid and its
        // adapter being set; the grid then holds three photos.
        idleUntil(() -> shown(main) == R.id.albumview && album.getAdapter() != null);
        assertEquals(3, album.getAdapter().getCount());
        assertEquals("Photos", text(main, R.id.slider_text));

        tapSection(main, 2);
        Intent html = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapActivity.class.getName(), html.getComponent().getClassName());
        // The html section passes its name under the "section" extra.
        assertEquals("About", html.getStringExtra("section"));

        tapSection(main, 3);
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        // Pins the literal key of the url extra, which MessagePostageTest passes as UiExtra.URL.
        assertEquals(HOST + "/message", message.getStringExtra("com.cyvotia.app808750.UiExtra.URL"));
        // Sections opened as other activities are not recorded, so the last history entry is still
        // Photos.
        assertEquals("Photos", SystemManager.getInstance().getHistorySystem().getLast().section);

        tapSection(main, 0);
        idleUntil(() -> shown(main) == R.id.feedview);
        assertEquals("News", text(main, R.id.slider_text));
    }

    @Test
    public void backKeyReturnsToPreviousSectionAndLeavesAtTheFirst() throws Exception {
        final MainActivity main = homeScreen();
        tapSection(main, 1);
        idleUntil(() -> shown(main) == R.id.albumview);

        SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
        // Opening the slider from the menu animates, so settle lets the animation finish before
        // the check.
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        settle();
        assertTrue(slider.isOpened());

        // A single back press both returns to News and closes the slider.
        pressBack(main);
        idleUntil(() -> shown(main) == R.id.feedview);
        settle();
        assertFalse(slider.isOpened());
        assertEquals("News", text(main, R.id.slider_text));
        assertFalse(main.isFinishing());

        pressBack(main);
        // With only the first section left, back finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void historyKeepsEarlierLocationsUpToItsMaximum() {
        History history = new History();
        // An empty history has nothing before it.
        assertNull(history.previous());
        history.add("a", "A", 1);
        history.add("b", "B", 2);
        history.add("c", "C", 3);
        assertEquals(3, history.size());
        assertTrue(history.contains("a") && history.contains("c"));
        assertFalse(history.contains("d"));
        // peekPrevious returns the entry before the newest one without removing anything, so the
        // size stays at 3.
        assertEquals("b", history.peekPrevious().url);
        assertEquals(3, history.size());

        // previous drops the newest entry and returns the one that is now last.
        assertEquals("b", history.previous().url);
        assertFalse(history.contains("c"));
        assertEquals("a", history.previous().url);
        // The first entry is never dropped: previous returns null and the size stays at 1.
        assertNull(history.previous());
        assertEquals(1, history.size());

        // With a cap of 3, the six entries (a, then u1 to u5) are trimmed to the newest three, u3
        // to u5, so a is dropped too.
        history.setMaxHistory(3);
        for (int i = 1; i <= 5; i++) {
            history.add("u" + i, "U", i);
        }
        assertEquals(3, history.size());
        assertEquals("u4", history.previous().url);
        assertEquals("u3", history.previous().url);
        assertNull(history.previous());
    }

    @Test
    public void historySystemRecordsGoesAndWalksBack() throws Exception {
        MainActivity main = homeScreen();
        HistorySystem history = SystemManager.getInstance().getHistorySystem();
        history.go(main, "x1", "X1", ViewSystem.LOADING);
        history.go(main, "x2", "X2", ViewSystem.FEED_ERROR);
        assertEquals(R.id.errorview, shown(main));
        // reload shows a new location without recording it, so x2 stays last.
        history.reload(main, "x3", "X3", ViewSystem.LOADING);
        assertEquals("x2", history.getLast().url);

        // sneakPrevious steps back to x1 and shows the view x1 was recorded with, the loader.
        assertTrue(history.sneakPrevious(main));
        assertEquals("x1", history.getLast().url);
        assertEquals(R.id.loaderview, shown(main));
        assertTrue(history.goToPrevious(main));
        assertEquals("x1", history.getLast().url);

        // popPrevious returns false for x1, the current last entry. After popping back to NEWS
        // there is nothing before it, so both goToPrevious and popPrevious() report false.
        assertFalse(history.popPrevious("x1"));
        assertTrue(history.popPrevious(NEWS));
        assertEquals(NEWS, history.getLast().url);
        assertFalse(history.goToPrevious(main));
        assertFalse(history.popPrevious());
    }

    private static void pressBack(MainActivity main) {
        // Both halves of the press are sent, as a real key delivers them, since the screen may act
        // on either one.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the drawer's animation and layout passes run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
