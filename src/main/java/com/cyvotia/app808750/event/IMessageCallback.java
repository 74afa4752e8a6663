/*
 * Contract for receiving plain string messages; ICallback extends it.
 */
package com.cyvotia.app808750.event;

public interface IMessageCallback {
	public void onMessage(String msg);
}
