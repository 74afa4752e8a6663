/*
 * Contract for building an ad view, loading its content, and reporting platform support.
 */
package com.cyvotia.app808750.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T extends Object, V extends View> {
    public V createAdView(Activity activity, View parentView);
    public void triggerAdUpdate(V view, IAdUpdateCallback callback);
    public boolean isSupported();
}
