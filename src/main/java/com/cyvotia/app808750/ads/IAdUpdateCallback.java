/*
 * Callback contract reporting whether an ad view finished loading.
 */
package com.cyvotia.app808750.ads;

public interface IAdUpdateCallback {
    public void onAdUpdateSucceeded();
    public void onAdUpdateFailed(int errorCode, String errorText);
}
