/*
 * Creates a JavaScript-enabled WebView and fills it with an ad whose address comes from
 * AdUponUrlBuilder. triggerAdUpdate builds the URL from the view's context and installs a
 * CustomAdViewClient so the callback fires once. It then either loads the URL directly or wraps it
 * in a script tag inside generated HTML, depending on the configured display type. The builder
 * makes the same display-type test, so the URL path and the loading style always stay in step.
 */
package com.cyvotia.app808750.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.ads.IAdViewFactory;
import com.cyvotia.app808750.ads.custom.CustomAdViewClient;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.WebViewFixer;
import com.cyvotia.app808750.util.StringUtils;

import java.security.InvalidParameterException;

public class AdUponAdViewFactory implements IAdViewFactory<Void,WebView> {
    private final AdUponUrlBuilder builder;

    /**
     * Holds the URL built by the latest triggerAdUpdate call, and is reset to null whenever that
     * call gets a null view.
     */
    String url = null;

    public AdUponAdViewFactory() {
        this.builder = new AdUponUrlBuilder();
    }

    @Override
    public WebView createAdView(Activity activity, View parentView) {

        if (activity == null) {
            throw new InvalidParameterException();
        }

        WebView adView = new WebView(activity);
        WebViewFixer.fix(adView);

        adView.getSettings().setJavaScriptEnabled(true);

        return adView;
    }

    @Override
    public void triggerAdUpdate(WebView view, IAdUpdateCallback callback) {

		url = (view != null) ? builder.buildUrl(view.getContext()) : null;

        if (view != null && url != null) {
            if (LogSystem.getLogger().isDebugEnabled()) {
                LogSystem.getLogger().debug("Loading adupon url [" + url + "]");
            }

            if (callback != null) {
                WebViewClient webClient = new CustomAdViewClient(callback, view.getContext());
                view.setWebViewClient(webClient);
            }
            
			String displayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();
			
			// A non-empty type other than JS, for example F, loads the URL as a page. An empty,
			// null or JS type falls to the generated page below, which pulls the URL in as a
			// script.
			if(!StringUtils.isEmpty(displayType) && !displayType.equalsIgnoreCase("JS")) {
				view.loadUrl(url);
			}
			else {
			    StringBuilder html = new StringBuilder();
			    
			    html.append("<html>");
			    html.append("<body style=\"margin:0px;padding:0px\">");
			    html.append("<div align=\"center\" style=\"margin:0px;padding:0px\">");
			    html.append("<script src=\"").append(url).append("\"></script>");
			    html.append("</div>");
			    html.append("</body>");
			    html.append("</html>");
			    
				view.loadDataWithBaseURL("", html.toString(), "text/html", "utf-8", null);
			}
        }

    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
