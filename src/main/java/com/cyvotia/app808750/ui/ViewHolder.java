/*
 * Plain holder that groups one row's image and text views with the feed entry shown and the URL to
 * download for that row.
 */
package com.cyvotia.app808750.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808750.feed.components.Entity;

public final class ViewHolder {
    public Entity entry;
    /**
     * Starts empty rather than null.
     */
    public String url = "";// stores the url to download for this view
    public ImageView geoIcon;
    public ImageView imageView;
    public ImageView audioIcon;
    public ImageView movieIcon;
    public TextView pubDate;
    public TextView title;
    public TextView summary;
    public TextView authorName;
    public ViewGroup row;
}
