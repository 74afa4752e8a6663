package com.cyvotia.app808750.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The InternalStoragePersistable is responsible for implementing the methods for persisting 
 * objects to the internal application storage medium.
 * 
 *
 */
public abstract class InternalStoragePersistable 
	extends FilePersistable 
{

	/**
	 * Resolved once by getFilePath and reused afterwards.
	 */
	private File path;
	private String prefix;
	private String filename;
	/**
	 * Constructs an object stored under the given file name.
	 * 
	 * @param name the name of the file backing the object.
	 */
	public InternalStoragePersistable(String name) {
		prefix = "";
		this.filename = name;
	}
	
	/**
	 * The prefix goes directly before the name, with no separator, to form the file name.
	 */
	public InternalStoragePersistable(String name, String prefix) {
		this.prefix 	=  prefix;
		this.filename 	= name;
	}
	
	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// MODE_PRIVATE replaces any earlier content and keeps the file private to the app. The
		// combined name may not contain a path separator.
		return context.openFileOutput(prefix+filename, Context.MODE_PRIVATE);
	}
	
	@Override
	protected InputStream getIn(Context context) throws IOException {
		return context.openFileInput(prefix+filename);
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyvotia.app808750.cache.store.FilePersistable#destroy(Context)
	 */
	@Override
	public boolean destroy(Context context) throws Exception {
		boolean result = false;
		// This is the file openFileOutput writes, since both use the app files directory with
		// prefix plus name.
		File f = getFilePath(context);
		if (f.exists()) {

			result = f.delete();
		}
		return result;
	}
	
	public final File getFilePath(Context context) {
		if(path == null) {
			path = new File(context.getFilesDir().getAbsolutePath() + 
					System.getProperty("file.separator") + 
					prefix + filename);
		}
		return path;
	}
	
	public final String getName() {
		return filename;
	}

	@Override
	public boolean exists(Context context) {
		return getFilePath(context).exists();
	}
	
}
