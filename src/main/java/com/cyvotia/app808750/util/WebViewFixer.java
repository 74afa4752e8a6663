/*
 * Picks a web view fix once at class load from the running API level and applies it to every web
 * view passed to fix.
 */
package com.cyvotia.app808750.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {
    static IWebViewFix fixer;

    static {
        // Honeycomb is API 11, the level that added setLayerType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fixer = new Api11WebViewFix();
        } else {
            fixer = new Api7WebViewFix();
        }
    }

    public static void fix(WebView webView) {
        fixer.fix(webView);
    }
}
