package com.cyvotia.app808750.feed.cache;

import com.cyvotia.app808750.cache.ICacheableFactory;

/**
 * Builds CacheFeedRef objects for a URL, each already bound to the given FeedCache so that they
 * can load immediately.
 */
public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {
	
	private FeedCache feedCache;
	
	public FeedCacheRefFactory(FeedCache feedCache){
		this.feedCache = feedCache;
	}
	
	public CacheFeedRef create(String url) {
		CacheFeedRef ref =  new CacheFeedRef();
		ref.setUrl(url);
		ref.setCache(this.feedCache);
		return ref;
	}

}
