/*
 * The contract shared by the downloaders, which FallbackDownloader composes: init prepares
 * resources, get downloads, and destroy releases the resources.
 */
package com.cyvotia.app808750.net;

import android.content.Context;

import com.cyvotia.app808750.event.ICallback;

import java.io.OutputStream;

/**
 * Downloads the content of a url into a stream. get blocks and returns a
 * {@link com.cyvotia.app808750.cache.Result} code; it reports progress text to the callback's
 * onMessage when a callback is given.
 */
public interface IDownloader {
	public void init(Context context);
	public int get(String url, OutputStream out, ICallback<?> callback);
	public void destroy(Context context);
}
