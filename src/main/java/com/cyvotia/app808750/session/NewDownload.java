package com.cyvotia.app808750.session;

import android.content.Context;

public class NewDownload extends Session {

	public NewDownload() {
		super("download", SessionType.DOWNLOAD);
	}

	@Override
	public boolean destroy(Context context) throws Exception {
		// The saved "sent" flag makes shouldSend false, so this download is reported only once.
		data.put("sent", "true");
		save(context);
		// dont actually destroy this one
		return false;
	}

	@Override
	public boolean shouldSend() {
		// only send if the session hasnt been marked sent
		return !data.containsKey("sent");
	}
}
