/*
 * Downloads a URL with a GET through one Apache HttpClient whose thread-safe connection manager
 * lets several threads download at once. init builds the client lazily with 20 s connect and 30 s
 * read timeouts. get checks the URL, runs the request, maps the status and size checks to Result
 * codes, streams the body into the caller's stream and sends progress text to the callback.
 * destroy shuts the connections down and drops the client, which getClient rebuilds on the next
 * use; init, getClient and destroy are synchronized to guard that shared field.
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
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloads with an Apache HttpClient GET. One client, shared by the threads that download.
 */
public class HttpClientDownloader implements IDownloader {

	private static final int CONNECT_TIMEOUT_MS = 20000;
	private static final int READ_TIMEOUT_MS = 30000;

	private Context context;
	private DefaultHttpClient client;
	/**
	 * Zero or less means no limit.
	 */
	private long maxDataSizeBytes = -1;

	public HttpClientDownloader(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void init(Context context) {
		// The guard makes repeated init calls do nothing, so the connection pool is built only
		// once.
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT_MS);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// The thread-safe manager lets concurrent execute calls from different threads share
			// this one client.
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
	}

	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		URI uri;
		try {
			// Going through URL first rejects strings with no known protocol; toURI then rejects
			// characters that a URI does not allow, such as a space. Both cases return before any
			// network use.
			uri = new URL(url).toURI();
		} catch (MalformedURLException e) {
			return Result.RESULT_FAIL_INVALID_URL;
		} catch (URISyntaxException e) {
			return Result.RESULT_FAIL_INVALID_URL;
		}

		int result;
		HttpGet request = new HttpGet(uri);
		try {
			message(callback, R.string.net_connecting);
			// getClient holds the lock only while it fetches the client; execute runs outside the
			// lock, so downloads on different threads do not queue behind each other.
			HttpResponse response = getClient().execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();

			// A 404 gets its own code before the 2xx test; any other non-2xx status, such as 301
			// or 500, becomes an I/O error.
			if (status == HttpStatus.SC_NOT_FOUND) {
				result = Result.RESULT_FAIL_NOT_FOUND;
			} else if (!ConnectionUtils.verifyRawResponseSuccess(status)) {
				LogSystem.getLogger().warn("Download of [" + url + "] answered " + status);
				result = Result.RESULT_FAIL_IO_ERROR;
			} else if (entity == null) {
				// A 2xx answer without an entity, such as a 204, counts as success with nothing
				// written to out.
				result = Result.RESULT_SUCCESS;
			} else if (maxDataSizeBytes > 0 && entity.getContentLength() > maxDataSizeBytes) {
				result = Result.RESULT_FAIL_DATA_TOO_LARGE;
			} else {
				message(callback, R.string.net_downloading);
				InputStream in = entity.getContent();
				try {
					result = IOUtils.copy(in, out, maxDataSizeBytes) ? Result.RESULT_SUCCESS : Result.RESULT_FAIL_DATA_TOO_LARGE;
				} finally {
					// The stream is closed even when the copy throws; the exception then reaches
					// the catch blocks below.
					in.close();
				}
			}
			// Frees the connection when the body was not read to its end.
			if (result != Result.RESULT_SUCCESS) {
				request.abort();
			}
		} catch (InterruptedIOException e) {
			// Connect and read timeouts
			request.abort();
			// InterruptedIOException extends IOException, so its catch has to come before the
			// general one for timeouts to get their own code.
			ErrorHandler.handleSimpleWarning("Download of [" + url + "] timed out", e);
			result = Result.RESULT_FAIL_TIMEOUT;
		} catch (IOException e) {
			request.abort();
			ErrorHandler.handleSimpleWarning("Download of [" + url + "] failed", e);
			result = Result.RESULT_FAIL_IO_ERROR;
		}

		// Every failure, whether from a status, a size check or an exception, sends one error
		// message after the progress messages.
		if (result != Result.RESULT_SUCCESS) {
			message(callback, R.string.net_error);
		}
		return result;
	}

	private synchronized DefaultHttpClient getClient() {
		// A destroyed downloader makes a new client when used again.
		init(context);
		return client;
	}

	private void message(ICallback<?> callback, int resId) {
		if (callback != null) {
			// Text is looked up through the context given to the constructor, not the one passed
			// to init.
			callback.onMessage(context.getString(resId));
		}
	}

	@Override
	public synchronized void destroy(Context context) {
		if (client != null) {
			// Setting the field to null after shutdown lets getClient build a fresh client and
			// pool on the next get.
			client.getConnectionManager().shutdown();
			client = null;
		}
	}

	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	/**
	 * The limit applies to later get calls; zero or less turns off both the header check and the
	 * copy limit.
	 */
	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes = maxDataSizeBytes;
	}
}
