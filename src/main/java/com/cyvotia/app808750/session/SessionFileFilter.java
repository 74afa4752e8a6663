/*
 * Selects the saved session files in a directory listing by their file name.
 */
package com.cyvotia.app808750.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files sessions are saved to: the "session_" prefix plus the session uid, in the
 * app's files directory; not the download record, which NewDownload keeps as its sent marker.
 */
public class SessionFileFilter implements FileFilter {

	public static final String PREFIX = "session_";

	@Override
	public boolean accept(File file) {
		// Only regular files pass. "session_abc" is accepted, while "session_download" shares the
		// prefix and is excluded by its exact name.
		return file.isFile() && file.getName().startsWith(PREFIX) && !file.getName().equals(PREFIX + "download");
	}
}
