/*
 * Result callback for type T keyed by a request id, adding completion and error hooks to
 * onMessage.
 */
package com.cyvotia.app808750.event;

public interface ICallback <T> extends IMessageCallback {
	public void onCompleteImmediate(T results, Integer requestId);
	public void onCompleteUI(T results, Integer requestId);
	public void onError(Exception e, Integer requestId);
}
