package com.bosch.myspin.launcherapp.virtualapps.calendar.data;

import android.content.Context;

import com.bosch.myspin.launcherapp.hosts.CalendarHost;
import com.bosch.myspin.launcherapp.hosts.CalendarProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.DayMarkers;

import static org.junit.Assert.assertEquals;

/**
 * The query and marking rules of the calendar: all-day events, events over several days,
 * recurring events (several instances of one event) and the calendar colour.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarQueriesTest {

    private static final long HOUR = 60 * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    private static final int E = DayMarkers.Marker.HAS_EVENT;

    private TimeZone zone;
    private Context context;
    private CalendarProvider provider;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // east of UTC: an all-day event (stored from UTC midnight) reaches into the next local day
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        context = RuntimeEnvironment.getApplication();
        provider = CalendarHost.register();
        provider.addCalendar(1, 0xff3366cc);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void allDayEventCountsOnlyOnItsLocalDay() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2030, Calendar.MAY, 15);
        long utcMay15 = utc.getTimeInMillis();
        provider.addInstance(1, utcMay15, utcMay15 + DAY, true, "Holiday", null, 1, null, null, null);

        assertEquals("[0, " + E + ", 0]", Arrays.toString(marks(new int[3], day(14))));
        assertEquals(0, query(day(16), 1).size());
        ArrayList<CalendarEvent> may15 = query(day(15), 1);
        assertEquals(1, may15.size());
        // shifted from UTC midnight to local midnight
        assertEquals(day(15), may15.get(0).getStartMillis());
    }

    @Test
    public void eventOverSeveralDaysMarksEachDayAndCoversTheMiddleDay() {
        provider.addInstance(2, day(14) + 22 * HOUR, day(16) + HOUR, false, "Trip", null, 1, null, null, null);

        int[] days = {0, 0, DayMarkers.Marker.PROTECTED, 0, 0};
        assertEquals("[0, " + E + ", " + DayMarkers.Marker.PROTECTED + ", " + E + ", 0]",
                Arrays.toString(marks(days, day(13))));
        ArrayList<CalendarEvent> may15 = query(day(15), 1);
        assertEquals(1, may15.size());
        Calendar middle = Calendar.getInstance();
        middle.setTimeInMillis(day(15));
        // no time on the middle day: sorted and shown like an all-day event
        assertEquals("", may15.get(0).getTimeLabel(middle, true));
    }

    @Test
    public void recurringEventIsListedOncePerRangeButMarksEveryDay() {
        provider.addInstance(3, day(14) + 9 * HOUR, day(14) + 10 * HOUR, false, "Stand-up", null, 1, "FREQ=DAILY", null,
                null);
        provider.addInstance(3, day(15) + 9 * HOUR, day(15) + 10 * HOUR, false, "Stand-up", null, 1, "FREQ=DAILY", null,
                null);

        assertEquals("[" + E + ", " + E + "]", Arrays.toString(marks(new int[2], day(14))));
        ArrayList<CalendarEvent> twoDays = query(day(14), 2);
        assertEquals(1, twoDays.size());
        assertEquals(day(14) + 9 * HOUR, twoDays.get(0).getStartMillis());
        assertEquals("FREQ=DAILY", twoDays.get(0).getRecurrenceRule());
        // the widget's query lists each instance
        assertEquals(2, CalendarQueries.queryInstancesLimited(context, day(14), day(16) - 1, 0, 5).size());
    }

    @Test
    public void calendarColourIsTheStoredArgbOrNoneWhenItCannotBeRead() {
        provider.addCalendar(2, 0x0a123456);
        provider.addInstance(4, day(15) + HOUR, day(15) + 2 * HOUR, false, "Blue", null, 1, null, null, null);
        provider.addInstance(5, day(15) + 2 * HOUR, day(15) + 3 * HOUR, false, "Faint", null, 2, null, null, null);
        provider.addInstance(6, day(15) + 3 * HOUR, day(15) + 4 * HOUR, false, "Unknown", null, 9, null, null, null);

        ArrayList<CalendarEvent> events = query(day(15), 1);
        assertEquals(3, events.size());
        assertEquals(0xff3366cc, events.get(0).getColor());
        // seven hex digits ("a123456") are no colour string
        assertEquals(0, events.get(1).getColor());
        // no calendar row
        assertEquals(0, events.get(2).getColor());
    }

    private int[] marks(int[] days, long firstDay) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstDay);
        CalendarQueries.markEventDays(days, first, context);
        return days;
    }

    /** The events of the given number of days from the local midnight, as the agenda asks. */
    private ArrayList<CalendarEvent> query(long dayStart, int days) {
        int offset = TimeZone.getDefault().getOffset(dayStart);
        return CalendarQueries.queryInstances(context, dayStart, dayStart + days * DAY - 1, offset);
    }

    /** Local midnight of the given day of May 2030. */
    private static long day(int dayOfMonth) {
        return new GregorianCalendar(2030, Calendar.MAY, dayOfMonth).getTimeInMillis();
    }
}
