// Stand-in for PhoneGap's DroidGap (hybrid web app container, not rebuilt): an activity whose content
// is a WebView that shows the page given to loadUrl.
package com.phonegap;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DroidGap extends Activity {

    private WebView appView;

    /** Makes the WebView and sets it as the content on the first call. */
    public void loadUrl(String url) {
        // No PhoneGap bridge or plugins; just a plain WebView.
        if (appView == null) {
            appView = new WebView(this);
            appView.getSettings().setJavaScriptEnabled(true);
            appView.setWebViewClient(new WebViewClient());
            setContentView(appView);
        }
        appView.loadUrl(url);
    }
}
