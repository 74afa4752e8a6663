/*
 * Concrete adapter for feed_entry rows. It binds title, summary, author, date and the audio, video
 * and geo icons from each Entity, and colours text from the theme in the app config. Every view is
 * found by id and null-checked, so a layout may leave any of them out. Image loading is left to
 * the base class, with ThumbnailLoadCallBack as the cache callback and entryIcon as the target.
 */
package com.cyvotia.app808750.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app808750.ui.ViewHolder;
import com.cyvotia.app808750.util.DateUtils;
import com.cyvotia.app808750.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack>
{
	public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
		super(context, callback);
		
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// With a null parent, the row root's layout_ attributes are not applied from a parent.
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public void initViewHolder(View view, ViewHolder holder) {
		holder.row = (ViewGroup)view.findViewById(R.id.list_row);
		holder.title = (TextView) view.findViewById(R.id.entryTitle);
		holder.summary = (TextView) view.findViewById(R.id.entryDescription);
		holder.authorName = (TextView) view.findViewById(R.id.authorName);
		holder.pubDate = (TextView) view.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
		
		// These colours are set once at creation; updateViewHolder sets them again on each bind,
		// so recycled rows pick up the current theme.
		if (holder.summary != null) {
			holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem()
					.getAppConfig().getTheme().getDescriptionColor());
		}
		if (holder.title != null) {
			holder.title.setTextColor(SystemManager.getInstance().getConfigSystem()
					.getAppConfig().getTheme().getDescriptionTitleColor());
		}
		if (holder.pubDate != null) {
			holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
		}
	}
	@Override
	public void updateViewHolder(View view, ViewHolder holder, Entity entry) {
		
		String audioUrl = entry.getPlayableAudioUrl();
		String movieUrl = entry.getPlayableVideoUrl();
		// Only the latitude is checked to decide whether the geo icon shows.
		String geoPoint = entry.getGeoPointLat();
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		
		if (holder.movieIcon != null) {
			// Each icon follows StringUtils.isNull on its URL. For example, an entry with a video
			// URL and no audio URL shows the movie icon and hides the audio icon.
			if (!StringUtils.isNull(movieUrl)) {
				holder.movieIcon.setVisibility(View.VISIBLE);
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}
		}
		
		if (holder.audioIcon != null) {
			if (!StringUtils.isNull(audioUrl)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}
		
		if (holder.geoIcon != null) {
			
			if (!StringUtils.isNull(geoPoint)) {
				holder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}
		
		if (holder.title != null) {
			holder.title.setText(entry.getTitle());
			holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
		}
		if (holder.summary != null) {
			holder.summary.setText(entry.getSummary());
			holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
		}
		// The author name uses the title colour, not the description colour.
		if (holder.authorName != null) {
			if (!StringUtils.isNull(entry.getAuthorName()) ) {
				holder.authorName.setVisibility(View.VISIBLE);
				holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
				holder.authorName.setText(entry.getAuthorName());
				
			} else {
				holder.authorName.setVisibility(View.GONE);
			}
		}
		if (holder.pubDate != null) {
				// With no publication date, the date view is hidden rather than left with a
				// recycled row's text.
				if (entry.getPubdate() != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				
				holder.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
			} else {
				holder.pubDate.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public ImageView getImageView(View view) {
		return (ImageView) view.findViewById(R.id.entryIcon);
	}
}
