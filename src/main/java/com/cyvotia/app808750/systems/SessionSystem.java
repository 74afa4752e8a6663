/*
 * Queues session records and sends them on a background daemon thread. Creation builds the queue,
 * a URL transport and the Sender thread, and enqueues a new-download record if none is stored.
 * Each onStart restores the queue from storage, adds an OPEN session at most once per ten seconds,
 * and wakes the Sender. The Sender drains the queue through the transport, deleting each local
 * record once it is sent, and then waits on its own monitor until wake or finish notifies it.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.session.ISessionTransport;
import com.cyvotia.app808750.session.NewDownload;
import com.cyvotia.app808750.session.Session;
import com.cyvotia.app808750.session.SessionQueue;
import com.cyvotia.app808750.session.SessionType;
import com.cyvotia.app808750.session.transport.UrlSessionTransport;

/**
 * Session System: It keeps the session queue and notify when a new session
 * event has arrived.
 * 
 */
public class SessionSystem extends BaseSystem {

	private SessionQueue queue;

	private Sender sender = null;

	private ISessionTransport transport;

	/**
	 * A value of -1 makes the first onSessionStart always record a session.
	 */
	private long lastTime = -1;

	/**
	 * @return the transport
	 */
	public final ISessionTransport getTransport() {
		return this.transport;
	}

	/**
	 * @param transport
	 *            the transport to set
	 */
	public final void setTransport(final ISessionTransport transport) {
		this.transport = transport;
	}

	/**
	 * Destroys the queue
	 * 
	 * @param context
	 */
	public final void clear(final Context context) {
		if (this.queue != null) {
			this.queue.destroy(context);
		}
	}

	@Override
	protected synchronized boolean doOnCreate(final Context context) throws Exception {
		this.queue = new SessionQueue();

		final UrlSessionTransport trans = new UrlSessionTransport();
		trans.init(context);
		this.transport = trans;

		// Tells a Sender from an earlier creation to stop looping before a new thread takes over
		// the queue.
		if (this.sender != null) {
			this.sender.finish();
		}
		this.sender = new Sender(context);
		this.sender.setDaemon(true);
		this.sender.start();

		final NewDownload newUserSession = new NewDownload();
		// The new-download record is queued only while no saved copy of it exists.
		if (!newUserSession.exists(context)) {
			newUserSession.save(context);
			this.queue.enqueue(newUserSession);
			this.sender.wake();
		}
		return true;
	}

	@Override
	public void onStart(final Context context) throws Exception {
		super.onStart(context);
		this.onSessionStart(context);
	}

	@Override
	protected void doOnDestroy(final Context context) throws Exception {
		if (this.sender != null) {
			this.sender.finish();
			this.sender = null;
		}
	}

	public void onSessionStart(final Context context) throws Exception {
		this.queue.restore(context);
		
		final long time = System.currentTimeMillis();
		// With lastTime at 100000, a start at 105000 differs by 5000 and adds nothing. A start at
		// 112000 differs by 12000 and records a new OPEN session.
		if(time - this.lastTime > 10000l) {
			this.lastTime = time;
			final Session currentSession = new Session(SessionType.OPEN);
			currentSession.start();
			currentSession.save(context);
			this.queue.enqueue(currentSession);
		}
		// Wakes the Sender even without a new session, so that anything restore loaded still gets
		// sent.
		this.sender.wake();
	}
	
	public int getSessionQueueSize(){
		return queue.size();
	}

	public final boolean isRunning() {
		return this.sender != null && this.sender.running;
	}

	private final class Sender extends Thread {

		private Context context;
		private boolean running = false;

		public Sender(final Context context) {
			super("Session Sender");
			this.context = context;
			// Set here, not in run, so a finish before the thread runs is not undone.
			this.running = true;
		}

		@Override
		public void run() {
			while (this.running) {
				while (!queue.isEmpty() && this.running) {
					Session session = queue.dequeue();
					if (transport != null && session.shouldSend()) {
						try {
							LogSystem.getLogger().info("Recording session of type [" + session.getSessionType() + "] " + session.getStartTimeMS());
							// The local record is deleted only after a successful send. A failed
							// or throwing send leaves the record stored, and it is not re-enqueued
							// here.
							if (transport.send(this.context, session)) {
								if (session.destroy(this.context)) {
									LogSystem.getLogger().info("Destroyed local session record " + session.getStartTimeMS());
								}
							}
						} catch (final Exception e) {
							ErrorHandler.handleSimpleWarning("Failed to record session", e);
						}
					} else {
						LogSystem.getLogger().error("No transport for session recording");
					}
				}
				// Suspend self
				synchronized (this) {
					// Running and emptiness are re-checked under the same monitor that wake and
					// finish lock. A wake issued after an enqueue therefore cannot fall between
					// this check and wait and be lost.
					if (this.running && queue.isEmpty()) {
						try {
							this.wait();
						} catch (final InterruptedException e) {
							// Ignored; the loop re-checks the queue
						}
					}
				}
			}
		}

		/**
		 * The loops check running between sessions, so a send already in progress completes before
		 * the thread exits.
		 */
		public synchronized void finish() {
			this.running = false;
			this.notifyAll();
		}

		public synchronized void wake() {
			this.notifyAll();
		}

	}
}
