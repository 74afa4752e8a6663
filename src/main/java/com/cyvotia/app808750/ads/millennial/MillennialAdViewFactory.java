/*
 * Builds MMAdView banners from configuration and asks them for ads. getExtras gathers the ad tag,
 * ad type and size metadata into a fresh MillennialExtras each time a view is created. Each view
 * gets a new id from its parent so layout code can refer to it. Support is limited to devices
 * below Jelly Bean.
 */
package com.cyvotia.app808750.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.ads.IAdViewFactory;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.util.DisplayUtils;
import com.cyvotia.app808750.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory <MillennialExtras, MMAdView>{

	@Override
	public MMAdView createAdView(Activity activity, View parentView) {
		MillennialExtras extras = getExtras();
		
		MMAdView adview = new MMAdView(activity, extras.getAppId(), extras.getAdType(), extras.getRefreshInterval(), extras.getMetaData());
		
		adview.setId(UIUtils.getNextViewId(parentView));
		
		return adview;
	}

	private MillennialExtras getExtras() {
		MillennialExtras extras = new MillennialExtras();
		
		SystemConfig sysConf = SystemManager.getInstance().getConfigSystem().getSysConfig();
		
		String type = sysConf.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		
		// Height is a raw pixel count, 53 by default, converted to DIP below alongside the full
		// display width.
		int height = sysConf.getIntProperty("ads.raw.height", 53);
		
		String adTag = SystemManager.getInstance().getConfigSystem()
        .getAppConfig().getAdTag();
		
		extras.setAppId(adTag);
		extras.setAdType(type);
		// The refresh interval is never set here, so MMAdView receives the default -1.
		extras.setTestMode(true);
        
        // Set the meta data (width and height in DIP)

        Hashtable<String, String> metaData = new Hashtable<String, String>();
        
        metaData.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
        metaData.put("height", String.valueOf(DisplayUtils.getDIP(height)));
        
        extras.setMetaData(metaData);
		return extras;
	}
	
	@Override
	public void triggerAdUpdate(MMAdView view, IAdUpdateCallback callback) {
		view.callForAd();
		// Success is reported right after callForAd is issued, without waiting for the ad to
		// arrive.
		if(callback != null) {
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public boolean isSupported() {

		// Only supported below API level 16 (Jelly Bean)
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}

	
}
