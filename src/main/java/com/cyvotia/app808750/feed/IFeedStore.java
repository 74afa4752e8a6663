/*
 * Declares a URL-keyed feed store with synchronous lookups of a whole feed or a single entry, a
 * callback-based fetch, and a way to cancel the last request.
 */
package com.cyvotia.app808750.feed;

import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;

public interface IFeedStore {
	
	public Feed getFeed(String url);
	
	public Feed getFeedShallow(String url);
	
	public Entity getFeedEntry(String feedUrl, String entryUrl);
	
	public void getFeed(String url, ICallback<Feed> callback);
	
	public void cancelLast();
}
