package com.bosch.myspin.launcherapp.hosts;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.List;

/**
 * Test helper: Android's calendar provider (authority com.android.calendar) as the calendar app
 * reads it: calendars with their colour, event instances by time window, attendees. Instances are
 * stored as the real provider hands them out, one row per occurrence (a recurring event is several
 * rows with one event id).
 */
public class CalendarProvider extends TableProvider {

    @Override
    String[] schema() {
        return new String[]{
                "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_color INTEGER)",
                "CREATE TABLE instances (_id INTEGER PRIMARY KEY, event_id INTEGER, begin INTEGER, \"end\" INTEGER,"
                        + " allDay INTEGER, title TEXT, eventLocation TEXT, calendar_id INTEGER, rrule TEXT,"
                        + " description TEXT, organizer TEXT, visible INTEGER DEFAULT 1)",
                "CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT,"
                        + " attendeeEmail TEXT)"};
    }

    @Override
    Route route(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 4 && path.get(0).equals("instances") && path.get(1).equals("when")) {
            // instances overlapping the window [begin, end] given in the path
            return new Route("instances", "begin <= ? AND \"end\" >= ?", path.get(3), path.get(2));
        }
        if (path.size() == 2 && path.get(0).equals("instances")) {
            return new Route("instances", null);
        }
        if (path.size() == 1 && (path.get(0).equals("calendars") || path.get(0).equals("attendees"))) {
            return new Route(path.get(0), null);
        }
        return null;
    }

    public void addCalendar(long id, int color) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("calendar_color", color);
        insert(CalendarContract.Calendars.CONTENT_URI, values);
    }

    /** Adds one occurrence of an event; listeners of the instances hear of it. */
    public void addInstance(int eventId, long begin, long end, boolean allDay, String title, String location,
            long calendarId, String rrule, String description, String organizer) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("begin", begin);
        values.put("end", end);
        values.put("allDay", allDay ? 1 : 0);
        values.put("title", title);
        values.put("eventLocation", location);
        values.put("calendar_id", calendarId);
        values.put("rrule", rrule);
        values.put("description", description);
        values.put("organizer", organizer);
        insert(CalendarContract.Instances.CONTENT_URI, values);
    }

    public void addAttendee(int eventId, String name, String email) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("attendeeName", name);
        values.put("attendeeEmail", email);
        insert(CalendarContract.Attendees.CONTENT_URI, values);
    }
}
