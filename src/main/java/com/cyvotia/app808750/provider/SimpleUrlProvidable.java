/*
 * Minimal providable that just carries the URL given at construction.
 */
package com.cyvotia.app808750.provider;

public class SimpleUrlProvidable implements IProvidable {
	private String url;

	public SimpleUrlProvidable(String url) {
		this.url = url;
	}
	public String getUrl() {
		return this.url;
	}
}
