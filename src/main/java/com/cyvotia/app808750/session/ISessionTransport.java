package com.cyvotia.app808750.session;

import android.content.Context;

/**
 * Sends one session; false means it was not delivered and should stay queued.
 */
public interface ISessionTransport {

	/**
	 *
	 * @param session session to send
	 * @return if session is successfully sent
	 */
	public boolean send(Context context, Session session) throws Exception;

}
