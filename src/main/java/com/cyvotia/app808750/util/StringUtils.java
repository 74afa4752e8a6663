/*
 * Null-and-blank checks on strings. isNull widens isEmpty so that "null", " NULL " and similar
 * also count, since it compares after trimming and ignores case.
 */
package com.cyvotia.app808750.util;

public final class StringUtils {

    /**
     * True for null or a string of only whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for what isEmpty accepts and for the text "null", which JSON nulls read as strings
     * become.
     */
    public static boolean isNull(String str) {
        return isEmpty(str) || str.trim().equalsIgnoreCase("null");
    }
}
