package com.cyvotia.app808750.cache.event;

import com.cyvotia.app808750.cache.ICacheable;

/**
 * The ICacheEventListener interface provides access to cache state.
 * 
 *
 * @param <E> a cacheable
 */
public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {

	/**
	 * 
	 * @param e the current item in the cache
	 */
	public void onPut(E e);

	/**
	 * 
	 * @param e the current item in the cache
	 */
	public void onGet(E e);

	/**
	 * This method signals that a reap has begun.
	 */
	public void onReapStart();

	/**
	 * This method signals that a reap has ended where count is the number of items reaped.
	 * 
	 * @param count the number of items reaped
	 */
	public void onReapEnd(int count);
}
