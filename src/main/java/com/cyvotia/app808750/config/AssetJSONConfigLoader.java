/*
 * Reads a JSON asset into an AppConfig. loadConfig opens the asset by name and hands the parsed
 * object to parse, which maps top-level keys to setters, builds the Theme through parseTheme and
 * color, and creates one Section per element of the sections array. parse is protected so the live
 * loader can run the same mapping on downloaded or kept JSON. appId and sections are read strictly
 * and throw JSONException when absent.
 */
package com.cyvotia.app808750.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.cyvotia.app808750.util.JSONUtils;
import com.cyvotia.app808750.util.StringUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app config from a JSON file shipped in assets. The parsing here is shared with
 * LiveJSONConfigLoader.
 */
public class AssetJSONConfigLoader {

	/**
	 * Asset file name; LiveJSONConfigLoader also uses it in the download path and as the kept
	 * copy's file name.
	 */
	protected final String name;

	public AssetJSONConfigLoader(String asset) {
		this.name = asset;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		InputStream in = context.getAssets().open(name);
		try {
			return parse(context, JSONUtils.read(in));
		} finally {
			// The stream is closed even when reading or parsing throws; the exception still
			// reaches the caller.
			in.close();
		}
	}

	/**
	 * Builds the config from its JSON form. The home section is the section whose url
	 * "homeSection" names, else the first section.
	 */
	protected AppConfig parse(Context context, JSONObject json) throws JSONException {
		AppConfig config = new AppConfig();
		config.setAppID(json.getInt("appId"));
		config.setAppName(JSONUtils.getStringValue(json, "appName"));
		config.setBuildID(JSONUtils.getStringValue(json, "buildId"));
		config.setUser(JSONUtils.getStringValue(json, "user"));
		config.setVersion(JSONUtils.getStringValue(json, "version"));
		config.setCyvotiaHost(JSONUtils.getStringValue(json, "host"));
		config.setAdType(JSONUtils.getStringValue(json, "adType"));
		config.setAdTag(JSONUtils.getStringValue(json, "adTag"));
		config.setAdUponDisplayType(JSONUtils.getStringValue(json, "adUponDisplayType"));
		config.setAllowUntrustedSslCertificates(JSONUtils.getBooleanValue(json, "allowUntrustedSslCertificates"));
		config.setUrbanAirshipKey(JSONUtils.getStringValue(json, "urbanAirshipKey"));
		config.setUrbanAirshipSecret(JSONUtils.getStringValue(json, "urbanAirshipSecret"));
		config.setSocializeEnabled(JSONUtils.getBooleanValue(json, "socializeEnabled"));
		config.setSocializeConsumerKey(JSONUtils.getStringValue(json, "socializeConsumerKey"));
		config.setSocializeConsumerSecret(JSONUtils.getStringValue(json, "socializeConsumerSecret"));
		config.setFacebookAppId(JSONUtils.getStringValue(json, "facebookAppId"));
		config.setDeviceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		JSONObject theme = json.optJSONObject("theme");
		if (theme != null) {
			// Without a theme object the AppConfig keeps its default Theme.
			config.setTheme(parseTheme(theme));
		}

		// getJSONArray throws when sections is absent, failing the whole load.
		JSONArray sections = json.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject item = sections.getJSONObject(i);
			Section section = new Section();
			section.setSectionName(JSONUtils.getStringValue(item, "name"));
			section.setSectionType(JSONUtils.getStringValue(item, "type"));
			section.setUrl(JSONUtils.getStringValue(item, "url"));
			// SectionAdapter loads an icon only for a non-null path
			section.setIconPath(item.isNull("icon") ? null : item.getString("icon"));
			// Sections sharing a url collapse into one: the later one wins but keeps the earlier
			// one's position.
			config.addSection(section);
		}

		// Example: a homeSection naming the second section's url picks that section. A value
		// matching no url, or an absent one, falls back to the first section. With no sections,
		// home stays null.
		Section home = config.getSections().get(JSONUtils.getStringValue(json, "homeSection"));
		if (home == null && !config.getSections().isEmpty()) {
			home = config.getSections().values().iterator().next();
		}
		config.setHomeSection(home);

		return config;
	}

	/**
	 * Colours are "#RRGGBB" (or anything Color.parseColor takes); absent ones keep Theme's
	 * defaults.
	 */
	private Theme parseTheme(JSONObject json) throws JSONException {
		Theme theme = new Theme();
		theme.setHasHeader(JSONUtils.getBooleanValue(json, "hasHeader"));
		theme.setHeaderImageUrl(JSONUtils.getStringValue(json, "headerImageUrl"));

		// Each default is read from the fresh Theme, so an absent key leaves that colour as it
		// was.
		theme.setHeaderBGColor(color(json, "headerBGColor", theme.getHeaderBGColor()));
		theme.setSectionHeaderBGColor(color(json, "sectionHeaderBGColor", theme.getSectionHeaderBGColor()));
		theme.setHeaderTitleColor(color(json, "headerTitleColor", theme.getHeaderTitleColor()));
		theme.setDescriptionColor(color(json, "descriptionColor", theme.getDescriptionColor()));
		// Handled on its own because the title colour is also kept as the original string, which
		// WebViewActivity writes into its HTML unchanged.
		String color = JSONUtils.getStringValue(json, "descriptionTitleColor");
		if (!StringUtils.isNull(color)) {
			// Color.parseColor throws IllegalArgumentException for an unknown colour; this is not
			// a JSONException, so it leaves parse as it is.
			theme.setDescriptionTitleColor(Color.parseColor(color));
			theme.setDescriptionTitleColorHTMLRGB(color);
		}
		return theme;
	}

	private static int color(JSONObject json, String key, int defaultColor) throws JSONException {
		String color = JSONUtils.getStringValue(json, key);
		return StringUtils.isNull(color) ? defaultColor : Color.parseColor(color);
	}
}
