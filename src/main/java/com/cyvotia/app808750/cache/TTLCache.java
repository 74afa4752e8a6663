/*
 * Holds keyed cacheable objects in an access-ordered LinkedHashMap, each wrapped with an expiry
 * time, and tells every object through onPut, onGet and onRemove how its place in the cache
 * changes. get and put update the access order, and put trims to the count and byte limits at
 * once. A daemon Timer started by init or resume runs reap each cycle to drop expired or dead
 * objects and trim again. Map access is synchronized on the cache, which the timer task also takes
 * through reap. destroy stops the timer and empties the cache.
 */
package com.cyvotia.app808750.cache;

import android.content.Context;

import com.cyvotia.app808750.error.ErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A cache whose entries live for a time to live (TTL), kept in least recently used order.
 * 
 * Entries past their TTL, entries that report themselves dead ({@link ISuicidal}) and the least
 * recently used entries beyond the maximum capacity (entry count) or the maximum capacity in bytes
 * are removed through {@link ICacheable#onRemove(Context, boolean)} with force true. A reaper
 * does this every reap cycle; -1 (or 0) means no reaper.
 *
 * @param <K> key type
 * @param <E> cacheable type
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>>
{
	protected Context context;

	/* Access ordered: the eldest (least recently used) entry comes first
	 */
	private LinkedHashMap<K, TTLObject> objects;
	private ICacheableFactory<K, E> objectFactory;

	/* -1 means no limit, no expiry, no reaper
	 */
	private int maxCapacity = -1;
	private long maxCapacityBytes = -1;
	private long defaultTTL = -1;
	private long reapCycle = -1;

	private Timer reaper;
	private boolean running = false;

	public TTLCache(Context context)
	{
		// An initial size of 16 and a maximum of -1 leave the entry count unbounded.
		this(context, 16, -1);
	}

	public TTLCache(Context context, int initialCapacity)
	{
		this(context, initialCapacity, -1);
	}

	public TTLCache(Context context, int initialCapacity, int maxCapacity)
	{
		this.context = context;
		this.maxCapacity = maxCapacity;
		// The third argument true makes the map access-ordered, so get and put move a key to the
		// end and removeEldest takes the head. Math.max keeps a negative initial size from
		// throwing.
		this.objects = new LinkedHashMap<K, TTLObject>(Math.max(initialCapacity, 1), 0.75f, true);
	}

	/**
	 * Sets the context the entries are handed and starts the reaper.
	 */
	public void init(Context context)
	{
		this.context = context;
		this.running = true;
		// startReaper does nothing while reapCycle is 0 or less; a later setReapCycle starts it,
		// since running is now true.
		startReaper();
	}

	/**
	 * Returns the entry under the key. An expired entry is removed first; on a miss the object
	 * factory, when set, creates a new entry which is put under the key. The entry's onGet is
	 * called before it is returned.
	 */
	public synchronized E get(K key)
	{
		E object = null;
		TTLObject ttlObject = objects.get(key);

		// Expiry is also checked here, not only by the reaper, so an expired object is never
		// returned between reaps.
		if(ttlObject != null && ttlObject.isExpired(System.currentTimeMillis()))
		{
			// The map entry is dropped before onRemove, which is forced, as for any expiry.
			objects.remove(key);
			remove(ttlObject.object, true);
			ttlObject = null;
		}

		if(ttlObject != null)
		{
			object = ttlObject.object;
		}
		else if(objectFactory != null)
		{
			object = objectFactory.create(key);
			if(object != null)
			{
				// The factory's object goes through put, so it gets the default TTL, onPut and a
				// trim before onGet below.
				put(key, object);
			}
		}

		if(object != null)
		{
			// onGet runs on hits and on freshly created objects alike.
			object.onGet(context);
		}

		return object;
	}

	/**
	 * Puts the entry with the default TTL.
	 */
	public boolean put(K key, E object)
	{
		return put(key, object, defaultTTL);
	}

	/**
	 * Puts the entry, to live ttl milliseconds (0 or less: no expiry). The entry's onPut is called
	 * first; an other entry it replaces is removed (not forced).
	 */
	public synchronized boolean put(K key, E object, long ttl)
	{
		// onPut runs before the map changes, so if it throws, the old entry stays in place.
		object.onPut(context, key);
		TTLObject old = objects.put(key, new TTLObject(object, ttl));

		// Putting the same object again under its key only renews its TTL and does not remove it.
		if(old != null && old.object != object)
		{
			remove(old.object, false);
		}

		// The trim may evict other objects. With a count limit the key just put is the newest, so
		// it stays.
		trim();
		return true;
	}

	/**
	 * Removes every entry (not forced, so what they persisted stays).
	 */
	public synchronized void clear()
	{
		// Values are copied and the map is emptied first, so the onRemove callbacks never run
		// while the map is being iterated.
		List<TTLObject> removed = new ArrayList<TTLObject>(objects.values());
		objects.clear();

		for(TTLObject ttlObject : removed)
		{
			remove(ttlObject.object, false);
		}
	}

	/**
	 * A copy of the keys, so callers may get entries while walking it.
	 */
	public synchronized Set<K> keySet()
	{
		return new LinkedHashSet<K>(objects.keySet());
	}

	/**
	 * Removes expired and dead entries, then the least recently used ones beyond the capacity.
	 */
	private synchronized void reap()
	{
		long now = System.currentTimeMillis();

		for(Iterator<TTLObject> it = objects.values().iterator(); it.hasNext();)
		{
			TTLObject ttlObject = it.next();

			// Removal goes through the iterator so the loop can go on. Objects that report isDead
			// leave even when they have no TTL.
			if(ttlObject.isExpired(now) || (ttlObject.object instanceof ISuicidal && ((ISuicidal) ttlObject.object).isDead()))
			{
				it.remove();
				remove(ttlObject.object, true);
			}
		}

		trim();
	}

	/**
	 * Removes the least recently used entries while there are more than the maximum capacity or
	 * they take more than the maximum capacity in bytes. The newest entry stays.
	 */
	private void trim()
	{
		if(maxCapacity > 0)
		{
			while(objects.size() > maxCapacity)
			{
				removeEldest();
			}
		}

		if(maxCapacityBytes > 0)
		{
			long bytes = 0;
			// The total is recomputed from every object on each trim rather than kept as a running
			// count.
			for(TTLObject ttlObject : objects.values())
			{
				bytes += ttlObject.object.getSizeInBytes(context);
			}

			// The size > 1 check keeps the newest object even when it alone exceeds the limit.
			// Example: limit 100, sizes 60 then 50 (eldest first): 110 > 100 removes the 60 and
			// stops at 50.
			while(bytes > maxCapacityBytes && objects.size() > 1)
			{
				bytes -= removeEldest();
			}
		}
	}

	/**
	 * @return the size in bytes the removed entry took
	 */
	private long removeEldest()
	{
		Iterator<Map.Entry<K, TTLObject>> it = objects.entrySet().iterator();
		// The head of the access-ordered map is the least recently used entry. Callers reach this
		// only with a map that is over a limit, so it is not empty.
		E eldest = it.next().getValue().object;
		// The size is taken before onRemove may delete what it measures
		long size = eldest.getSizeInBytes(context);
		it.remove();
		remove(eldest, true);

		return size;
	}

	private void remove(E object, boolean force)
	{
		try
		{
			// A throwing onRemove is reported and swallowed, so one bad object does not stop a
			// get, put, reap, trim or clear.
			object.onRemove(context, force);
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
	}

	public final void setObjectFactory(ICacheableFactory<K, E> objectFactory)
	{
		this.objectFactory = objectFactory;
	}

	/**
	 * Milliseconds an entry put without its own TTL lives; 0 or less: no expiry.
	 */
	public final void setDefaultTTL(long defaultTTL)
	{
		this.defaultTTL = defaultTTL;
	}

	/**
	 * 0 or less: no limit.
	 */
	public final synchronized void setMaxCapacityBytes(long maxCapacityBytes)
	{
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Milliseconds between reaps; 0 or less: no reaper. A running reaper takes the new cycle.
	 */
	public final synchronized void setReapCycle(long reapCycle)
	{
		this.reapCycle = reapCycle;

		if(running)
		{
			stopReaper();
			startReaper();
		}
	}

	/**
	 * Stops the reaper until {@link #resume()}.
	 */
	public synchronized void pause()
	{
		running = false;
		stopReaper();
	}

	public synchronized void resume()
	{
		running = true;
		startReaper();
	}

	/**
	 * Stops the reaper and removes every entry.
	 */
	public void destroy(Context context)
	{
		pause();
		this.context = context;
		clear();
	}

	private synchronized void startReaper()
	{
		if(reaper == null && reapCycle > 0)
		{
			// The daemon thread does not keep the process alive. The first run comes one full
			// cycle after start, then runs repeat every reapCycle ms at fixed delay.
			reaper = new Timer("TTLCacheReaper", true);
			reaper.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					try
					{
						reap();
					}
					catch(Exception e)
					{
						// The catch is needed because an exception escaping a TimerTask ends the
						// Timer's thread and so all later reaps.
						ErrorHandler.handleException(e);
					}
				}
			}, reapCycle, reapCycle);
		}
	}

	private synchronized void stopReaper()
	{
		if(reaper != null)
		{
			reaper.cancel();
			// Nulling lets startReaper create a fresh Timer, since a cancelled Timer cannot be
			// scheduled again.
			reaper = null;
		}
	}

	/**
	 * An entry with the time it expires.
	 */
	private final class TTLObject
	{
		private final E object;
		private final long expires;

		private TTLObject(E object, long ttl)
		{
			this.object = object;
			// expires is an absolute wall-clock time and -1 means never. Example: ttl 5000 put at
			// t=1000 gives expires 6000, and isExpired is true from 6001.
			this.expires = (ttl > 0) ? System.currentTimeMillis() + ttl : -1;
		}

		private boolean isExpired(long now)
		{
			return expires > 0 && now > expires;
		}
	}
}
