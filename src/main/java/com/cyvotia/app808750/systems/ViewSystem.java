/*
 * Controls the main ViewFlipper of an Activity. Creation finds the flipper and sets fade
 * transitions, and showView brings the child with a given id to the front, optionally tagging it.
 * Section type strings map to view codes, with the feed view as the fallback. If the flipper was
 * not found at creation, later calls look it up again from the stored Activity.
 */
package com.cyvotia.app808750.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem {

	private static final Map<String, Integer> sectionMap;

	static {
		sectionMap = new TreeMap<String, Integer>();
		sectionMap.put("album", R.id.albumview);
		sectionMap.put("rss", R.id.feedview);

		// These two sections map to negative codes rather than to resource view ids.
		sectionMap.put("message", ViewSystem.MESSAGE_POSTAGE);
		sectionMap.put("html", ViewSystem.PHONEGAP);
	}

	public static final int LOADING = R.id.loaderview;
	public static final int FEED_ERROR = R.id.errorview;
	public static final int FEED = R.id.feedview;
	public static final int ALBUM = R.id.albumview;
	public static final int MESSAGE_POSTAGE = -101;
	public static final int PHONEGAP = -100;
	
	

	private ViewFlipper flipper;

	private Activity context;

	@Override
	protected boolean doOnCreate(final Context context) throws Exception {
		boolean result = true;
		if (context instanceof Activity) {
			this.context = (Activity) context;
			this.flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
			if (this.flipper != null) {
				this.flipper.setInAnimation(context, android.R.anim.fade_in);
				this.flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			// Creation succeeds only for an Activity whose layout contains the main flipper.
			result = this.flipper != null;
		} else {
			result = false;
		}
		return result;
	}

	public final View showView(final int viewCode) {
		return this.showView(viewCode, (Object[]) null);
	}

	public final View showView(final int viewCode, final Object... tagValues) {
		this.assertFlipper();
		final View v = this.getView(viewCode);
		// The whole varargs array becomes the tag. The one-argument overload passes null, so an
		// existing tag is kept.
		if(tagValues != null) {
			v.setTag(tagValues);
		}
		// The flipper switches by child index, so the view found by id is converted to its
		// position first.
		final int pos = this.flipper.indexOfChild(v);
		LogSystem.getLogger().info("Showing view " + viewCode + " at index " + pos);
		this.flipper.setDisplayedChild(pos);
		return v;
	}

	public final View getView(final int viewCode) {
		this.assertFlipper();
		return this.flipper.findViewById(viewCode);
	}

	public final int getViewForType(final String type) {
		// Null or unknown types fall back to FEED. For example, "html" gives -100, while "video"
		// gives R.id.feedview.
		return type != null && sectionMap.containsKey(type) ? ViewSystem.sectionMap.get(type)
				.intValue() : ViewSystem.FEED;
	}

	public final ViewFlipper getFlipper() {
		return this.flipper;
	}

	private final void assertFlipper() {
		if (this.flipper == null) {
			if (this.context != null) {
				this.flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
			}
		}
	}

}
