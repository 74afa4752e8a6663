package com.cyvotia.app808750.cache.store;

import android.content.Context;

import com.cyvotia.app808750.cache.ICacheable;
import com.cyvotia.app808750.cache.TTLCache;

/**
 * The ICacheStore is a backing store instance for backing the persistency layer of a 
 * given cache.
 * 
 *
 * @param <K> the key type
 * @param <E> the entry type
 * @param <C> the cache implementation for extended qualifications of the cache. 
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {
	/**
	 * Restores the cache store with the items persisted in the backing store.
	 * 
	 * @param context the context used for persistence operations
	 * @param cache
	 * @throws Exception if an exceptional state occurs during restoration.
	 */
	public void restore(Context context, C cache) throws Exception;
	
	/**
	 * Allows the current state of the cache to be persisted to the backing store.
	 * 
	 * @param context the context used for persistence operations
	 * @param cache
	 * @throws Exception if an exceptional state occurs during persistence.
	 */
	public void save(Context context, C cache) throws Exception;
}
