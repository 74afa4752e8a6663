/*
 * Renders a throwable's full stack trace as a string, optionally cut to a maximum length.
 */
package com.cyvotia.app808750.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {

    public final static String stackTraceToString(Throwable e, int maxLength) {
        String st = stackTraceToString(e);
        if (st != null && st.length() > maxLength) {
            // Keeps the first maxLength characters; for example, a 500-character trace with
            // maxLength 200 returns characters 0 to 199.
            st = st.substring(0, maxLength);
        }
        return st;
    }

    public final static String stackTraceToString(Throwable e) {
        // The message is returned only if reading the writer fails.
        String st = e.getMessage();

        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result, true); // auto flush on

        e.printStackTrace(printWriter);

        try {
            printWriter.flush();
            result.flush();

            st = result.toString();
        } catch (IOException ignore) {
        } // should never happen since it is a StringWriter

        return st;
    }
}
