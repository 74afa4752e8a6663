/*
 * Redraws the adapter's list when a message arrives. If the adapter reports that it cannot reload
 * now, it records a pending reload through markReloadPending instead of notifying.
 */
package com.cyvotia.app808750.feed.handler;

import android.os.Message;

import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.feed.AbstractFeedAdapter;
import com.cyvotia.app808750.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {

    private AbstractFeedAdapter<?> adapter;

    public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        if (adapter.isCanReload()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.markReloadPending();
        }
    }
}
