/*
 * Models a timed session that is saved and restored as a string map through
 * InternalStoragePersistable. start and stop record wall-clock milliseconds, with -1 meaning not
 * set. serialize writes the times and type into the shared data map, and deserialize rebuilds them
 * from a stored map.
 */
package com.cyvotia.app808750.session;

import android.content.Context;

import com.cyvotia.app808750.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

	private long startTimeMS = -1;
	private long endTimeMS = -1;
	private boolean running = false;
	private SessionType sessionType = SessionType.OPEN;

	protected final Map<String, String> data = new HashMap<String, String>();

	/**
	 * Used when restoring from disk, where the argument is the stored file's name rather than a
	 * new uid.
	 */
	protected Session(String path) {
		super(path);
	}

	public Session(String uid, SessionType sessionType) {
		super(uid, "session_");
		this.sessionType = sessionType;
	}

	/**
	 * The uid is the lowercased type name followed by the current millis, so DOWNLOAD at 12345
	 * gives "download12345".
	 */
	public Session(SessionType sessionType) {
		this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
	}

	@Override
	public Map<String, String> serialize(Context context) {
		// Writes into the instance map and returns that same map, so extra keys that subclasses
		// put there are saved along with the times.
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		data.put("sessionType", sessionType.name());
		return data;
	}

	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// Missing times fall back to -1, matching a session that was never started or stopped.
		startTimeMS = (data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS")));
		endTimeMS = (data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS")));
		String type = data.get("sessionType");
		// A missing type keeps the current value, while an unrecognised name falls back to OPEN.
		if(type != null) {
			try {
				sessionType = SessionType.valueOf(type);
			} catch (Exception e) {
				e.printStackTrace();
				sessionType = SessionType.OPEN; // try a sensible default
			}
		}
	}

	public final long getStartTimeMS() {
		return startTimeMS;
	}

	public final long getEndTimeMS() {
		return endTimeMS;
	}

	public void start() {
		startTimeMS = System.currentTimeMillis();
		// Restarting clears any earlier end time, so a running session always reads -1 here.
		endTimeMS = -1;
		running = true;
	}

	public void stop() {
		endTimeMS = System.currentTimeMillis();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean shouldSend() {
		return true;
	}

	public SessionType getSessionType() {
		return sessionType;
	}
}
