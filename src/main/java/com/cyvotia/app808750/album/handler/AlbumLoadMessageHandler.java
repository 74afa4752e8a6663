package com.cyvotia.app808750.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.image.cache.ImageCacheRef;
import com.cyvotia.app808750.message.IMessageHandler;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.ui.SafeBitmapDrawable;

/**
 * Handler for messages
 */
public class AlbumLoadMessageHandler implements IMessageHandler
{

	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String url;
	private String caption;

	private static final int VIEW_IMAGE = 1;
	private static final int VIEW_ERROR = 2;

	/**
	 * This handler's own image. It keeps its previous value when the cache has no ref for url.
	 */
	private SafeBitmapDrawable image;

	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption)
	{
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}

	@Override
	public void handleMessage(BaseActivity activity, final Message msg)
	{
		LogSystem.getLogger().info("Image [" + url + "] loaded");
		// Flipper child indexes: 1 shows the image and 2 shows the error view.
		int dest = VIEW_IMAGE;
		ImageCacheRef ref = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		if(ref != null)
			image = ref.getImage(activity);

		// A recycled bitmap cannot be drawn, so it is shown as an error.
		if((image == null) || (image.isRecycled()))
			dest = VIEW_ERROR;
		else
		{
			imageView.setImageDrawable(image);
			// The caption view is optional.
			if(captionView != null)
				captionView.setText(caption);
		}

		if(dest== VIEW_ERROR)
			LogSystem.getLogger().error("No valid reference for image [" + url + "]");

		flipper.setDisplayedChild(dest);
	}

	public void dispose()
	{
		if(image != null)
		{
			// Recycles this handler's bitmap only. Later calls then show the error view until a
			// fresh ref is fetched.
			image.getBitmap().recycle();
			System.gc();
		}
	}
}
