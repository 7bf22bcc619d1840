/*
 * Lists one day's calendar events. loadEventsForDay truncates the given Calendar to midnight,
 * queries event instances for that day's millisecond range and sorts them. It then measures the
 * widest time label so getView can give every row the same time column width. The currentDay and
 * is24Hour fields are shared by the comparator, the measuring loop and getView, so all of them
 * compute identical labels. The constructor starts with an empty list, so nothing shows until
 * loadEventsForDay is called.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarQueries;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

import android.support.v4.text.BidiFormatter;

/**
 * An adapter loading {@link CalendarEvent} objects occurring on a given day
 * into a list view.
 */
class DayEventAdapter extends ArrayAdapter<CalendarEvent> {
    /**
     * Replaced in the constructor by the device's 12/24-hour setting.
     */
    private boolean is24Hour = true;
    private Comparator<CalendarEvent> eventComparator = new Comparator<CalendarEvent>() {
        @Override
        public int compare(CalendarEvent event1, CalendarEvent event2) {
            return compareEvents(event1, event2);
        }

        // Order: identical time labels sort by title; all-day events, whose label is empty, come
        // before timed ones; other timed events sort by start time, with equal starts ordered by
        // time label.
        // Labels depend on currentDay, so it must be set before sorting.
        public int compareEvents(CalendarEvent e1, CalendarEvent e2) {
            // The -1 default covers the case where the labels differ and e1's label is empty: an
            // all-day e1 sorts before a timed e2.
            int result = -1;
            // Labels are rebuilt on every comparison, so each compare formats two labels against
            // currentDay.
            String timeLabel1 = e1.getTimeLabel(currentDay, is24Hour);
            String timeLabel2 = e2.getTimeLabel(currentDay, is24Hour);

            if (timeLabel1.equals(timeLabel2)) {
                result = e1.getTitle().compareTo(e2.getTitle());
            } else if (!timeLabel1.isEmpty()) {
                if (timeLabel2.isEmpty()) {
                    // Timed e1 against all-day e2 sorts e1 later, mirroring the -1 default case.
                    result = 1;
                } else {
                    // Earlier start sorts first. Only identical start times fall back to a
                    // lexicographic comparison of the labels.
                    result = (e1.getStartMillis()>e2.getStartMillis()?1:
                            (e1.getStartMillis()<e2.getStartMillis()?-1:timeLabel1.compareTo(timeLabel2)));
                }
            }

            return result;
        }
    };
    /**
     * Mutated in place by loadEventsForDay. A Calendar passed there is stored as is, so the
     * caller's object itself is truncated to midnight.
     */
    private Calendar currentDay = Calendar.getInstance();
    /**
     * Widest measured time label in pixels; 0 means nothing was measured, and getView then leaves
     * the width alone.
     */
    private int maxTitleWidth;
    private Context context;

    /**
     * The title text view id given to ArrayAdapter goes unused, because getView inflates and fills
     * rows itself.
     */
    DayEventAdapter(Context context) {
        super(context, R.layout.calendar_event_row, R.id.event_title, new ArrayList<CalendarEvent>());
        is24Hour = DateFormat.is24HourFormat(context);
        this.context = context;
    }

    void loadEventsForDay(Calendar date) {
        // With a null date the previously shown day is reloaded.
        if (date != null) {
            currentDay = date;
        }

        currentDay.set(Calendar.HOUR_OF_DAY, 0);
        currentDay.set(Calendar.MINUTE, 0);
        currentDay.set(Calendar.SECOND, 0);
        currentDay.set(Calendar.MILLISECOND, 0);

        // Start of the day. The query below ends at start + DAY_IN_MILLIS - 1, i.e. midnight +
        // 86,399,999 ms, so an event starting exactly at the next midnight is excluded.
        long dayMillis = currentDay.getTimeInMillis();
        // Zone offset in ms at that midnight; for example, a zone at UTC+2 gives 7,200,000.
        int timeZone = currentDay.getTimeZone().getOffset(currentDay.getTimeInMillis());

        // The old events are dropped before the new day's events are added, so repeated calls
        // never accumulate days.
        clear();
        addAll(CalendarQueries.queryInstances(context, dayMillis,
                dayMillis + DateUtils.DAY_IN_MILLIS - 1, timeZone));
        // Sorting must follow the currentDay update, because the comparator's labels depend on it.
        sort(eventComparator);

        // Find the maximum width for the title view to optimize the layout.
        maxTitleWidth = 0;
        // Each event gets a throwaway row inflated with the real layout and font, so the measured
        // width matches what getView draws.
        for (int i = 0; i < getCount(); i++) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.calendar_event_row, null, false);
            TextView titleView = (TextView) rowView.findViewById(R.id.event_time);
            TypefaceHelper.applyPrimaryFont(context, titleView);

            CalendarEvent event = getItem(i);
            if (event != null) {
                String timeLabel = event.getTimeLabel(currentDay, is24Hour);
                if (timeLabel.isEmpty()) {
                    // All-day events are measured with the localized "all day" text, so the column
                    // also fits that word.
                    timeLabel = getContext().getResources().getString(R.string.all_day);
                }
                titleView.setText(timeLabel);
            }

            // Measure the text size without limits
            titleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Keeps the running maximum; after the loop it holds the widest label, or 0 for an
            // empty day.
            maxTitleWidth = Math.max(maxTitleWidth, titleView.getMeasuredWidth());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only newly inflated rows get the default height; recycled rows already carry it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_event_row, parent, false);
            DateFormatProvider.applyDefaultHeight(convertView);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.event_time);
        // titleView receives the time label and timeView receives the event title.
        TextView timeView = (TextView) convertView.findViewById(R.id.event_title);
        TextView locationView = (TextView) convertView.findViewById(R.id.event_location);

        // apply primary font
        TypefaceHelper.applyPrimaryFont(context, titleView, timeView, locationView);

        CalendarEvent event = getItem(position);
        if (event != null) {
            String timeLabel = event.getTimeLabel(currentDay, is24Hour);
            if (timeLabel.isEmpty()) {
                timeLabel = getContext().getResources().getString(R.string.all_day);
            }

            titleView.setText(timeLabel);

            // apply fixed width only if its size was valid at all
            if (maxTitleWidth > 0) {
                // A fixed width on every row lines up the title column across rows with different
                // time labels.
                titleView.setWidth(maxTitleWidth);
            }

            // unicodeWrap isolates the title and location so right-to-left and left-to-right text
            // do not reorder the surrounding row.
            BidiFormatter formatter = BidiFormatter.getInstance();
            timeView.setText(formatter.unicodeWrap(event.getTitle()));
            // Visibility is set in both branches because a recycled row may still be hidden from a
            // previous event.
            if (event.getLocation() == null || event.getLocation().equals("")) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(formatter.unicodeWrap(event.getLocation()));
            }

            // Colors are reapplied on every bind so recycled rows look the same as fresh ones.
            titleView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            timeView.setTextColor(ContextCompat.getColorStateList(context, R.color.text_secondary));
            locationView.setTextColor(ContextCompat.getColorStateList(context, R.color.text_primary));
        }
        return convertView;
    }
}
