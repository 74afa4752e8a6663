/*
 * Wraps a database failure in the app's own exception type, keeping both the message and the
 * cause.
 */
package com.cyvotia.app808750.error;

/**
 * Raised when a database script or operation fails.
 */
public class DBException extends CyvoTiaException {

	private static final long serialVersionUID = -2760523958411872166L;

	public DBException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
