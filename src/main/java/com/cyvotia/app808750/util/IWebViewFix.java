/*
 * Per-platform adjustment applied to a web view; WebViewFixer picks the implementation.
 */
package com.cyvotia.app808750.util;

import android.webkit.WebView;

public interface IWebViewFix {
    public abstract void fix(WebView view);
}
