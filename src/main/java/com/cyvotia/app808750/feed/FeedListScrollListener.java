/*
 * Ties the list's scroll state to AbstractFeedAdapter's reload flags: any scrolling state blocks
 * reloads, and going idle allows them again and runs one pending notifyDataSetChanged.
 */
package com.cyvotia.app808750.feed;

import android.widget.AbsListView;

/**
 * Holds back list redraws while the list scrolls: the adapter may not reload until the list is at
 * rest again, and a redraw asked for meanwhile (see FeedListRefreshHandler) runs then.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

	private AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setCanReload(true);
			// The pending flag is cleared before notifying, so the held-back redraw runs once.
			if(adapter.isPendingReload()) {
				adapter.clearReloadPending();
				adapter.notifyDataSetChanged();
			}
		}
		else {
			adapter.setCanReload(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
