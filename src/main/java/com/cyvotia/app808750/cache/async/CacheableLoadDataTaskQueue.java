package com.cyvotia.app808750.cache.async;

import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

/**
 * A queue that runs loadData tasks for IAsyncCacheable items.
 * 
 * It works by enqueuing a CacheableLoadDataTask onto the queue, and a thread processes them all in order.
 * 
 * Enqueueing wakes the worker thread if it is waiting for work.
 */
public final class CacheableLoadDataTaskQueue<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{
	private Runner runner;
	private ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>> queue;
	private boolean running = false;
	private boolean dead = false;

	public CacheableLoadDataTaskQueue()
	{
		this.queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>>();
	}

	/**
	 * start must have run first: this synchronizes on runner. notifyAll wakes the runner if it is
	 * waiting.
	 */
	public final boolean enqueue(CacheableLoadDataTask<T, C, K> t)
	{
		synchronized(runner)
		{
			boolean res = queue.add(t);
			// Java requires holding runner's monitor to notify it, hence the synchronized block.
			runner.notifyAll();
			return res;
		}
	}

	public final void start()
	{
		// The previous runner is stopped before a new one replaces it.
		stop();
		runner = new Runner();
		// Daemon, so this thread alone does not keep the process alive.
		runner.setDaemon(true);
		runner.start();
	}


	public boolean isDead()
	{
		return dead;
	}

	public final void stop()
	{
		// running is set by the runner thread itself in run(). Until then, stop does nothing.
		if(running)
		{
			synchronized(runner)
			{
				running = false;
				// Drops pending tasks and cancels the one in flight.
				cancelAll();
				runner.notifyAll();
			}
		}
	}

	private AsyncCacheableLoadTask<T, K, C> asyncTask;

	public final void cancelLast()
	{
		if(asyncTask != null)
			asyncTask.cancel(true);
	}

	public final void cancelAll()
	{
		queue.clear();
		cancelLast();
	}

	private final class Runner extends Thread
	{
		public Runner()
		{
			super("CacheableLoadDataTaskQueue");
		}

		@Override
		public void run()
		{
			running = true;
			dead = false;
			CacheableLoadDataTask<T, C, K> task;
			while(running)
			{
				while(!queue.isEmpty())
				{
					task = queue.poll();
					// Kept in a field so cancelLast can reach the running load.
					asyncTask = new AsyncCacheableLoadTask<T, K, C>();
					// get() below blocks this thread until the load ends, so loads run one at a
					// time in queue order.
					asyncTask.execute(task);

					try
					{
						// Waits for the task to finish
						asyncTask.get();
					}
					catch(InterruptedException e)
					{
					}
					catch(CancellationException e)
					{

					}
					catch(ExecutionException e)
					{
						// doInBackground threw something its own catch did not handle.
						ErrorHandler.handleException(e);
					}
					catch(Exception e)
					{
						ErrorHandler.handleException(e);
					}
				}
				if(running)
				{
					// Sleeps until new work is enqueued or the queue is stopped
					synchronized(this)
					{
						// The queue is checked again under the lock that enqueue holds, so a task
						// added after the loop above ended is not left waiting.
						if(running && queue.isEmpty())
						{
							try
							{
								wait();
							}
							catch(InterruptedException e)
							{
							}
						}
					}
				}
			}
			// Checked by AsyncTTLCache.get, which restarts the queue when this is true.
			dead = true;
		}
	}
}
