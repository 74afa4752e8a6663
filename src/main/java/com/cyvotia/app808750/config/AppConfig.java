/*
 * Plain holder for the app-wide settings that the config loaders fill from JSON and the rest of
 * the app reads: identity and host values, ad settings, keys for outside services, a Theme and the
 * sections. Every getter and setter is final and does no checking, so values arrive exactly as the
 * loader set them. Sections sit in a url-keyed map, and the loader picks the home section from
 * among them.
 */
package com.cyvotia.app808750.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's configuration, as a config loader reads it from config.json. The device id is the
 * device's own, not the file's.
 */
public class AppConfig {
	/**
	 * The loader reads this with getInt, so a missing or non-numeric appId fails the whole parse.
	 */
	private int appID;
	private String appName;
	private String buildID;
	private String user;
	private String version;
	/**
	 * Set from the platform's ANDROID_ID setting rather than from any JSON key.
	 */
	private String deviceID;
	private String cyvotiaHost;
	private String adType;
	private String adTag;
	private String adUponDisplayType;
	private boolean allowUntrustedSslCertificates;
	private String urbanAirshipKey;
	private String urbanAirshipSecret;
	private boolean socializeEnabled;
	private String socializeConsumerKey;
	private String socializeConsumerSecret;
	private String facebookAppId;
	/**
	 * Starts as a default Theme, so a config parsed without a theme object still has one.
	 */
	private Theme theme = new Theme();
	/**
	 * Null only when no sections were parsed; otherwise the loader falls back to the first
	 * section.
	 */
	private Section homeSection;
	/**
	 * Keyed by section url, in the order of the config.
	 */
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();

	public final int getAppID() {
		return appID;
	}
	public final void setAppID(int appID) {
		this.appID = appID;
	}
	public final String getAppName() {
		return appName;
	}
	public final void setAppName(String appName) {
		this.appName = appName;
	}
	public final String getBuildID() {
		return buildID;
	}
	public final void setBuildID(String buildID) {
		this.buildID = buildID;
	}
	public final String getUser() {
		return user;
	}
	public final void setUser(String user) {
		this.user = user;
	}
	public final String getVersion() {
		return version;
	}
	public final void setVersion(String version) {
		this.version = version;
	}
	public final String getDeviceID() {
		return deviceID;
	}
	public final void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}
	public final void setCyvotiaHost(String cyvotiaHost) {
		this.cyvotiaHost = cyvotiaHost;
	}
	/**
	 * One of the ad factory keys of AdSystem ("debug", "custom", "adupon", "millennial"); empty
	 * for no ads.
	 */
	public final String getAdType() {
		return adType;
	}
	public final void setAdType(String adType) {
		this.adType = adType;
	}
	public final String getAdTag() {
		return adTag;
	}
	public final void setAdTag(String adTag) {
		this.adTag = adTag;
	}
	public final String getAdUponDisplayType() {
		return adUponDisplayType;
	}
	public final void setAdUponDisplayType(String adUponDisplayType) {
		this.adUponDisplayType = adUponDisplayType;
	}
	public final boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}
	public final void setAllowUntrustedSslCertificates(boolean allowUntrustedSslCertificates) {
		this.allowUntrustedSslCertificates = allowUntrustedSslCertificates;
	}
	public final String getUrbanAirshipKey() {
		return urbanAirshipKey;
	}
	public final void setUrbanAirshipKey(String urbanAirshipKey) {
		this.urbanAirshipKey = urbanAirshipKey;
	}
	public final String getUrbanAirshipSecret() {
		return urbanAirshipSecret;
	}
	public final void setUrbanAirshipSecret(String urbanAirshipSecret) {
		this.urbanAirshipSecret = urbanAirshipSecret;
	}
	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}
	public final void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}
	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}
	public final void setSocializeConsumerKey(String socializeConsumerKey) {
		this.socializeConsumerKey = socializeConsumerKey;
	}
	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}
	public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
		this.socializeConsumerSecret = socializeConsumerSecret;
	}
	public final String getFacebookAppId() {
		return facebookAppId;
	}
	public final void setFacebookAppId(String facebookAppId) {
		this.facebookAppId = facebookAppId;
	}
	public final Theme getTheme() {
		return theme;
	}
	public final void setTheme(Theme theme) {
		this.theme = theme;
	}
	public final Section getHomeSection() {
		return homeSection;
	}
	public final void setHomeSection(Section homeSection) {
		this.homeSection = homeSection;
	}
	public final Map<String, Section> getSections() {
		// Returns the live map itself, so changes made by callers reach this config.
		return sections;
	}
	/**
	 * A section with the url of one added before replaces it in its place.
	 */
	public final void addSection(Section section) {
		// The key is the url at the time of the call; a later setUrl on the section does not
		// re-key it.
		sections.put(section.getUrl(), section);
	}
}
