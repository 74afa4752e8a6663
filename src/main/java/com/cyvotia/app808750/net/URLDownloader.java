/*
 * Downloads a URL with a new URLConnection for each call, so no connection state is shared between
 * calls apart from the size limit. get connects with 20 s and 30 s timeouts, maps the status to a
 * Result code, copies the body under the size limit and always disconnects in finally.
 */
package com.cyvotia.app808750.net;

import android.content.Context;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.ConnectionUtils;
import com.cyvotia.app808750.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads with java.net's URLConnection.
 */
public class URLDownloader implements IDownloader {

	private static final int CONNECT_TIMEOUT_MS = 20000;
	private static final int READ_TIMEOUT_MS = 30000;

	private Context context;
	/**
	 * Zero or less means no limit.
	 */
	private long maxDataSizeBytes = -1;

	public URLDownloader(Context context) {
		this.context = context;
	}

	@Override
	public void init(Context context) {
		// A connection is opened per download; nothing to set up
	}

	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		URL location;
		try {
			// Only a malformed URL or an unknown protocol is rejected here; there is no further
			// URI check.
			location = new URL(url);
		} catch (MalformedURLException e) {
			return Result.RESULT_FAIL_INVALID_URL;
		}

		int result;
		URLConnection connection = null;
		try {
			message(callback, R.string.net_connecting);
			connection = location.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.connect();

			// A connection that is not HTTP, such as one for a file: URL, has no response code, so
			// it is treated as 200 and goes on to the size check.
			int status = (connection instanceof HttpURLConnection) ? ((HttpURLConnection) connection).getResponseCode() : HttpURLConnection.HTTP_OK;
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				result = Result.RESULT_FAIL_NOT_FOUND;
			} else if (!ConnectionUtils.verifyRawResponseSuccess(status)) {
				LogSystem.getLogger().warn("Download of [" + url + "] answered " + status);
				result = Result.RESULT_FAIL_IO_ERROR;
			} else if (maxDataSizeBytes > 0 && connection.getContentLength() > maxDataSizeBytes) {
				result = Result.RESULT_FAIL_DATA_TOO_LARGE;
			} else {
				message(callback, R.string.net_downloading);
				InputStream in = connection.getInputStream();
				try {
					result = IOUtils.copy(in, out, maxDataSizeBytes) ? Result.RESULT_SUCCESS : Result.RESULT_FAIL_DATA_TOO_LARGE;
				} finally {
					// The input stream is closed even when the copy throws.
					in.close();
				}
			}
		} catch (InterruptedIOException e) {
			// Connect and read timeouts
			ErrorHandler.handleSimpleWarning("Download of [" + url + "] timed out", e);
			result = Result.RESULT_FAIL_TIMEOUT;
		} catch (IOException e) {
			ErrorHandler.handleSimpleWarning("Download of [" + url + "] failed", e);
			result = Result.RESULT_FAIL_IO_ERROR;
		} finally {
			// This runs on every path, including early results and exceptions, and ends the HTTP
			// connection; connections that are not HTTP are left as they are.
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}

		// Every failure sends a single error message after the progress messages.
		if (result != Result.RESULT_SUCCESS) {
			message(callback, R.string.net_error);
		}
		return result;
	}

	private void message(ICallback<?> callback, int resId) {
		if (callback != null) {
			callback.onMessage(context.getString(resId));
		}
	}

	@Override
	public void destroy(Context context) {
		// Connections are closed after each download
	}

	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		// The limit applies to later get calls; zero or less disables both the length check and
		// the copy limit.
		this.maxDataSizeBytes = maxDataSizeBytes;
	}
}
