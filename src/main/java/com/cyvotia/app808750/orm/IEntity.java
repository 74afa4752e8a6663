package com.cyvotia.app808750.orm;

/**
 * Interface for objects that need to allow
 * deletion as well as track updating
 * 
 */
public interface IEntity<I> {
	/**
	 * getStatus should return one of these. 0 marks a new object and 1 a deleted one.
	 */
	public static final int	STATUS_NEW		= 0;
	public static final int	STATUS_DELETED	= 1;
	
	/**
	 * The status should be an internal status note on this object and
	 * should be one of the statuses implemented in this class
	 * @return current status identifier
	 */
	public int getStatus();
	
	/**
	 * Should return a unique identifier for matching against other instances
	 * @return unique identifier for this instance
	 */
	public I getIdentifier();
}
