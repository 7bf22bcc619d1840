package com.bosch.myspin.launcherapp.hosts;

import android.Manifest;
import android.app.Application;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the start's "calendar" host. Registers a calendar provider and grants the calendar
 * permission, as a phone with a calendar account would.
 */
public final class CalendarHost {

    private CalendarHost() {
    }

    /** Registers an empty calendar provider and grants READ_CALENDAR. */
    public static CalendarProvider register() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CALENDAR);
        return Robolectric.buildContentProvider(CalendarProvider.class).create(CalendarContract.AUTHORITY).get();
    }

    /**
     * Registers the provider holding three events on two days: today an all-day event and a
     * meeting with attendees and notes that runs now, tomorrow an appointment.
     */
    public static CalendarProvider attach() {
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        long dayStart = startOfDay(today);
        long day = 24L * 60 * 60 * 1000;
        return attach(today, Math.max(dayStart, now - 30 * 60 * 1000),
                Math.min(dayStart + day - 60 * 1000, now + 60 * 60 * 1000));
    }

    /**
     * Registers the provider holding three events on the given day and the next: an all-day
     * event and a meeting (with attendees, organizer and notes) on the day, an appointment from
     * 9:00 to 10:00 on the next day.
     */
    public static CalendarProvider attach(Calendar date, long meetingBegin, long meetingEnd) {
        CalendarProvider provider = register();
        provider.addCalendar(1, 0xff3366cc);
        provider.addCalendar(2, 0xffcc3333);
        long dayStart = startOfDay(date);
        long day = 24L * 60 * 60 * 1000;

        // All-day events are stored from UTC midnight to UTC midnight.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        provider.addInstance(1, utc.getTimeInMillis(), utc.getTimeInMillis() + day, true, "Trade fair",
                "Messe Stuttgart", 1, null, null, "anna.berger@example.com");

        provider.addInstance(2, meetingBegin, meetingEnd, false, "Project meeting", "Robert-Bosch-Platz 1, Gerlingen",
                2, null, "Bring the test drive report.", "anna.berger@example.com");
        provider.addAttendee(2, "Anna Berger", "anna.berger@example.com");
        provider.addAttendee(2, "Ben Chen", "ben.chen@example.com");
        provider.addAttendee(2, null, "carla.diaz@example.com");

        provider.addInstance(3, dayStart + day + 9 * 60 * 60 * 1000, dayStart + day + 10 * 60 * 60 * 1000, false,
                "Dentist", "Hauptstrasse 5, Stuttgart", 1, null, null, null);
        return provider;
    }

    /** Local midnight starting the day of the given date. */
    public static long startOfDay(Calendar date) {
        Calendar start = (Calendar) date.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }
}
