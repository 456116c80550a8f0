package util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server replies as the lists show them. The server writes times as
 * "yyyy-MM-dd HH:mm:ss" (e.g. "2026-12-16 20:04:57"); the ISO form with a 'T' and a bare date are
 * read too. Rows show them as "16-12-2026 08:04 PM".
 */
public final class DateUtils {

    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
    };

    private static final String DISPLAY_FORMAT = "dd-MM-yyyy hh:mm aa";

    private DateUtils() {
    }

    /**
     * Reads a server date. Throws IllegalArgumentException when the text is null or in none of the
     * server formats; the callers then show the raw text.
     */
    public static Date parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no date");
        }
        String value = text.trim();
        for (String pattern : SERVER_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // The whole text must match, apart from fractions or a zone after the seconds.
            if (date != null && (position.getIndex() == value.length()
                    || (pattern.endsWith("ss") && !Character.isDigit(value.charAt(position.getIndex()))))) {
                return date;
            }
        }
        throw new IllegalArgumentException("unparseable date: " + text);
    }

    /** Day-month-year and 12-hour time with AM/PM, e.g. "16-12-2026 08:04 PM". */
    public static String format(Date date) {
        return new SimpleDateFormat(DISPLAY_FORMAT, Locale.ENGLISH).format(date);
    }
}
