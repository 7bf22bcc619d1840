package com.bosch.myspin.launcherapp.virtualapps.calendar.data;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ExternalScreenHelper;

/**
 * Provides date and time format objects. <br />
 * All date and time formats are initialized on first use and will be updated
 * automatically on changes in system locale.
 */
public class DateFormatProvider {
    /**
     * Starts false, so formats built before any time getter passes true use 12-hour patterns.
     */
    private static boolean use24Hour;
    private static SimpleDateFormat dayMonthFormat;
    private static SimpleDateFormat dateFormat;
    private static DateFormat longDateFormat;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat monthYearFormat;

    /**
     * Holds the locale the cached formats were built for. It is null until first use, so the first
     * getter always builds them.
     */
    private static Locale locale;

    /* initialize and update the date/time formats if needed */
    private static void updateFormats() {
        // Formats are rebuilt only when the default locale differs by equals(); otherwise the same
        // instances are returned.
        final Locale l = Locale.getDefault();
        if (!l.equals(locale)) {
            locale = l;
            dateFormat = new SimpleDateFormat("dd MMM yyyy", locale);
            // The skeleton leaves field order to the locale, e.g. "26 November" or "November 26".
            String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "ddMMMM");
            dayMonthFormat = new SimpleDateFormat(bestPattern, locale);
            longDateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, locale);
            monthYearFormat = new SimpleDateFormat("MMMM yyyy", locale);

            if (use24Hour) {
                dateTimeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", locale);
                timeFormat = new SimpleDateFormat("HH:mm", locale);
            } else {
                dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", locale);
                timeFormat = new SimpleDateFormat("hh:mm a", locale);
            }
        }
    }

    /**
     * Rebuilds the locale formats first, then swaps only the two time formats when the hour mode
     * changes. Afterwards both match the current locale and flag.
     */
    private static void updateTimeFormats(boolean is24HourFormat) {
        updateFormats();

        if (is24HourFormat != use24Hour) {
            use24Hour = is24HourFormat;

            if (use24Hour) {
                dateTimeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", locale);
                timeFormat = new SimpleDateFormat("HH:mm", locale);
            } else {
                dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", locale);
                timeFormat = new SimpleDateFormat("hh:mm a", locale);
            }
        }
    }

    /**
     * Return the date format. The pattern of the format is
     * "26 Nov 2012". <br/>
     * <br/>
     *
     * @return date format. Do not modify the pattern.
     */
    public static SimpleDateFormat getDateFormat() {
        // Every getter returns a shared static instance. SimpleDateFormat is not thread-safe, and
        // a change one caller makes is seen by all others.
        updateFormats();
        return dateFormat;
    }

    /**
     * Return a day/month format. The pattern is, depending on locale, e.g. "26 November".<br/>
     * <br/>
     *
     * @return date format. Do not modify the pattern.
     */
    public static SimpleDateFormat getDayMonthFormat() {
        updateFormats();
        return dayMonthFormat;
    }

    /**
     * Return the date and time format. The pattern is e.g.
     * "26 Nov 2012 14:30" or "26 Nov 2012 02:30 PM". <br/>
     * <br/>
     *
     * @param is24HourFormat true to use 24-Hour-Time, false for 12-AM-PM-Format
     * @return date and time format. Do not modify the pattern.
     */
    public static SimpleDateFormat getDateTimeFormat(boolean is24HourFormat) {
        updateTimeFormats(is24HourFormat);
        return dateTimeFormat;
    }

    /**
     * Return the long date format of the current locale, e.g. "November 26, 2012".
     *
     * @return {@link DateFormat}
     */
    public static DateFormat getLongDateFormat() {
        updateFormats();
        return longDateFormat;
    }

    /**
     * Return the time format. <br/>
     * <br/>
     *
     * @param is24HourFormat true to use 24-Hour-Time, false for 12-AM-PM-Format
     * @return time format. Do not modify the pattern.
     */
    public static SimpleDateFormat getTimeFormat(boolean is24HourFormat) {
        updateTimeFormats(is24HourFormat);
        return timeFormat;
    }

    /**
     * Return the date format for the month/year header. The pattern is,
     * depending on locale, e.g. "December 2012". <br/>
     * <br/>
     *
     * @return date format. Do not modify the pattern.
     */
    public static SimpleDateFormat getMonthYearFormat() {
        updateFormats();
        return monthYearFormat;
    }

    /**
     * Check if two dates are on the same day.
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return true if both dates are on the same day. False otherwise.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        // Fields are read in each Calendar's own time zone.
        return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
                && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Check if two dates are in the same week.
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return true if both dates are in the same week. False otherwise.
     */
    public static boolean isSameWeek(Calendar date1, Calendar date2) {
        // Compares the first day of each date's week, so a week spanning New Year counts as one.
        return isSameDay(startOfWeek(date1), startOfWeek(date2));
    }

    /* returns a copy of the date moved back to the first day of its week */
    private static Calendar startOfWeek(Calendar date) {
        Calendar start = (Calendar) date.clone();
        start.add(Calendar.DAY_OF_MONTH,
                -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
        return start;
    }

    /**
     * Check if two dates are in the same month.
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return true if both dates are in the same month. False otherwise.
     */
    public static boolean isSameMonth(Calendar date1, Calendar date2) {
        return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
                && date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH);
    }

    /**
     * Set the layout height of a view to the default row height.
     *
     * @param view the view to change the layout height
     */
    public static void applyDefaultHeight(View view) {
        // The view must already have layout params, and the cast drops any fraction of the row
        // height.
        int defaultHeight = (int) ExternalScreenHelper.getRowHeight();
        view.getLayoutParams().height = defaultHeight;
    }

    /* class DateFormatProvider */
}
