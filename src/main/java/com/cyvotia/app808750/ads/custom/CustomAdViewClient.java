/*
 * WebViewClient that sends link clicks to an outside browsing activity and reports the first load
 * outcome to an IAdUpdateCallback.
 */
package com.cyvotia.app808750.ads.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app808750.ads.IAdUpdateCallback;

public class CustomAdViewClient extends WebViewClient {

    private final IAdUpdateCallback callback;
    private final Context activityContext;
    /**
     * Set on the first finish or error, so the callback fires at most once per client even if the
     * page reloads or several errors arrive.
     */
    boolean isBasicDataLoaded = false;

    public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
        this.callback = callback;
        this.activityContext = activityContext;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intentToPass.addCategory(Intent.CATEGORY_BROWSABLE);
        intentToPass.setComponent(null);
        try {
            activityContext.startActivity(intentToPass);
        }
        catch (ActivityNotFoundException e) {
            // No browsable activity can handle this link
        }
        // Returning true stops the WebView itself from navigating, so the ad stays in place
        // whether or not an activity was found.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!isBasicDataLoaded) {
            isBasicDataLoaded = true;
            // callback must be non-null here; both factories create this client only when one is
            // given.
            callback.onAdUpdateSucceeded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!isBasicDataLoaded) {
            isBasicDataLoaded = true;
            callback.onAdUpdateFailed(errorCode, description);
        }
    }
}
