/*
 * Sends sessions to an analytics host as signed HTTP GET requests. init has to run first: it
 * builds a download URL and an open URL from the app config, or turns sending off. send picks the
 * URL by session type and reports success only for a 200 response.
 */
package com.cyvotia.app808750.session.transport;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.session.ISessionTransport;
import com.cyvotia.app808750.session.Session;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.HashUtils;
import com.cyvotia.app808750.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {

	private String downloadUrl;
	private String openUrl;

	private boolean sendOk = true;

	public void init(Context context) {
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		boolean enabled = SystemManager.getInstance()
			.getConfigSystem()
			.getSysConfig().getBooleanProperty("session.enabled", true);

		// Sending is off when the session.enabled property is false or no host is configured. In
		// that case both URLs stay null.
		if(!enabled || StringUtils.isNull(config.getCyvotiaHost())) {
			sendOk = false;
			return; // no host or user doesnt want sessions sent
		}


		// Secret prefixed to the hashed input, so the key can't be rebuilt from the query values
		// alone.
		String md5Secret = "YOUR_MD5_SECRET";

		String udid = config.getDeviceID();
		int appId = config.getAppID();
		String build = config.getBuildID();
		// With app id 7 and device id "abc", the hashed text is the secret followed by "abc7", and
		// the key is that MD5 hex in upper case.
		String keyNoHash = md5Secret + udid + appId;
		String key = HashUtils.getMd5Hash(keyNoHash).toUpperCase();

		// Result is host, then the configurable path root, then udid, app, build and k as query
		// parameters. Both URLs share the same query and differ only in the path.
		downloadUrl = config.getCyvotiaHost()
			+ SystemManager.getInstance().getConfigSystem().getSysConfig()
			.getStringProperty("download.url.root", "/analytics/log_application_new_user")
			+ "?udid="
			+ udid
			+ "&app="
			+ appId
			+ "&build="
			+ build
			+ "&k="
			+ key;

		openUrl = config.getCyvotiaHost()
			+ SystemManager.getInstance().getConfigSystem().getSysConfig()
			.getStringProperty("session.url.root", "/analytics/log_application_session")
			+ "?udid="
			+ udid
			+ "&app="
			+ appId
			+ "&build="
			+ build
			+ "&k="
			+ key;
	}

	@Override
	public boolean send(Context context, Session session) throws Exception {
		// When sending is off, it reports success without making any request.
		if(!sendOk)
			return true;

		boolean sent = true;
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();

			String url = openUrl;

			// DOWNLOAD sessions go to the new-user URL, and every other type goes to the session
			// URL.
			switch(session.getSessionType()) {
				case DOWNLOAD:
					url = downloadUrl;
					break;
				default:
					url = openUrl;
			}

			// the signing key is masked in the log
			LogSystem.getLogger().info("Calling session api [" + (url == null ? null : url.replaceFirst("&k=[^&]*", "&k=***")) + "]");

			HttpGet httpGet = new HttpGet(url);

			// Execute HTTP GET request
			HttpResponse response = httpclient.execute(httpGet);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, returns false. Exceptions from
			// execute propagate to the caller after the finally block.
			if(status != HttpStatus.SC_OK) {
				LogSystem.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
				sent = false;
			}
		}
		finally {
			httpclient.getConnectionManager().shutdown();
		}
		return sent;
	}
}
