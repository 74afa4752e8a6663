package com.cyvotia.app808750.cache.store;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.cache.ICacheable;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The AndroidCachePersistable class is a cacheable object that 
 * provides local storage on the android file system.
 * 
 * This provides a similar behavior to Java's serialization and 
 * deserialization functionality with some additional metadata 
 * attached.
 * 
 *
 */
public abstract class AndroidCachePersistable<K extends Comparable<K>> 
	extends FilePersistable 
	implements ICacheable<K> 
{

	private File file;

	/*
	 * (non-Javadoc)
	 * @see com.cyvotia.app808750.cache.store.FilePersistable#destroy(Context)
	 */
	@Override
	public boolean destroy(Context context) {
		boolean result = false;
		// Returns false both when the file was never there and when deletion fails.
		File file = getFile(context);
		if(file.exists()) {
			result = file.delete();
		}
		return result;
	}
	
	/**
	 * Returns the file used to back the deserialized properties of the lasts 
	 * successful restoration or persistence of this object.
	 * 
	 * @return the file used for persistence.
	 */
	public final File getFile(Context context) {
		File path = null;
		// Only the first call builds the file. The storage path and file name in effect then are
		// kept, even if getFileName later returns a different name.
		if(file == null) {
			path = getFilePath(context);
			file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + getFileName()); 
		}
		return file;
	}
	
	@Override
	public boolean exists(Context context) {
		return getFile(context).exists();
	}
	
	/**
	 * Returns the android store file path for the application
	 * data storage location.
	 * 
	 * @return the file path for the location of android local application data.
	 */
	protected final File getFilePath(Context context) {
		return new File(SystemManager
				.getInstance()
				.getStorageSystem()
				.getManager()
				.getAppStoragePath(context).getAbsolutePath());
	}
	
	@Override
	public long getSizeInBytes(Context context) {
		long size = 0;
		File file = getFile(context);
		if(file != null && file.exists()) {
			size = file.length();
		}
		return size;
	}

	@Override
	public boolean onRemove(Context context, boolean destroy) {
		// Without destroy, the file is kept and true is returned. With destroy, the result is the
		// delete outcome, or true when no file exists.
		if(destroy) {
			File file = getFile(context);
			
			if(file != null && file.exists()) {
				LogSystem.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				return file.delete();
			}
		}
		return true;
	}
	
	@Override
	public boolean onPut(Context context, K key) {
		boolean result = false;
		try {
			// Exceptions from save go to ErrorHandler and become false, so callers only see the
			// boolean.
			result = save(context);
		}
		catch(Exception e) {
			ErrorHandler.handleException(e);
		}
		return result;
	}

	@Override
	public boolean onGet(Context context) {
		boolean result = false;
		try {
			// As in onPut, a failed restore yields false instead of an exception.
			result = restore(context);
		}
		catch(Exception e) {
			ErrorHandler.handleException(e);
		}
		return result;
	}
	
	/**
	 * Generates a unique file name for the cacheable object.
	 * 
	 * @return the location of the local store file for the object.
	 */
	public abstract String getFileName();

	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// FileOutputStream truncates an existing file, so every save replaces the whole previous
		// content.
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected InputStream getIn(Context context) throws IOException {
		return new FileInputStream(getFile(context));
	}
	
}
