/*
 * Wraps android.util.Base64 with the same flags on every call, so encoding and decoding always
 * agree on one format.
 */
package com.cyvotia.app808750.util;

/**
 * Standard Base64 (RFC 2045 alphabet, with padding) without line breaks, so an encoded value
 * never holds a newline or the delimiters the stores split on (":", "|", ",").
 */
public final class Base64 {

    /**
     * NO_WRAP is the only flag, so the output keeps "+", "/" and "=" padding and has no line
     * breaks.
     */
    private static final int FLAGS = android.util.Base64.NO_WRAP;

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, FLAGS);
    }

    public static byte[] encodeBytesToBytes(byte[] source) {
        return android.util.Base64.encode(source, FLAGS);
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, FLAGS);
    }

    /**
     * Decodes to bytes, then to a string in the platform charset (as String.getBytes encoded it).
     */
    public static String decodeAsString(String s) {
        // Invalid input fails with the same IllegalArgumentException as decode.
        return new String(decode(s));
    }
}
