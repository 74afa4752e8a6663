/*
 * Declares a feed reference: its loaded feed plus a settable section title.
 */
package com.cyvotia.app808750.feed;

import com.cyvotia.app808750.feed.components.Feed;

public interface IFeedRef {

	public Feed getFeed();
	
	public String getSection();
	
	public void setSection(String title);
	
}
