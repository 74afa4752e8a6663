/*
 * Static helpers that send errors to LogSystem's logger. logException falls back to printing the
 * stack trace when no logger is set. handleException first reports to the analytics system, when
 * one exists, then logs.
 */
package com.cyvotia.app808750.error;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.log.Logger;
import com.cyvotia.app808750.systems.LogSystem;

public final class ErrorHandler {
	public static final void logException(Throwable e) {
		Logger logger = LogSystem.getLogger();
		
		if (logger != null) {
			logger.error(e.getMessage(), e);
		} else {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs only the message and the cause's message, with no stack trace, and drops everything
	 * when no logger is set.
	 */
	public static final void logSimpleException(String message, Throwable e) {
		Logger logger = LogSystem.getLogger();
		
		if (logger != null) {
			logger.error(message + ":" + e.getMessage());
		}
	}
	
	public static final void handleException(Throwable e) {
		if (SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(e);
		}
		logException(e);
		
	}

	/**
	 * Unlike logException, this calls the logger without a null check, so LogSystem must already
	 * have a logger.
	 */
	public static final void handleWarning(String msg, Throwable e) {
		
		// Log it!
		LogSystem.getLogger().warn(msg, e);
	}
	public static final void handleSimpleWarning(String msg,
			Throwable e) {
		
		if (e!=null) {
		LogSystem.getLogger().warn(msg+ ":"+e.getMessage());
		} else {
			LogSystem.getLogger().warn(msg);
		}
	}

}
