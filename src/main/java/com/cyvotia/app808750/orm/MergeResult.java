package com.cyvotia.app808750.orm;

/**
 * The result of an entity merge
 * 
 */
public final class MergeResult {
	/**
	 * A count stays 0 when merge skipped that operation's empty list.
	 */
	public int processed = 0;
	public int created = 0;
	public int updated = 0;
	public int deleted = 0;
}
