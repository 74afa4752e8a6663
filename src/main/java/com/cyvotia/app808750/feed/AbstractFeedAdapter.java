/*
 * Base list adapter over Entity rows. It inflates and recycles row views through a ViewHolder
 * stored as the view's tag, and leaves layout and field binding to subclasses through four
 * abstract hooks. Each row's image comes from the shared image cache. A cached image that is
 * recycled, or whose width plus height is below 100, counts as missing. A missing thumbnail or
 * image URL is requested from the cache with the callback once, and the requests set remembers it
 * until reset clears it. The reload flags, feed and url are only stored here for callers.
 */
package com.cyvotia.app808750.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.image.cache.ImageCacheRef;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.ui.ViewHolder;
import com.cyvotia.app808750.util.StringUtils;
import com.cyvotia.app808750.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {
	private boolean canReload = true;
	private boolean pendingReload = false;
	/**
	 * URLs already sent to the image cache, so rebinding the same row does not request them again.
	 * A TreeSet also ignores duplicate adds.
	 */
	private Set<String> requests = null;

	private List<Entity> entries;

	private Feed feed;

	private String url;

	/**
	 * This is passed to the image cache on a miss, so loaded images arrive through it rather than
	 * through getView's return value.
	 */
	private C callback;

	private LayoutInflater inflater;
	
	
	public final List<Entity> getEntries() {
		return entries;
	}
	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}
	protected Context context;

	public AbstractFeedAdapter(Context context, C callback) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		requests = new TreeSet<String>();

		this.context = context;
	}
	/**
	 * Returns zero when no entries are set, so ListView never calls getView in that state.
	 */
	public int getCount() {
		return entries == null? 0:entries.size();
	}

	public Object getItem(int i) {
		return entries == null?null:entries.get(i);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clearing the set lets every URL be requested again on the next bind.
	 */
	public void reset() {
		LogSystem.getLogger().info("Adapter reset");
		if (requests != null) {
			requests.clear();
		}
	}

	/**
	 * entries must be non-null here; the list only asks for positions below getCount.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Entity entry = entries.get(position);
		ViewHolder holder;
		/*
		 * When convertView is not null, we can reuse it directly, there is no
		 * need to reinflate it. We only inflate a new View when the
		 * convertView supplied by ListView is null.
		 */
		if (convertView == null) {
			convertView = createView(inflater);
			holder = new ViewHolder();
			initViewHolder(convertView, holder);
			holder.imageView = getImageView(convertView);
			// The image stays hidden until a usable cached bitmap is found for the row.
			holder.imageView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.entry = entry;
		// A binding failure in the subclass is reported, but the row is still returned and its
		// image is still handled.
		try {
			updateViewHolder(convertView, holder, entry);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		String thumbUrl = entry.getThumbnailUrl();
		String imageUrl = entry.getImageUrl();
		ImageCacheRef thumb = null;
		// The thumbnail is tried first; the full image is a fallback only when the thumbnail is
		// absent or rejected.
		if (!StringUtils.isNull(thumbUrl)) {
			LogSystem.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");

			thumb = getImageForList(thumbUrl);
		}
		// If thumbUrl was null, or there was no image associated with thumbUrl
		if (thumb == null && !StringUtils.isNull(imageUrl)) {

			LogSystem.getLogger().debug("Feed entry has image [" + imageUrl + "]");
			thumb = getImageForList(imageUrl);
		}

		// This clears the recycled view's old bitmap so a previous row's image does not show while
		// this row's image is missing.
		holder.imageView.setImageBitmap(null);
		holder.imageView.setVisibility(View.GONE);
		if (thumb != null) {
			holder.imageView.setImageDrawable(thumb.getThumbnail());
            holder.imageView.setVisibility(View.VISIBLE);
		} else {
			// Both URLs can be requested in one pass. A URL added here stays in the set until
			// reset, or until getImageForList finds its bitmap recycled.
			if (!StringUtils.isEmpty(thumbUrl) && !requests.contains(thumbUrl)) {
				LogSystem.getLogger().debug("No image for [" + thumbUrl + "]. Requesting...");
				requests.add(thumbUrl);
				SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, callback);
			}
			if (!StringUtils.isEmpty(imageUrl) && !requests.contains(imageUrl)) {
				LogSystem.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
				requests.add(imageUrl);
				SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, callback);
			}
		}

		return convertView;
	}

	/**
	 * Returns the cached entry only when it is usable. For example, a 40x50 original sums to 90
	 * and is rejected, while a 60x50 original sums to 110 and is shown. A recycled bitmap also
	 * gives null, and its URL is removed from requests so that getView asks the cache again.
	 */
	protected ImageCacheRef getImageForList(String url) {
		ImageCacheRef thumb;
		boolean okToDisplay;
		thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		okToDisplay = true;
		if (thumb !=null && thumb.getThumbnail()!=null && thumb.getThumbnail().isRecycled()) {
			//image has been garbage collected, but is still in the cache.  We need to force it to be refreshed.
			requests.remove(url);
			okToDisplay = false;
			thumb = null;
		}
		if (okToDisplay && thumb != null) {
			Vector2D vector = thumb.getOriginalDimensions();
			int widthPlusHeight = vector.x+vector.y;
			okToDisplay = widthPlusHeight >= 100;
			if (!okToDisplay) {
				LogSystem.getLogger().debug("image is too small [" + widthPlusHeight + "], ");
				thumb = null;
			}
		}
		return thumb;
	}

	public abstract View createView(LayoutInflater inflater);

	public abstract void initViewHolder(View view, ViewHolder holder);

	public abstract void updateViewHolder(View view, ViewHolder holder, Entity entry);

	public abstract ImageView getImageView(View view);

	/**
	 * The getter and setter synchronize on the adapter, so another thread can read the flag while
	 * binding runs.
	 */
	public final synchronized boolean isCanReload() {
		return canReload;
	}
	protected final synchronized void setCanReload(boolean canReload) {
		this.canReload = canReload;
	}
	
	/**
	 * These flags are only set and cleared here; callers decide when a reload happens.
	 */
	public synchronized void markReloadPending() {
		pendingReload = true;
	}
	
	public synchronized void clearReloadPending() {
		pendingReload = false;
	}
	
	public boolean isPendingReload() {
		return pendingReload;
	}
	public final Feed getFeed() {
		return feed;
	}
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}

}
