/*
 * Returns a string's MD5 as 32 lowercase hex digits. One shared digest is created at class load
 * and created again on demand if that failed. If MD5 is unavailable, the input is returned
 * unchanged.
 */
package com.cyvotia.app808750.util;

import com.cyvotia.app808750.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    static MessageDigest md = null;

    static {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
    }

    public static String getMd5Hash(String input) {
        String md5 = input;

        try {
            if (md == null) {
                md = MessageDigest.getInstance("MD5");
            }

            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // it.
            byte[] messageDigest = md.digest(input.getBytes());
            // Signum 1 keeps the number non-negative, so the hex string never has a minus sign.
            BigInteger number = new BigInteger(1, messageDigest);
            String md5Str = number.toString(16);
            //BigInteger drops leading 0s, so pad back to 32 hex digits.
            while(md5Str.length() < 32){
            	md5Str = "0" + md5Str;
            }
            md5 = md5Str;
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }

        return md5;
    }
}
