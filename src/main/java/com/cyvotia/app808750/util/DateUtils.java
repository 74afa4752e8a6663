package com.cyvotia.app808750.util;

import com.cyvotia.app808750.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class that is responsible for parsing/formatting Dates into various
 * representations.
 * 
 */
public final class DateUtils {
    /**
     * English locale so day and month names parse whatever the device language is.
     */
    public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);

    /**
     * Display formatters use the device's default locale.
     */
    public static final DateFormat FEED_ENTRY_FORMATTER          = new SimpleDateFormat("dd MMM yyyy h:mm a");
    public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
    public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");

    public static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    public static final DateFormat ISO8601_NO_FRACTION = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

    public static Date parseISO8601(String input) throws ParseException {
        String s;
        //NOTE: SimpleDateFormat expects the zone as GMT[-+]hh:mm, so "Z" and
        //numeric offsets are rewritten into that form.
        if (input.endsWith("Z")) {
            // "Z" becomes a zero offset, e.g. "2012-05-01T10:00:00.000Z" parses as
            // "2012-05-01T10:00:00.000GMT-00:00".
            s = input.substring(0, input.length() - 1) + "GMT-00:00";
        } else {
            // The last six characters are taken as the offset: "...00.000+02:00" becomes
            // "...00.000GMT+02:00".
            int inset = 6;
            String dateTime = input.substring(0, input.length() - inset);
            String offset = input.substring(input.length() - inset, input.length());
            s = dateTime + "GMT" + offset;
        }
        // Fractional seconds are optional: "2012-05-01T10:00:00Z" has none.
        return s.indexOf('.') < 0 ? ISO8601_NO_FRACTION.parse(s) : ISO8601.parse(s);
    }

    /**
     * Tries full RFC-style dates, then ISO 8601, then RFC-style without seconds; returns null if
     * none match.
     */
    public static Date parseRSSDate(String text) {
        Date parsed = null;
        try {
            parsed = FEED_ENTRY_PARSER.parse(text);
        } catch (Exception firstError) {

            try {
                parsed = DateUtils.parseISO8601(text);
            } catch (Exception e) {
                // Also a text too short to hold an ISO 8601 offset, which substring rejects.

                try {
                    parsed = FEED_ENTRY_PARSER_ALT.parse(text);
                } catch (ParseException e1) {
                    // The warning carries the first parser's exception, not the last.
                    ErrorHandler.handleWarning(text, firstError);
                }
            }
        }

        return parsed;
    }
}
