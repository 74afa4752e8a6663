package com.cyvotia.app808750.config;

/**
 * One section of the app: where its content is (url), its name, its type ("rss", "album",
 * "html" or "message") and its icon under assets/tabbar_images.
 */
public class Section {
	/**
	 * Also the key under which AppConfig stores the section.
	 */
	private String url;
	private String sectionName;
	private String sectionType;
	/**
	 * Left null when the JSON has no icon or a null one.
	 */
	private String iconPath;

	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getSectionName() {
		return sectionName;
	}
	public final void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public final String getSectionType() {
		return sectionType;
	}
	public final void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}
	public final String getIconPath() {
		return iconPath;
	}
	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
