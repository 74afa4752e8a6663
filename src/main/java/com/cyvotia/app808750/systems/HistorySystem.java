package com.cyvotia.app808750.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.UiExtra;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.feed.FeedManager;
import com.cyvotia.app808750.history.History;
import com.cyvotia.app808750.history.HistoryLocation;
import com.cyvotia.app808750.messagepostage.MessagePostageActivity;
import com.cyvotia.app808750.phonegap.PhoneGapActivity;

/**
 * Keeps navigation history and sends each location to the matching activity or view.
 */
public class HistorySystem extends BaseSystem {

    //==========================================================================
    // Fields
    //==========================================================================

    private History history;
    /**
     * The most recent location moved to. The internal go() does not update it when it does not
     * record.
     */
    private HistoryLocation last;

    //==========================================================================
    // BaseSystem
    //==========================================================================

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        this.history = new History();
        return true;
    }

    /**
     * Attempts to move to the previous location.
     *
     * @return true if a previous location was found.
     */
    public boolean goToPrevious(BaseActivity source) {
        boolean handled = false;

        // Attempt to go to the previous location
        if (this.history != null) {
            // previous() removes the entry, while sneakPrevious() only peeks at it.
            HistoryLocation previous = this.history.previous();
            if (previous != null) {
                this.last = previous;
                // record is false, so going back does not push the same location again.
                this.go(source, previous.url, previous.section, previous.view, false);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Moves to previous history location without doing any navigation, even if the location is a section
     * @return true if a previous location was found.
     */
    public boolean popPrevious() {
        if (this.history != null) {
            HistoryLocation previous = this.history.previous();
            if (previous != null) {
                this.last = previous;
                return true;
            }
        }

        return false;
    }

    /**
     * Removes 'url' from history (pop) if 'url' is at the top of the history stack
     * @param url
     * @return true if the location was removed.
     */
    public boolean popPrevious(String url) {
        if (this.history != null) {
            HistoryLocation previous = this.history.peekPrevious();
            // Compares with equals on the stored url. A null argument therefore never matches.
            if (previous != null && previous.url.equals(url)) {
                // Reads the same top entry that was just peeked, so exactly that entry is removed.
                return this.popPrevious();
            }
        }

        return false;
    }

    /**
     * Navigates to the previous location without removing it from history.
     *
     * @return true if a previous location was found.
     */
    public boolean sneakPrevious(BaseActivity source) {
        boolean handled = false;

        // Attempt to go to the previous location
        if (this.history != null) {
            // Leaves the history unchanged, so a later goToPrevious returns this same location.
            HistoryLocation previous = this.history.peekPrevious();
            if (previous != null) {
                this.last = previous;
                this.go(source, previous.url, previous.section, previous.view, false);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Attempts to move to the given location.
     *
     * @param location the location to try.
     */
    public final void go(BaseActivity source, HistoryLocation location) {
        this.go(source, location.url, location.section, location.view);
    }


    /**
     * Moves to the given location without recording it in history.
     *
     * @param source
     * @param url
     * @param section
     * @param view
     */
    public final void reload(BaseActivity source, String url, String section,
                             int view) {
        // Try to go to location
        this.go(source, url, section, view, false);
    }

    /**
     * Attempts to move to the given location.
     *
     * @param url      the URL to try.
     * @param section  the response to try, if not full
     * @param view     the view to try if no response
     */
    public final void go(BaseActivity source, String url, String section,
                         int view) {
        // Try to go to location
        this.go(source, url, section, view, true);
    }

    /**
     * Attempts to move to the given location.
     *
     * @param url      the URL to try.
     * @param section  the response to try, if not full
     * @param view     the view to try if no response
     * @param record   should the location be recorded in history
     */
    private final void go(BaseActivity source, String url, String section,
                          int view, boolean record) {
        HistoryLocation historyLoc = null;

        if (record && (view != ViewSystem.MESSAGE_POSTAGE && view != ViewSystem.PHONEGAP)) {
            // Message and PhoneGap locations open separate activities and are never recorded, so
            // going back skips them. history is null before creation, so recording then throws.
            historyLoc = this.history.add(url, section, view);
            this.last = historyLoc;
        }

        switch (view) {

            case ViewSystem.MESSAGE_POSTAGE: {
                // Pass in message url and start message window for message
                Intent intentToPass = new Intent(source, MessagePostageActivity.class);
                intentToPass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentToPass.putExtra(UiExtra.URL, url);
                source.startActivity(intentToPass);
            }
            break;

            case ViewSystem.PHONEGAP: {
                // pass in the section and start phonegap

                Intent i = new Intent(source, PhoneGapActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                Bundle b = new Bundle();
                b.putString("section", section);
                i.putExtras(b);

                source.startActivity(i);
            }
            break;

            case R.id.feedview:
                // The record flag is passed on so the loader can tell new navigation from a
                // return.
                FeedManager.getInstance().loadFeed(source, url, section, record);
                break;

            case R.id.albumview:

                FeedManager.getInstance().loadAlbum(source, url, section, record);
                break;

            default:
                // Any other value is treated as a view id.
                SystemManager.getInstance().getViewSystem().showView(view);
                break;
        }
    }

    public final HistoryLocation getLast() {
        return last;
    }
}
