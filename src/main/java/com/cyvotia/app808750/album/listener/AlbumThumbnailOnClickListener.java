/*
 * Opens AlbumImageActivity for a tapped album thumbnail, passing the entry's feed URL, image URL
 * and title as intent extras.
 */
package com.cyvotia.app808750.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app808750.activity.AlbumImageActivity;
import com.cyvotia.app808750.album.AlbumAdapter;
import com.cyvotia.app808750.feed.components.Entity;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener
{
	private Context context;

	public AlbumThumbnailOnClickListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Assumes the grid is backed by an AlbumAdapter. The position indexes the entry list
		// directly, with no header offset.
		AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();
		Entity feedEntry = adapter.getEntries().get(position);

		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", feedEntry.getUrl());
		intent.putExtra("url", feedEntry.getImageUrl());
		intent.putExtra("caption", feedEntry.getTitle());
		context.startActivity(intent);
	}
}
