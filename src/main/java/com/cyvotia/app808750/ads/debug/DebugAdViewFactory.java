/*
 * Shows a bundled banner image and reports success at once, with no network load, so the ad flow
 * can run without a remote ad.
 */
package com.cyvotia.app808750.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {
    
    @Override
    public ImageView createAdView(Activity activity, View parentView) {
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.banner);
        return view;
    }

    @Override
    public void triggerAdUpdate(ImageView view, IAdUpdateCallback callback) {
        // Success is reported synchronously inside this call, and the view is left untouched.
        if (callback != null) {
            callback.onAdUpdateSucceeded();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

}
