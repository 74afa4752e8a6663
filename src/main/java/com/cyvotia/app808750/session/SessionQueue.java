/*
 * Holds sessions waiting to be sent, in memory and as files in the app's files directory. enqueue
 * and dequeue work on a concurrent queue. save writes each queued session to disk, and restore
 * reads matching files back into the queue. destroy deletes the files but leaves the in-memory
 * queue as it is.
 */
package com.cyvotia.app808750.session;

import android.content.Context;

import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.systems.LogSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {


	private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

	public SessionQueue() {
	}

	public final Queue<Session> getSessions() {
		return sessions;
	}

	public synchronized void enqueue(Session session) {
		sessions.add(session);
	}

	/**
	 * Returns null when the queue is empty.
	 */
	public synchronized Session dequeue() {
		return sessions.poll();
	}

	public final void save(Context context) {
		if (!sessions.isEmpty()) {
			for (Session session : sessions) {
				try {
					// A failed write is logged and the loop goes on with the remaining sessions.
					session.save(context);
				} catch (Exception e) {
					ErrorHandler.handleException(e);	// just log its an optional scenario
				}
			}
		}
	}

	public final synchronized void restore(final Context context) {
		// A null result, for example when the directory can't be listed, ends restore with nothing
		// added.
		File[] sessionFiles = context.getFilesDir().listFiles(new SessionFileFilter());

		if(sessionFiles == null)
			return;

		for(File sessionFile : sessionFiles) {
			try {
				// Each file becomes a plain Session named after the file, and it is added to
				// whatever is already queued.
				Session session = new Session(sessionFile.getName());
				LogSystem.getLogger().info("Restoring session from file [" + sessionFile.getName() + "]");
				session.restore(context);
				sessions.add(session);
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}

	public final void destroy(final Context context) {
		File dir = context.getFilesDir();
		if(dir != null) {
			File[] sessionFiles = dir.listFiles(new SessionFileFilter());
			if(sessionFiles != null) {
				for(File file : sessionFiles) {
					file.delete();
				}
			}
		}
	}

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}

	public int size() {
		return sessions.size();
	}
}
