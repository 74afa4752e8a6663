/*
 * Image-load callback that posts a fixed message code to a BaseActivity's message handler once an
 * image finishes loading, and sends load errors to ErrorHandler.
 */
package com.cyvotia.app808750.album.callback;

import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.image.cache.ImageCacheRef;

/**
 * Callback that notifies the source activity when an image has loaded
 */
public class ImageLoadCallback implements ICallback<ImageCacheRef>
{
	private BaseActivity source;

	public ImageLoadCallback(BaseActivity source)
	{
		this.source = source;
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef ref, Integer status)
	{
		// Unlike AlbumLoadCallBack, the source is typed as BaseActivity, so there is no type
		// check. A null source fails here.
		source.getMessageHandler().sendEmptyMessage(10002);
	}

	@Override
	public final void onMessage(String msg)
	{
	}

	@Override
	public void onError(Exception e, Integer status)
	{
		onMessage("Error");
		ErrorHandler.handleException(e);
	}

	@Override
	public void onCompleteUI(ImageCacheRef ref, Integer status)
	{
	}
}
