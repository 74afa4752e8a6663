/*
 * Stores an object's serialize() map as one line per entry, the Base64 key and Base64 value joined
 * by a colon, and turns those lines back into a map for deserialize. Subclasses choose where the
 * bytes go by supplying getOut and getIn.
 */
package com.cyvotia.app808750.cache.store;

import android.content.Context;

import com.cyvotia.app808750.util.Base64;
import com.cyvotia.app808750.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The FilePersistable is responsible for the mechanics of a file storage 
 * system where the metadata for an object is saved to disk. 
 * 
 *
 */
public abstract class FilePersistable 
	extends AbstractPersistable 
{
	
	/**
	 * Separates the encoded key from the encoded value on each line; restore and save both split
	 * or join on this.
	 */
	protected static final String DELIMITER 	= ":";
	protected static final String SPLITTER	= "\\s*\\:\\s*";

	/**
	 * Returns false only when getIn gives null; otherwise true after deserialize, and any read or
	 * decode exception still passes up after the stream is closed.
	 */
	public boolean restore(Context context) throws Exception {
		boolean result = true;
		InputStream in = null;
		try {
			in = getIn(context);
			if(in == null) {
				return false; //no file at all
			}
			else {
				Map<String, String> data = new HashMap<String, String>();
				String[] lines = IOUtils.readLines(in);
				for(String line : lines) {
					// A line "KEY:VAL" gives lineData[0] = "KEY" and lineData[1] = "VAL"; a line
					// without the delimiter has no index 1 and throws.
					String [] lineData = line.split(DELIMITER);
					data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
				}
				deserialize(context, data);
			}
		}
		finally {
			if(in != null) {
				in.close();
			}
		}
		return result;
	}

	/**
	 * Writes entries in the map's iteration order; true only when every write and the flush
	 * finish, otherwise the exception passes up after close.
	 */
	public boolean save(Context context) throws Exception {
		boolean result = false;
		Map<String, String> data = null;
		Set<String> keys = null;
		OutputStream out = null;
		try {
			out = getOut(context);
			data = serialize(context);
			keys = data.keySet();
			for(String key : keys) {
				String value = data.get(key);
				// Null values are not written, so on restore that key is simply absent from the
				// map given to deserialize.
				if(value != null) {
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
			result = true;
		}
		finally {
			if(out != null) {
				out.close();
			}
		}
		return result;
	}
	
	/**
	 * Checks whether the backing file exists.
	 */
	public abstract boolean exists(Context context);

	/**
	 * Deletes the backing file.
	 */
	public abstract boolean destroy(Context context) throws Exception;
	
	protected abstract OutputStream getOut(Context context) throws IOException;
	
	protected abstract InputStream getIn(Context context) throws IOException;
	
}
