/*
 * Drains input streams in three ways: as lines, as one decoded string, or into an output stream
 * with an optional byte limit. read builds on copy with a limit of -1, meaning no limit, so the
 * whole stream is held in memory before it is decoded.
 */
package com.cyvotia.app808750.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads streams to their end; the caller closes them.
 */
public final class IOUtils {

    /**
     * Returns the lines of the stream (platform charset) without their line terminators.
     */
    public static String[] readLines(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines.toArray(new String[lines.size()]);
    }

    public static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, -1);
        return out.toString(charset);
    }

    /**
     * Copies the stream; returns false, stopping, once more than max bytes (when max > 0) have
     * arrived.
     */
    public static boolean copy(InputStream in, OutputStream out, long max) throws IOException {
        // The limit is checked after each read and before its write. With max 8192 and reads of
        // 8192 then 808 bytes, the first chunk is written, the total reaches 9000 on the second
        // read, and that chunk is dropped unwritten and unflushed.
        byte[] buffer = new byte[8192];
        long total = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            total += len;
            if (max > 0 && total > max) {
                return false;
            }
            out.write(buffer, 0, len);
        }
        out.flush();
        return true;
    }
}
