/*
 * Binds a freshly loaded feed to its list view when the load message arrives. It resets the
 * refresh and progress controls, fetches the feed from the feed store by url, and gives its
 * entries to the adapter before attaching it. The ids in the message choose the list and section
 * views, while the view id given at construction chooses what the view system shows afterwards.
 */
package com.cyvotia.app808750.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.feed.AbstractFeedAdapter;
import com.cyvotia.app808750.feed.FeedListScrollListener;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.message.IMessageHandler;
import com.cyvotia.app808750.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> feedAdapter;
    /**
     * A negative value skips the final showView call, on success and on failure alike.
     */
    private int viewId;
    private FeedListScrollListener listener;

    public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;
        this.viewId = viewId;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message msg) {
        Bundle data = msg.getData();

        String url = data.getString("url");
        int listViewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");

        LogSystem.getLogger().info("Feed [" + url + "] loaded");

        AbsListView listView = (AbsListView) activity.findViewById(listViewId);
        View sectionRefreshView = activity.findViewById(sectionViewId);

        // Both controls are searched inside the section view and null-checked, so a section layout
        // without them still works.
        View imgRefresh = sectionRefreshView.findViewById(R.id.slider_refresh);
        if (imgRefresh != null) {
            imgRefresh.setVisibility(View.VISIBLE);
        }

        View sliderProgress = sectionRefreshView.findViewById(R.id.slider_progress);
        if (sliderProgress != null) {
            sliderProgress.setVisibility(View.GONE);
        }

        Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);

        // A new scroll listener replaces the previous one on every message, even when the feed is
        // missing.
        listener = new FeedListScrollListener(feedAdapter);
        listView.setOnScrollListener(listener);

        if (feed != null) {
            feedAdapter.setFeed(feed);
            feedAdapter.setUrl(url);

            List<Entity> entries = feed.getEntries();

            // Empty or null entries are only logged; the adapter is still bound with them.
            if (entries == null || entries.size() == 0) {
                LogSystem.getLogger().warn("No entries for feed [" + url + "]");
            }

            feedAdapter.setEntries(entries);

            // Feed, url and entries are set and the adapter is reset before notifying and
            // attaching, so the list first draws from the new data.
            feedAdapter.reset();
            feedAdapter.notifyDataSetChanged();
            listView.setAdapter(feedAdapter);

            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(viewId);
            }
        } else {
            LogSystem.getLogger().error("No reference for feed [" + url + "]");
            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
            }
        }
    }
}
