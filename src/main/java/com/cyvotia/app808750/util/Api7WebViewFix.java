/*
 * Leaves the web view unchanged; WebViewFixer picks it below Honeycomb.
 */
package com.cyvotia.app808750.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {

    @Override
    public void fix(WebView view) {
        // noop
    }

}
