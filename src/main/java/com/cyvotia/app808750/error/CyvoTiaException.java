/*
 * Checked exception for the application's own errors; each constructor passes its message and
 * cause straight to Exception.
 */
package com.cyvotia.app808750.error;

public class CyvoTiaException extends Exception {

	private static final long serialVersionUID = 8306828300831427693L;

	public CyvoTiaException() {
	}

	public CyvoTiaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CyvoTiaException(String detailMessage) {
		super(detailMessage);
	}

	public CyvoTiaException(Throwable throwable) {
		super(throwable);
	}

}
