/*
 * Extends the asset loader with a three-step fallback in loadConfig: download through the
 * IDownloader into memory and parse, else the file copy kept from the last good download, else the
 * asset through super.loadConfig. parse comes from the parent, so all three sources map to
 * AppConfig the same way. init must run before loadConfig so the kept-copy file is set, and
 * loadConfig needs a downloader from setDownloader.
 */
package com.cyvotia.app808750.config;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.JSONUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Loads the app config of a build from the host ({host}/config/{buildId}/{name}) and keeps a copy
 * in the app's files. When the download or its parsing fails, the kept copy is used while it is
 * younger than the max life (-1: any age), and after that the bundled asset of the same name.
 */
public class LiveJSONConfigLoader extends AssetJSONConfigLoader {

	private final String host;
	private final String buildId;
	private IDownloader downloader;
	/**
	 * -1 accepts a kept copy of any age.
	 */
	private long maxLifeMinutes = -1;
	private File localCopy;

	public LiveJSONConfigLoader(String name, String host, String buildId) {
		super(name);
		this.host = host;
		this.buildId = buildId;
	}

	public void init(Context context) {
		localCopy = new File(context.getFilesDir(), name);
	}

	public void setDownloader(IDownloader downloader) {
		this.downloader = downloader;
	}

	public void setMaxLifeMinutes(long maxLifeMinutes) {
		this.maxLifeMinutes = maxLifeMinutes;
	}

	@Override
	public AppConfig loadConfig(Context context) throws Exception {
		String url = host + "/config/" + buildId + "/" + name;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int result = downloader.get(url, out, null);
		// Only the part of the result selected by Result.MASK is compared with SUCCESS.
		if ((result & Result.MASK) == Result.SUCCESS) {
			try {
				JSONObject json = JSONUtils.read(new ByteArrayInputStream(out.toByteArray()));
				AppConfig config = parse(context, json);
				// The copy is written only after parse succeeded, so JSON that fails to parse
				// never replaces a good kept copy.
				keep(json);
				LogSystem.getLogger().info("Loaded live config from [" + url + "]");
				return config;
			} catch (Exception e) {
				// A read or parse failure falls through to the kept copy, the same as a failed
				// download.
				ErrorHandler.handleSimpleWarning("Live config from [" + url + "] could not be read", e);
			}
		} else {
			LogSystem.getLogger().warn("Live config download from [" + url + "] failed: " + Result.decode(result));
		}

		if (localCopy.exists()) {
			long ageMs = System.currentTimeMillis() - localCopy.lastModified();
			// Example: a max life of 60 minutes allows an age up to 3,600,000 ms; a file last
			// modified 61 minutes ago is skipped in favour of the asset.
			if (maxLifeMinutes < 0 || ageMs <= maxLifeMinutes * 60000L) {
				try {
					InputStream in = new FileInputStream(localCopy);
					try {
						AppConfig config = parse(context, JSONUtils.read(in));
						LogSystem.getLogger().info("Loaded kept copy of live config");
						return config;
					} finally {
						in.close();
					}
				} catch (Exception e) {
					ErrorHandler.handleSimpleWarning("Kept copy of live config could not be read", e);
				}
			} else {
				LogSystem.getLogger().info("Kept copy of live config is older than " + maxLifeMinutes + " minutes");
			}
		}

		// The asset fallback can still throw, and loadConfig then throws too.
		return super.loadConfig(context);
	}

	/**
	 * A failed write is only logged; the config just downloaded is still used.
	 */
	private void keep(JSONObject json) {
		try {
			OutputStream out = new FileOutputStream(localCopy);
			try {
				JSONUtils.write(json, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			ErrorHandler.handleSimpleWarning("Live config could not be kept", e);
		}
	}
}
