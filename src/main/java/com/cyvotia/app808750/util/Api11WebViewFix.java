/*
 * Switches a web view to software layer rendering; WebViewFixer uses it on Honeycomb and later.
 */
package com.cyvotia.app808750.util;

import android.view.View;
import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

    @Override
    public void fix(WebView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

}
