package com.cyvotia.app808750.cache;

/**
 * Implemented by objects that can report themselves as dead.
 *
 * <ul>
 * <li>If {@link #isDead()} returns false, then everything happens normally</li>
 * <li>If {@link #isDead()} returns true, then the item gets activated for
 * removal.</li>
 * </ul>
 */
public interface ISuicidal
{
	/**
	 * Returns true once the item should be treated as removable.
	 */
	boolean isDead();
}
