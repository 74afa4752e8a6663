/*
 * Chains two downloaders so that a failed download is retried with the second one, while init and
 * destroy are forwarded to both in order. get sends the first attempt into memory and copies it to
 * the caller's stream only if the attempt did not fail.
 */
package com.cyvotia.app808750.net;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads with the first downloader and, when that fails, with the second.
 */
public class FallbackDownloader implements IDownloader {

	private IDownloader first;
	private IDownloader second;

	public FallbackDownloader(IDownloader first, IDownloader second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void init(Context context) {
		first.init(context);
		second.init(context);
	}

	/**
	 * The first attempt is buffered, so a failed one leaves nothing in the caller's stream for the
	 * second to follow.
	 */
	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int result = first.get(url, buffer, callback);
		// Only the bits under Result.MASK are compared, so every kind of failure triggers the
		// fallback; the second downloader writes straight to out, and its code is returned
		// unchanged.
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			LogSystem.getLogger().info("Download of [" + url + "] failed with " + Result.decode(result) + ", trying fallback");
			return second.get(url, out, callback);
		}
		try {
			// The whole body is held in memory before it is copied, so memory use grows with the
			// size of the download.
			buffer.writeTo(out);
			out.flush();
		} catch (IOException e) {
			return Result.RESULT_FAIL_IO_ERROR;
		}
		return result;
	}

	@Override
	public void destroy(Context context) {
		first.destroy(context);
		second.destroy(context);
	}
}
