/*
 * Builds the screen that shows a PhoneGap web section: one tab whose content is
 * PhoneGapActivityGroup, a section list whose clicks go to PhoneGapSectionOnClickListener, a
 * slider label with the section name and, if ads are enabled, an ad view. The launching intent's
 * extras are passed down to the tab, so the "section" extra reaches PhoneGapActivity. The ad view
 * is created here, added to the ad marker only once an ad update succeeds, and torn down in
 * onDestroy.
 */
package com.cyvotia.app808750.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.section.Sections;
import com.cyvotia.app808750.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity
{
	private View adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.phonegap_view);

		this.getWindow().setWindowAnimations(0);

		String section = this.getIntent().getExtras().getString("section");

		// The slider label shows the raw section name, while PhoneGapActivity hashes the same
		// extra to find its folder.
		if (section != null) {
			TextView sliderText = (TextView) findViewById(R.id.slider_text);
			sliderText.setText(section);
		}

		TabHost tabHost = this.getTabHost();

		Intent phoneGapActivityGroup = new Intent().setClass(this, PhoneGapActivityGroup.class);

		// The group gets the same extras, which it passes on to PhoneGapActivity.
		phoneGapActivityGroup.putExtras(this.getIntent().getExtras());

		TabHost.TabSpec tabSpec = tabHost
			.newTabSpec("PhoneGapActivityGroup")
			.setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
			.setContent(phoneGapActivityGroup);

		tabHost.addTab(tabSpec);

        tabHost.setCurrentTab(0);

		final LinearLayout marker = (LinearLayout)this.findViewById(R.id.ad_marker);

		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
			// The ad view exists from here on but joins the layout only in onAdUpdateSucceeded, so
			// the marker stays as it was until an ad arrives.
			adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
            IAdUpdateCallback callback = new IAdUpdateCallback() {
				@Override
				public void onAdUpdateSucceeded() {
                    marker.addView(adView);
                    marker.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAdUpdateFailed(int errorCode, String errorMessage) {
                    LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMessage + "]");
				}
			};
            SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
		}

        // adView stays null when ads are disabled, and the listener then skips ad refreshes on
        // clicks.
        PhoneGapSectionOnClickListener listener = new PhoneGapSectionOnClickListener(this, adView);
		Sections.initSections(this, listener);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			ViewGroup parent = (ViewGroup)adView.getParent();
			// the ad view only has a parent once an ad was loaded
			if (parent != null) {
				parent.removeView(adView);
			}
			// The view is detached from its parent first; destroy is called only if the ad view is
			// a WebView.
			if (adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen at once, with no exit animation.
		this.finish();
		this.overridePendingTransition(0, 0);
	}
}
