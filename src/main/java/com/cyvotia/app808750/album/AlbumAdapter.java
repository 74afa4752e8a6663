/*
 * Sizes each album grid cell as a square-cropped thumbnail. The base size comes from the system
 * config, defaulting to 64 x 64, and is scaled by screen density once in the constructor. Each
 * cell is a bare ImageView with no child views, which is why the holder hooks have nothing to do.
 */
package com.cyvotia.app808750.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.album.callback.AlbumLoadCallBack;
import com.cyvotia.app808750.feed.AbstractFeedAdapter;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.ui.ViewHolder;

/**
 * Adapter for the album item
 */
public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack>
{
	int thumbWidth;
	int thumbHeight;

	public AlbumAdapter(Context context, AlbumLoadCallBack callback)
	{
		super(context, callback);
		thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
		thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		// Compound assignment casts the float product back to int and truncates it: 64 at density
		// 1.5 gives 96, and 64 at density 1.33 gives 85.
		thumbWidth *= density;
		thumbHeight *= density;
	}

	@Override
	public View createView(LayoutInflater inflater)
	{
		ImageView iView = new ImageView(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(thumbWidth, thumbHeight);
		iView.setLayoutParams(lp);
		iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is in raw pixels and is not density-scaled, so the inset is 5 px on every screen
		// while the cell itself grows with density.
		iView.setPadding(5, 5, 5, 5);
		return iView;
	}

	@Override
	public ImageView getImageView(View view)
	{
		// The cast holds because createView makes the ImageView itself the item's root view.
		return (ImageView) view;
	}

	@Override
	public void initViewHolder(View v, ViewHolder h)
	{

	}

	@Override
	public void updateViewHolder(View view, ViewHolder holder, Entity entry)
	{

	}
}
