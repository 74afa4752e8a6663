/*
 * Kinds of session, which the URL transport sends to different endpoints.
 */
package com.cyvotia.app808750.session;

public enum SessionType {
	DOWNLOAD,
	OPEN
}
