/*
 * Assembles the slash-separated ad request URL from system config, app config, device identifiers
 * and, when one is available, the last known location. Each segment after the ids is a short key,
 * a dot and a value, and the path always ends with a slash.
 */
package com.cyvotia.app808750.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.systems.LocationSystem;
import com.cyvotia.app808750.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdUponUrlBuilder {

    public String buildUrl(Context context) {
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        StringBuilder urlBuilder = new StringBuilder();

        String url = sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/");

		String displayType = appConfig.getAdUponDisplayType();
		
		// Default to using js. But if f has been set deliberately then use it.
		if(!StringUtils.isEmpty(displayType) && !displayType.equalsIgnoreCase("JS")) {
		    // The f/ or j/ segment matches how AdUponAdViewFactory loads the result: f for a
		    // direct page load, j for a script source.
		    urlBuilder.append(url).append("f/");
		}
		else {
		     urlBuilder.append(url).append("j/");
		}
		
        urlBuilder.append(sysConfig.getProperty("ads.adupon.network.id"));
        urlBuilder.append("/");
        urlBuilder.append(sysConfig.getProperty("ads.adupon.site.id"));
        urlBuilder.append("/");
        urlBuilder.append("0/");
        
        urlBuilder.append("w.320/h.50/");
        
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        urlBuilder.append("d.").append(androidId);
        
        urlBuilder.append("/");
        urlBuilder.append("mmn.").append(Build.DEVICE);

        urlBuilder.append("/");
        // A new random number on every call, for example rn.0.4375, makes successive URLs differ.
        urlBuilder.append("rn.").append(String.valueOf(Math.random()));

        int appId = appConfig.getAppID();
        urlBuilder.append("/");
        urlBuilder.append("aid.").append(String.valueOf(appId));

        String appName = null;
        // The app name is URL-encoded so a space or slash in it cannot split the path. If UTF-8
        // were rejected, the raw name is used instead.
        try {
            appName = URLEncoder.encode(appConfig.getAppName(), "UTF-8");
        }
        catch (UnsupportedEncodingException ue) {
            appName = appConfig.getAppName();
        }

        urlBuilder.append("/");
        urlBuilder.append("app.").append(appName);

        LocationSystem locSystem = SystemManager.getInstance().getLocationSystem();
        // Latitude and longitude segments are added only when both the location system and a
        // location exist; otherwise the URL ends right after the app segment.
        if (locSystem != null) {
            Location loc = locSystem.getLocation();
            if (loc != null) {
                urlBuilder.append("/");
                urlBuilder.append("lt.").append(loc.getLatitude());
                urlBuilder.append("/");
                urlBuilder.append("lg.").append(loc.getLongitude());
            }
        }
        
        urlBuilder.append("/");

        return urlBuilder.toString();
    }
}
