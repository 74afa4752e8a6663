/*
 * Keeps a size- and TTL-bounded cache of CacheFeedRef objects keyed by feed URL and serves feeds
 * out of it. Synchronous lookups read whatever ref is cached and yield null when none is present.
 * The async getFeed unwraps each ref to its Feed before passing it to the caller's callback. Every
 * put stamps the ref with this cache so its loaders can reach the FeedCacheProvider. init must run
 * to apply the TTL, byte limit and reap cycle from SystemConfig.
 */
package com.cyvotia.app808750.feed.cache;

import android.content.Context;

import com.cyvotia.app808750.cache.async.AsyncTTLCache;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.IFeedStore;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.feed.provider.FeedCacheProvider;
import com.cyvotia.app808750.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements
		IFeedStore {

	private FeedCacheProvider feedProvider;
	
	public FeedCache(Context context) {
		// Entry counts come from config, defaulting to an initial capacity of 1 and a maximum of
		// 200.
		super(context, SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
	}

	public final FeedCacheProvider getFeedProvider() {
		return feedProvider;
	}

	public final void setFeedProvider(FeedCacheProvider feedProvider) {
		this.feedProvider = feedProvider;
	}

	public Feed getFeed(String url){
		CacheFeedRef ref = super.get(url);
		return (ref != null) ? ref.getFeed() : null;
	}
	
	/**
	 * No lighter lookup exists here; the shallow form returns the same full feed.
	 */
	public Feed getFeedShallow(String url){
		return this.getFeed(url);
	}
	
	@Override
	public Entity getFeedEntry(String feedUrl, String entryUrl){
		Feed feed = this.getFeed(feedUrl);
		return (feed != null) ? feed.findByUrl(entryUrl) : null;
	}
	
	@Override
	public void getFeed(String url, final ICallback<Feed> callback) {
		// Adapts the ref-typed callback to a Feed-typed one, forwarding result codes, errors and
		// messages unchanged.
		super.get(url, new ICallback<CacheFeedRef>(){

			public void onCompleteImmediate(CacheFeedRef object, Integer result) {
				callback.onCompleteImmediate(object.getFeed(), result);
			}

			public void onCompleteUI(CacheFeedRef object, Integer result) {
				callback.onCompleteUI(object.getFeed(), result);
			}

			public void onError(Exception exception, Integer errorCode) {
				callback.onError(exception, errorCode);
			}

			public void onMessage(String message) {
				callback.onMessage(message);
			}});
		
	}
	
	public void init(Context context){
		super.init(context);
		
		this.setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1l));
		long maxCapacityBytes = -1;
		
		// External storage and internal storage each have their own config key, and both default
		// to 5242880 bytes.
		if (StorageUtils.isExternalStorageAvailable()) {
			maxCapacityBytes = SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5242880l);
		}
		else {
			maxCapacityBytes = SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5242880l);
		}		
		this.setMaxCapacityBytes(maxCapacityBytes);
		this.setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1l));		
	}
	
	@Override
	public boolean put(String strKey, CacheFeedRef object) {
		// The back-reference has to be set before storing, since the ref's load methods read the
		// provider through its cache.
		object.setCache(this);
		return super.put(strKey, object);
	}

	@Override
	public boolean put(String strKey, CacheFeedRef object, long ttl) {
		object.setCache(this);
		return super.put(strKey, object, ttl);
	}

	@Override
	protected boolean ignoreLastResult() {
		return true;
	}	
}
