/*
 * Creates a JavaScript-enabled WebView and loads a fixed HTML page bundled in the app's assets.
 * When a callback is supplied, it wires in a CustomAdViewClient so load success or failure is
 * reported once.
 */
package com.cyvotia.app808750.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.ads.IAdViewFactory;
import com.cyvotia.app808750.util.WebViewFixer;

import java.security.InvalidParameterException;

public class CustomAdViewFactory implements IAdViewFactory<Object,WebView>{

	public static final String CUSTOM_AD_URL  = "file:///android_asset/custom_ad_tag.html";
	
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
		// Unlike the adupon factory, this one rejects a null view with an exception instead of
		// ignoring it.
		if (view == null) {
			throw new InvalidParameterException();
		}

		// Without a callback no client is set, and nothing is reported.
		if (callback != null) {
			WebViewClient webClient = new CustomAdViewClient(callback, view.getContext());
			view.setWebViewClient(webClient);
		}

		view.loadUrl(CUSTOM_AD_URL);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

}
