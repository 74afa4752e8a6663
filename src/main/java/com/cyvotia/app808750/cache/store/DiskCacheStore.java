package com.cyvotia.app808750.cache.store;

import android.content.Context;

import com.cyvotia.app808750.cache.ICacheable;
import com.cyvotia.app808750.cache.TTLCache;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The DiskCacheStore class handles load and save operations for persisting cacheable
 * and persistable objects to a file based cache.
 * 
 *
 * @param <K> the key type
 * @param <T> the value type
 * @param <C> a generic implementation of a cache.
 */
public abstract class DiskCacheStore<K extends Comparable<K>,
	T extends IPersistable & ICacheable<K>,
		C extends TTLCache<K, T>>
			implements ICacheStore<K, T, C>
{
	/**
	 * Each entry is one line: the Base64 class name, then "|", then Base64 key ":" Base64 value
	 * pairs joined by ",". Base64 output never contains these three characters, so splitting on
	 * them is unambiguous.
	 */
	private final String classDelimiter = "|";
	private final String valueDelimiter = ":";
	private final String valuePairDelimiter = ",";
	/**
	 * Must match between save and restore. A file written compressed cannot be read with
	 * compression off, and the reverse.
	 */
	private boolean compressed = true;
	private String filename;

	/**
	 * Constructor taking the file to store the data to.
	 * 
	 * @param filename the name of the file to store the data into.
	 */
	public DiskCacheStore(String filename) {
		this.filename = filename;
	}

	/**
	 * Restores the file based backing store by deserializing each object out from the 
	 * file.
	 * 
	 * @param cache the cahce to restore database items into.
	 * 
	 * @throws Exception if an exceptional state occurs during restoration.
	 */
	@Override
	public void restore(Context context, C cache)
			throws Exception 
	{
		// The cache is emptied before reading, so after a failure it holds only entries read
		// before the bad line.
		cache.clear();
		File cacheFile = getCacheFile(context);
		boolean corrupt = false;
		// A missing or empty file leaves the cache empty without error.
		if(cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
			String[] lineSplit = null;
			String[] objectSplit = null;
			T object = null;
			InputStream is = null;
			try {
				is = new FileInputStream(cacheFile);
				if(compressed) {
					is = new GZIPInputStream(is);
				}
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = br.readLine();
				Map<String, String> data = new HashMap<String, String>();
				// Reading stops at end of file or at the first blank line. Lines after a blank
				// line are ignored.
				while(line != null && line.trim().length() > 0) {
					data.clear();
					// split takes a regex, so each delimiter is escaped. An unescaped "|" would
					// match at every position.
					lineSplit = line.split("\\" + classDelimiter); // 0 is class name, 1 is object data
					// The stored class needs a public no-argument constructor. init runs before
					// deserialize.
					object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
					object.init(context);
					// An object that serialized no data has nothing after the class delimiter.
					objectSplit = (lineSplit.length > 1) ? lineSplit[1].split("\\" + valuePairDelimiter) : new String[0];
					if(objectSplit.length > 0) {
						for(int i = 0; i < objectSplit.length; i++) {
							// A null value was written as nothing after ":", and is read back as null.
							String[] pair = objectSplit[i].split("\\" + valueDelimiter);
							data.put(new String(Base64.decode(pair[0])), (pair.length > 1) ? new String(Base64.decode(pair[1])) : null);
						}
						object.deserialize(context, data);
					}
					// Entries are keyed by getKey after deserialize, so a later entry with an
					// equal key replaces the earlier one.
					cache.put(object.getKey(), object);
					line = br.readLine();
				}
			}
			catch(Exception e) {
				// Any failure while reading marks the file corrupt. The finally block deletes it
				// after closing the stream, and the exception is still thrown.
				corrupt = true;
				throw e;
			}
			finally {
				if(is != null) {
					is.close();
				}				
				if(corrupt) {
					LogSystem.getLogger().warn("Possible cache file corruption, purging cache");										
					cacheFile.delete();
				}
			}
		}
	}

	/**
	 * Writes an object out to a file.  The abstract method {@link #getStorePath(Context)} defines
	 * what directory this file lives in.
	 * 
	 * @throws IOException if any exceptional case occurs during the persistence operation.
	 */
	@Override
	public synchronized void save(Context context, C cache)
			throws Exception 
	{
		Set<K> keys = cache.keySet();
		K key = null;
		T object = null;
		String file = null;
		String tmpFile = null;
		String storePath = null;
		Map<String, String> data = null;
		Set<String> dataKeys = null;
		OutputStream out = null;
		OutputStream fileOut = null;
		File current = null;
		File tmp = null;
		StringBuilder builder = null;
		try {
			storePath = getStorePath(context).getAbsolutePath();
			file = storePath + System.getProperty("file.separator") + filename;
			// When the store file exists, any old temp file is deleted and the store file is
			// renamed to the temp file, so it can be put back if writing fails. If that delete
			// or rename fails, the save stops with IOException before anything is written.
			tmpFile = file + "_tmp";
			current = new File(file);
			if(current.exists()) {
				tmp = new File(tmpFile);
				if(!tmp.exists() || tmp.delete()) {
					if(!current.renameTo(tmp)) {
						throw new IOException("Could not rename store file [" + file + "] to temp file [" + tmpFile + "]");
					}
				}
				else {
					throw new IOException("Could not delete temp file [" + tmpFile + "]");
				}
			}
			// Opening this stream creates the store file or truncates the existing one.
			fileOut = new FileOutputStream(current);
			if(compressed) {
				out = new GZIPOutputStream(fileOut);
			}
			else {
				out = fileOut;
			}
			builder = new StringBuilder();
			for(Iterator<K> it = keys.iterator(); it.hasNext();) {
				key = it.next();
				object = cache.get(key);
				// Keys whose value is null are skipped and get no line.
				if(object != null && object instanceof IPersistable) {
					data = object.serialize(context);
					dataKeys = data.keySet();
					int i = 0;
					builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
					builder.append(classDelimiter);
					for(Iterator<String> itr = dataKeys.iterator(); itr.hasNext(); i++) {
						if(i > 0) {
							builder.append(valuePairDelimiter);
						}
						String dataKey = itr.next();
						String value = data.get(dataKey);
						builder.append(Base64.encodeBytes(dataKey.getBytes()));
						builder.append(valueDelimiter);						
						// A null value is written as the key followed by ":" with nothing after
						// it.
						if(value != null) {
							builder.append(Base64.encodeBytes(value.getBytes()));
						}
					}
					out.write(builder.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());
				}
				// Cleared for every key, including skipped ones, so each written line holds a
				// single entry.
				builder.delete(0, builder.length());
			}
			out.flush();
		}
		catch(IOException ioe) {
			// Puts the old file back in place of the partly written one when the temp copy exists.
			// Only IOException triggers this; other exceptions skip it.
			if(tmp != null && current != null) {
				if(tmp.exists() && (!current.exists() || current.delete())) {
					tmp.renameTo(current);
				}
			}
			throw ioe;
		}
		finally {
			//The catch above restores the original (current) from the temp file if needed; here the temp file is removed.
			if(out != null) {
				// Closing the GZIP stream writes its trailer. Without it, restore cannot read the
				// file back.
				out.close();
			}
			if(tmp != null) {
				if(tmp.exists()) {
					tmp.delete();
				}
			}
		}
	}

	/**
	 * Deletes the underlying cache file if it exists.
	 * 
	 * @param context The context upon which to work
	 */	
	public synchronized void destroy(Context context) {
		File current = getCacheFile(context);
		if(current.exists()) {
			current.delete();
		}
	}

	/**
	 * Returns the file based on the location and the name of the underlying cache store.
	 * 
	 * @param context The context upon which to work
	 * @return the file backing the cache store.
	 */
	public final File getCacheFile(Context context) {
		// Built anew on each call, so it follows any change in getStorePath.
		String storePath = getStorePath(context).getAbsolutePath();
		String file = storePath + System.getProperty("file.separator") + filename;
		return new File(file);
	}

	/**
	 * Returns name of the file that this cache store will back up to.
	 * 
	 * @return the file name to save/restore file to/from.
	 */
	public final String getFilename() {
		return filename;
	}

	/**
	 * Checks to see if this cache store compresses its data to disk.
	 * 
	 * @return true if the data is compressed on disk, false otherwise.
	 */
	public final boolean isCompressed() {
		return compressed;
	}

	/**
	 * Sets the compression mode for the cache store when performing disc operations.
	 * 
	 * @param compressed true the data should be compressed on disc, false otherwise.
	 */
	public final void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * This method defines the storage path where the cache state is stored.
	 * 
	 * @param context
	 * @return the abstract path of a file.
	 */
	public abstract File getStorePath(Context context);

}
