/*
 * Base for providers that download a URL and parse the bytes. getData downloads the whole response
 * into memory through the downloader and records the downloader's result code. Only when that code
 * passes the success mask does it hand a stream over the buffer to the subclass's loadFromStream.
 * Parse failures overwrite the result code with a bad-feed, internal-error or IO-error code.
 * Subclasses supply the result object, the parser and temp-file settings, while init and destroy
 * pass straight to the downloader.
 */
package com.cyvotia.app808750.provider;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T, P, R> {
	private IDownloader downloader;

	public UrlDataProvider(IDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void init(Context context) {
		downloader.init(context);
	}

	@Override
	public R getData(Context context, P providable, ICallback<?> callback) {
		// A result is created at the start of every call and returned to the caller, whatever
		// happens during parsing.
		R result = createResult();
		byte[] memoryBuffer = null;

		String url = providable.getUrl();
		// write data to memory buffer
		OutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			LogSystem.getLogger().info("Writing data to memory buffer");
			// The downloader's return value becomes the result code before anything is parsed, and
			// the callback is handed to it unchanged.
			result.setResult(downloader.get(url, out, callback));
			// If get throws, nothing here catches it: the finally closes the stream and the
			// exception leaves getData.
			memoryBuffer = ((ByteArrayOutputStream)out).toByteArray();
			LogSystem.getLogger().info("Data written to memory buffer");
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}

		// parse only if the success bit is set and the error bit is not
		if ((result.getResult() & Result.MASK) == Result.SUCCESS) {
			InputStream inputStream = null;
			try {
				inputStream = new ByteArrayInputStream(memoryBuffer);
				loadFromStream(context, result, providable, inputStream);
			} catch (SAXException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (DOMException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				// A parser that cannot be configured is an internal error rather than a fault of
				// the feed.
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
				ErrorHandler.handleException(e);
			} catch (Exception e) {
				// Any other exception from the subclass parser is logged as a warning with the URL
				// and recorded as an IO failure.
				ErrorHandler.handleWarning("Connection failure "+providable.getUrl(), e);
				result.setResult(Result.RESULT_FAIL_IO_ERROR);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}

		return result;
	}

	@Override
	public void destroy(Context context) {
		if (downloader != null) {
			downloader.destroy(context);
		}
	}

	public abstract boolean isRemoveTempFileAfterDownload();
	/**
	 * Parses the buffered response into result; anything it throws is turned into a failure code
	 * by getData's catch blocks.
	 */
	public abstract void loadFromStream(Context context, R result, P providable, InputStream inputStream) throws Exception;
	public abstract R createResult();
	public abstract File getLocalTempFileForDownload(Context context, P providable);
}
