/*
 * Builds EmptyActivity through its full lifecycle and checks its layout text. It also checks that
 * Socialize records the screen as resumed.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyvotia.app808750.activity.EmptyActivity;
import com.socialize.Socialize;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The test screen shows its layout, with the base screen's Socialize hooks. */
public class EmptyActivityTest extends AppTestCase {

    @Test
    public void testScreenShowsItsLayout() {
        EmptyActivity screen = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        TextView text = (TextView) screen.findViewById(R.id.test_textview);
        assertEquals("CyvoTia News", text.getText().toString());
        // Shows the base screen passed its resume on to Socialize.
        assertEquals("resumed", Socialize.getState(screen));
    }
}
