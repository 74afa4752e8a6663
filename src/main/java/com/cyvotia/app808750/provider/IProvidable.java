/*
 * Something a data provider can fetch, identified by its URL.
 */
package com.cyvotia.app808750.provider;

public interface IProvidable {
	public String getUrl();
}
