/*
 * Process-wide singleton over a Properties object loaded from an asset. init swaps in a whole new
 * Properties under the instance lock, and the getters read the current object without locking.
 * Each typed getter parses the trimmed string and falls back to its default. Before init,
 * getProperty(key) gives null and every other getter gives its default.
 */
package com.cyvotia.app808750.config;

import android.content.Context;

import com.cyvotia.app808750.systems.LogSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's system settings, read from the system.properties asset. Missing or unreadable values
 * give the caller's default.
 */
public class SystemConfig {

	public static final String PROPERTIES_ASSET = "system.properties";

	private static final SystemConfig instance = new SystemConfig();

	private Properties properties = new Properties();

	private SystemConfig() {
	}

	public static SystemConfig getInstance() {
		return instance;
	}

	/**
	 * Reads the properties asset again, replacing what was read before.
	 */
	public synchronized void init(Context context) throws IOException {
		Properties props = new Properties();
		InputStream in = context.getAssets().open(PROPERTIES_ASSET);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		// The swap happens only after a full load, so a failed read leaves the previous settings
		// in place.
		properties = props;
	}

	/**
	 * Returns null when the key is not set.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public String getStringProperty(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		if (value != null) {
			try {
				// The value is trimmed first, so " 30 " parses as 30, while "30s" logs a warning
				// and gives the default.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				LogSystem.getLogger().warn("Property [" + key + "] is not an int: " + value);
			}
		}
		return defaultValue;
	}

	public long getLongProperty(String key, long defaultValue) {
		String value = getProperty(key);
		if (value != null) {
			try {
				return Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				LogSystem.getLogger().warn("Property [" + key + "] is not a long: " + value);
			}
		}
		return defaultValue;
	}

	/**
	 * Only "true" (any case) is true once the key is set.
	 */
	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		return (value != null) ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}
}
