/*
 * Opens the web view screen when a feed list row is tapped. The intent carries the adapter's feed
 * URL and, when an entry exists at the tapped position, that entry's URL and title as extras.
 */
package com.cyvotia.app808750.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app808750.activity.WebViewActivity;
import com.cyvotia.app808750.feed.FeedAdapter;
import com.cyvotia.app808750.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedEntryOnClickListener(Context context) {
        this.context = context;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The cast assumes the list is backed by a FeedAdapter; any other adapter type throws a
        // ClassCastException here.
        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getUrl());

        Entity feedEntry = adapter.getFeed().get(position);
        // The "url" extra is set before this check, so the web view gets the feed URL even when
        // the entry is null.
        if (feedEntry != null) {
            intent.putExtra("entry_url", feedEntry.getUrl());
            intent.putExtra("caption", feedEntry.getTitle());
        }

        context.startActivity(intent);
    }
}
