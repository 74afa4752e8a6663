/*
 * Reads and writes JSON objects over streams and fetches values with defaults for absent or null
 * keys.
 */
package com.cyvotia.app808750.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {

    public final static JSONObject read(InputStream is) throws Exception {
        String jsonStr = IOUtils.read(is, "UTF-8");

        return new JSONObject(jsonStr);
    }

    public final static void write(JSONObject obj, OutputStream out) throws Exception {
        String jsonStr = obj.toString();

        out.write(jsonStr.getBytes());
        // Flushes but does not close, so the caller keeps ownership of the stream.
        out.flush();
    }

    public static String getStringValue(JSONObject obj, String key) throws JSONException {

        // A missing key and an explicit JSON null both give ""; getBooleanValue gives false and
        // getValue gives null in the same cases.
        return (obj.has(key) && !obj.isNull(key)) ? obj.getString(key) : "";
    }

    public static boolean getBooleanValue(JSONObject obj, String key) throws JSONException {

        return (obj.has(key) && !obj.isNull(key)) ? obj.getBoolean(key) : false;
    }

    public static Object getValue(JSONObject obj, String key) throws JSONException {

        return (obj.has(key) && !obj.isNull(key)) ? obj.get(key) : null;
    }

}
