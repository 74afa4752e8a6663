/*
 * Holds the integer status codes that cache loads report, plus two lookups: debug names for
 * decode, and string resources for the failure descriptions users see. A code with bits 0x01000000
 * set and 0x10000000 clear counts as success under MASK. For example, 0x1000010 & 0x11000000 =
 * 0x01000000 = SUCCESS, while 0x10000001 & MASK = 0x10000000, which is failure.
 */
package com.cyvotia.app808750.cache;

import android.content.Context;

import com.cyvotia.app808750.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Default result descriptions
 */
public final class Result
{
	public static final int RESULT_FAIL_UNKNOWN = 0x10000100;
	public static final int RESULT_FAIL_NOT_FOUND = 0x10000001;
	public static final int RESULT_FAIL_OUT_OF_MEMORY = 0x10000010;
	public static final int RESULT_FAIL_IO_ERROR = 0x10000011;
	public static final int RESULT_FAIL_NO_PROVIDER = 0x10000101;
	public static final int RESULT_FAIL_DATA_TOO_LARGE = 0x10001010;
	public static final int RESULT_FAIL_TIMEOUT = 0x10001000;
	public static final int RESULT_FAIL_INVALID_URL = 0x10001001;
	public static final int RESULT_FAIL_NO_CONNECTION = 0x10001110;
	public static final int RESULT_FAIL_INTERNAL_ERROR = 0x10001011;
	public static final int RESULT_FAIL_BAD_FEED = 0x10000111;
	public static final int RESULT_FAIL = 0x10000000;
	/**
	 * Under MASK this also gives 0x01000000, so a RESULT_NEW last result is treated as a success
	 * by AsyncTTLCache.
	 */
	public static final int RESULT_NEW = 0x1111111;
	/**
	 * 256 is 0x100, which masks to 0, matching neither SUCCESS nor RESULT_FAIL. It is also absent
	 * from both maps, so decode returns null for it.
	 */
	public static final int RESULT_SUCCESS_EXPIRED = 256;
	public static final int RESULT_SUCCESS_FILE = 0x1000011;
	public static final int RESULT_SUCCESS_CACHE = 0x1000010;
	public static final int RESULT_SUCCESS = 0x1000001;
	public static final int SUCCESS = 0x1000000;
	public static final int MASK = 0x11000000;

	/**
	 * Returns null for any code not put in the decoded map, such as RESULT_SUCCESS_EXPIRED or
	 * MASK.
	 */
	public static final String decode(int item)
	{
		return decoded.get(item);
	}

	public static final void debugPrint()
	{
		Set<Integer> set = decoded.keySet();
		String name = null;
		// TreeMap iterates keys in ascending order, so the listing is sorted by numeric code.
		for(Integer item : set)
		{
			name = decoded.get(item);
			System.out.println(name + "\t\t" + item);
		}
	}

	public static final String getResultDescription(Context context, int code)
	{
		Integer resId = resultDescriptions.get(code);

		// Prefers the localized string. Only the eleven specific failure codes have one; other
		// codes fall back to their decoded name, or null if they have none.
		return (resId != null) ? context.getString(resultDescriptions.get(Integer.valueOf(code))) : decode(code);
	}

	/**
	 * Static initializers run in source order, so this declaration must stay above the static
	 * block that fills it.
	 */
	private static final Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();

	static
	{
		resultDescriptions.put(Result.RESULT_FAIL_NOT_FOUND,R.string.RESULT_FAIL_NOT_FOUND);
		resultDescriptions.put(Result.RESULT_FAIL_OUT_OF_MEMORY,R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resultDescriptions.put(Result.RESULT_FAIL_IO_ERROR,R.string.RESULT_FAIL_IO_ERROR);
		resultDescriptions.put(Result.RESULT_FAIL_UNKNOWN,R.string.RESULT_FAIL_UNKNOWN);
		resultDescriptions.put(Result.RESULT_FAIL_TIMEOUT,R.string.RESULT_FAIL_TIMEOUT);
		resultDescriptions.put(Result.RESULT_FAIL_INVALID_URL,R.string.RESULT_FAIL_INVALID_URL);
		resultDescriptions.put(Result.RESULT_FAIL_NO_PROVIDER,R.string.RESULT_FAIL_NO_PROVIDER);
		resultDescriptions.put(Result.RESULT_FAIL_DATA_TOO_LARGE,R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resultDescriptions.put(Result.RESULT_FAIL_INTERNAL_ERROR,R.string.RESULT_FAIL_INTERNAL_ERROR);
		resultDescriptions.put(Result.RESULT_FAIL_BAD_FEED,R.string.RESULT_FAIL_BAD_FEED);
		resultDescriptions.put(Result.RESULT_FAIL_NO_CONNECTION,R.string.RESULT_FAIL_NO_CONNECTION);
	}

	private static Map<Integer, String> decoded;
	static
	{
		decoded = new TreeMap<Integer, String>();

		decoded.put(Result.RESULT_FAIL, "FAIL");
		decoded.put(Result.SUCCESS, "SUCCESS");
		decoded.put(Result.RESULT_NEW, "RESULT_NEW");

		decoded.put(Result.RESULT_SUCCESS, "RESULT_SUCCESS");
		decoded.put(Result.RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
		decoded.put(Result.RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");

		// Failures
		decoded.put(Result.RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
		decoded.put(Result.RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		decoded.put(Result.RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		decoded.put(Result.RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		decoded.put(Result.RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		decoded.put(Result.RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
		decoded.put(Result.RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		decoded.put(Result.RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
		decoded.put(Result.RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
		decoded.put(Result.RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
		decoded.put(Result.RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}
}
