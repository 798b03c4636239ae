// Stand-in for jFuzzyDate (not served): formats the distance between two dates in words, e.g. "just now", "5 minutes ago" or "in 2 days".
package net.sf.jfuzzydate;

import java.util.Date;

public class FuzzyDateFormatter {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    /** Distance from the given date to now. */
    public String formatDistance(Date date) {
        return formatDistance(date, new Date());
    }

    private String formatDistance(Date date, Date reference) {
        long distance = reference.getTime() - date.getTime();
        String words = words(Math.abs(distance));
        if (Math.abs(distance) < MINUTE) {
            return words;
        }
        return distance >= 0 ? words + " ago" : "in " + words;
    }

    private static String words(long millis) {
        if (millis < MINUTE) {
            return "just now";
        } else if (millis < HOUR) {
            return plural(millis / MINUTE, "minute");
        } else if (millis < DAY) {
            return plural(millis / HOUR, "hour");
        } else if (millis < MONTH) {
            return plural(millis / DAY, "day");
        } else if (millis < YEAR) {
            return plural(millis / MONTH, "month");
        }
        return plural(millis / YEAR, "year");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }
}
