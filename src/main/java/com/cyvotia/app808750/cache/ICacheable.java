package com.cyvotia.app808750.cache;

import android.content.Context;

/**
 * A cacheable interface.
 *
 * @param <K> type of the key the item is cached under
 */
public interface ICacheable<K extends Comparable<K>>
{
	/**
	 * Gets the unique key needed to insert the item into a cache
	 */
	public K getKey();

	/**
	 * The size, in bytes of the item
	 */
	public long getSizeInBytes(Context context);

	/**
	 * Called right before this cacheable is put into a cache
	 *
	 * @param context the context of this item
	 * @param cacheKey the key that this object will be put into a cache under
	 */
	public boolean onPut(Context context, K cacheKey);

	/**
	 * Called right before this cacheable will be removed from the cache.
	 *
	 * @param context the context of this item
	 * @param force boolean to specify whether this object should cancel everything and die or not
	 */
	public boolean onRemove(Context context, boolean force);

	/**
	 * Called right before this item is given back from a cache request
	 *
	 * @param context object reference for the original context that this object is
	 *        in (Activity, Application, etc)
	 */
	public boolean onGet(Context context);
}
