package com.cyvotia.app808750.cache;

/**
 * An object factory to create {@link ICacheable}s.
 *
 * @param <K> key type
 * @param <E> cacheable type
 */
public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>>
{
	/**
	 * Create the specific ICacheable object to be added to a cache, and referenced
	 * by a certain key.
	 *
	 * @return an E with the specific type needed to be added to a cache.
	 */
	public E create(K key);
}
