/*
 * Reads calendar instances, calendar colours and attendees from the Android calendar provider and
 * turns them into CalendarEvent objects or day markers for a month grid. Each public entry point
 * checks the read-calendar permission first. When the permission is missing or the context is
 * null, it returns an empty result or leaves its input untouched. markEventDays walks a single
 * instances cursor day by day through hasEventInRange. The two list queries build one event per
 * row and look up each row's calendar colour with a separate query. loadAttendees fills an event's
 * attendee list and then resolves the organizer, adding names from the contacts provider when that
 * permission is held.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar.data;

import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Instances;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Calendar;

import com.bosch.myspin.common.PrefManager;
import unnamed.DayMarkers;

public class CalendarQueries {
    /**
     * Projection for markEventDays; hasEventInRange reads begin, end and the all-day flag at
     * indices 1, 2 and 3.
     */
    private static final String[] BASIC_COLUMNS = {Instances.EVENT_ID, Instances.BEGIN, Instances.END,
            Instances.ALL_DAY};

    /**
     * The list queries read by this index order: 0 event id, 1 begin, 2 end, 3 all-day, 4 title, 5
     * location, 6 calendar id, 7 recurrence rule, 8 description, 9 organizer email. Reordering it
     * breaks every indexed getter below.
     */
    private static final String[] FULL_COLUMNS = {Instances.EVENT_ID, Instances.BEGIN, Instances.END,
            Instances.ALL_DAY, Instances.TITLE, Instances.EVENT_LOCATION, Instances.CALENDAR_ID,
            Instances.RRULE, Instances.DESCRIPTION, Instances.ORGANIZER};

    /**
     * Sets entries of daysOfMonth to HAS_EVENT when an instance overlaps that day, skipping days
     * already PROTECTED or HIGHLIGHTED. As a side effect the caller's firstDay is advanced by
     * daysOfMonth.length days.
     */
    public static void markEventDays(int[] daysOfMonth, Calendar firstDay, Context context) {
        // lastDay becomes the final millisecond of the whole range; for 31 days from 1 March 00:00
        // it is 31 March 23:59:59.999.
        final Calendar lastDay = (Calendar) firstDay.clone();
        lastDay.add(Calendar.DAY_OF_YEAR, daysOfMonth.length);
        lastDay.add(Calendar.MILLISECOND, -1);

        if (context == null || !hasCalendarPermission(context)) {
            return;
        }

        final Cursor cursor = Instances.query(context.getContentResolver(), BASIC_COLUMNS, firstDay.getTimeInMillis(),
                lastDay.getTimeInMillis());

        if (cursor == null) {
            return;
        }

        // moveToFirst is false on an empty cursor, so no day gets marked.
        boolean nextEvent = cursor.moveToFirst();
        Calendar currentDay = Calendar.getInstance();
        currentDay.set(Calendar.HOUR_OF_DAY, 0);
        currentDay.set(Calendar.MINUTE, 0);
        currentDay.set(Calendar.SECOND, 0);
        currentDay.set(Calendar.MILLISECOND, 0);

        // Moves lastDay back to the end of the first day; in the 31-day example, going back 30
        // days gives 1 March 23:59:59.999, so firstDay and lastDay then bracket one day and
        // advance together.
        lastDay.add(Calendar.DAY_OF_YEAR, 1 - daysOfMonth.length);
        for (int i = 0; i < daysOfMonth.length; ++i) {
            // The shared cursor only moves forward, so each day resumes where the previous day's
            // check stopped; days skipped by the marker test leave the cursor where it is.
            if (daysOfMonth[i] != DayMarkers.Marker.PROTECTED && daysOfMonth[i] != DayMarkers.Marker.HIGHLIGHTED
                    && nextEvent && hasEventInRange(cursor, firstDay.getTimeInMillis(), lastDay.getTimeInMillis())) {
                daysOfMonth[i] = DayMarkers.Marker.HAS_EVENT;
            }

            firstDay.add(Calendar.DAY_OF_YEAR, 1);
            lastDay.add(Calendar.DAY_OF_YEAR, 1);
        }

        cursor.close();

    }

    /**
     * Returns one CalendarEvent per distinct event id among instances overlapping startTime to
     * endTime, with all-day times shifted back by timeOffset milliseconds.
     */
    public static ArrayList<CalendarEvent> queryInstances(Context context, long startTime, long endTime, int timeOffset) {
        final ArrayList<CalendarEvent> eventList = new ArrayList<>();
        if (context == null || !hasCalendarPermission(context)) {
            return eventList;
        }

        final Cursor cursor = Instances.query(context.getContentResolver(), FULL_COLUMNS, startTime, endTime);
        if (cursor == null) {
            return eventList;
        }

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); ++i) {
            final boolean allDay = cursor.getInt(3) == 1;
            // Subtracting the caller's offset from all-day instance times moves them before the
            // overlap test, so the overlap is judged on the shifted times.
            final long eventStart = cursor.getLong(1) - (allDay ? timeOffset : 0);
            final long eventEnd = cursor.getLong(2) - (allDay ? timeOffset : 0);
            // This costs one extra provider query per row.
            final int color = loadCalendarColor(context, cursor.getInt(6));

            final CalendarEvent event = new CalendarEvent(cursor.getInt(0), cursor.getString(4), cursor.getString(5),
                    allDay, eventStart, eventEnd, color);
            /* keep only instances overlapping the requested range, once per event */
            if (((eventStart <= startTime && eventEnd > startTime)
                    || (eventStart < endTime && eventEnd >= endTime)
                    || (eventStart >= startTime && eventEnd <= endTime))
                    && !containsEventId(eventList, event.getId())) {
                event.setDescription(cursor.getString(8));
                event.setLocation(cursor.getString(5));
                event.setRecurrenceRule(cursor.getString(7));
                final CalendarAttendee organizer = new CalendarAttendee();
                organizer.setEmail(cursor.getString(9));
                event.setOrganizer(organizer);
                eventList.add(event);
            }

            cursor.moveToNext();
        }

        cursor.close();

        return eventList;
    }

    /**
     * Like queryInstances, but the provider filters to visible calendars, sorts by begin and caps
     * the result at maxEvents rows. There is no overlap filter or id dedup, so each recurring
     * instance becomes its own entry.
     */
    public static ArrayList<CalendarEvent> queryInstancesLimited(Context context, long startTime, long endTime,
            int timeOffset, int maxEvents) {
        final ArrayList<CalendarEvent> eventList = new ArrayList<>();
        if (context == null || !hasCalendarPermission(context)) {
            return eventList;
        }

        // The instances URI carries the range as two appended path segments, begin then end in
        // milliseconds.
        final Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startTime);
        ContentUris.appendId(builder, endTime);
        final Uri uri = builder.build();

        final Cursor cursor = context.getContentResolver().query(uri, FULL_COLUMNS, "visible = 1", null,
                "begin ASC LIMIT " + maxEvents);
        if (cursor == null) {
            return eventList;
        }

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); ++i) {
            final boolean allDay = cursor.getInt(3) == 1;
            final long eventStart = cursor.getLong(1) - (allDay ? timeOffset : 0);
            final long eventEnd = cursor.getLong(2) - (allDay ? timeOffset : 0);
            final int color = loadCalendarColor(context, cursor.getInt(6));

            final CalendarEvent event = new CalendarEvent(cursor.getInt(0), cursor.getString(4), cursor.getString(5),
                    allDay, eventStart, eventEnd, color);
            event.setDescription(cursor.getString(8));
            event.setLocation(cursor.getString(5));
            event.setRecurrenceRule(cursor.getString(7));
            final CalendarAttendee organizer = new CalendarAttendee();
            organizer.setEmail(cursor.getString(9));
            event.setOrganizer(organizer);
            eventList.add(event);

            cursor.moveToNext();
        }

        cursor.close();

        return eventList;
    }

    /**
     * Linear scan, so building a list of n events costs about n²/2 id comparisons.
     */
    private static boolean containsEventId(ArrayList<CalendarEvent> list, int id) {
        boolean contains = false;
        for (int i = 0; i < list.size(); ++i) {
            if (id == list.get(i).getId()) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Looks up the calendar's colour in the calendars table and converts it to a Color int; a null
     * context or missing permission returns calendarId unchanged.
     */
    private static int loadCalendarColor(Context context, int calendarId) {
        if (context == null || !hasCalendarPermission(context)) {
            return calendarId;
        }
        Cursor calCursor = context.getContentResolver().query(
                Uri.parse("content://com.android.calendar/calendars"), new String[]{"calendar_color"},
                "_id = " + calendarId, null, null);
        if (calCursor != null) {
            String colorString = calCursor.moveToFirst() ? calCursor.getString(0) : null;
            calCursor.close();

            if (colorString == null) {
                colorString = "0";
            }

            int color;
            try {
                // Parses the column as a signed decimal value and rebuilds it as hex. Example:
                // "-16776961" parses to -16776961, toHexString gives "ff0000ff", and
                // parseColor("#ff0000ff") yields opaque blue.
                color = Integer.parseInt(colorString);
                /* reinterpret the value as a hex color string */
                color = Color.parseColor("#" + Integer.toHexString(color));
            } catch (IllegalArgumentException nfe) {
                color = 0;
            }
            return color;

        }
        return calendarId;
    }

    /**
     * Advances the cursor past instances that end before startTime and reports whether the current
     * instance overlaps startTime to endTime. The walk relies on rows arriving in ascending begin
     * order.
     */
    private static boolean hasEventInRange(Cursor cursor, long startTime, long endTime) {
        // One offset, taken at the end of the range, is applied to every all-day row checked in
        // this call.
        final int timeZoneOffset = Calendar.getInstance().getTimeZone().getOffset(endTime);

        // Returning true or false leaves the cursor on the current row, so the same instance is
        // tested again for the next day and a multi-day instance marks every day it spans.
        while (cursor != null && !cursor.isAfterLast()) {
            final boolean allDay = cursor.getInt(3) == 1;
            final long offset = allDay ? timeZoneOffset : 0;

            final long eventBegin = cursor.getLong(1) - offset;
            final long eventEnd = cursor.getLong(2) - offset;

            // Example: an all-day event on 1 March ends at 2 March 00:00 local time. For the 2
            // March range its end equals startTime, so it is neither before the range nor reaching
            // its end. The event is skipped rather than marking the following day.
            if (eventBegin < startTime) {
                /* event is before view range */
                if (eventEnd < startTime) {
                    /* event is before view range (this event ends too soon) */
                    cursor.moveToNext();
                    /* next event: try again */
                } else if (eventEnd >= endTime || !allDay) {
                    /* event is in view range */
                    return true;
                } else {
                    /* all day event ends within the view range */
                    cursor.moveToNext();
                    /* next event: try again */
                }
            } else {
                /* event starts in view range */
                if (eventBegin < endTime) {
                    /* event is in view range */
                    return true;
                }
                /* event is after view range */
                return false;
            }
        }

        return false;
    }

    /**
     * Fills in the organizer's name and contact id, first from a matching attendee, then with a
     * fixed name for group calendars, and finally via the contacts provider by email; the first
     * two steps return as soon as they apply.
     */
    private static void resolveAttendeeContact(Context context, CalendarEvent event) {
        /* Try to query the contact database: */
        final CalendarAttendee owner = event.getOrganizer();
        if (owner == null || copyAttendeeFromList(event.getAttendees(), owner)) {
            return;
        }

        if (owner.getDisplayName().contains("group.calendar.google.com")) {
            owner.setName("Google Calendar");
            return;
        }

        if (context == null || !hasContactsPermission(context)) {
            return;
        }

        final String[] projection = {ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID};

        final String selection = ContactsContract.CommonDataKinds.Email.DATA1 + " = ?";
        // String.valueOf turns a null email into the text "null" rather than passing null as a
        // selection argument.
        final String[] selectionArgs = {String.valueOf(owner.getEmail())};

        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection, selection, selectionArgs, null);

        /* resolve contact name: */
        if (cursor != null && cursor.moveToFirst()) {
            owner.setContactId(cursor.getInt(0));
            final boolean sortByGivenName = !PrefManager.getInstance(context).isContactsSortingByGivenName();
            final String[] nameProjection = {sortByGivenName ? ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE
                    : ContactsContract.Contacts.DISPLAY_NAME};
            // The second query reads the chosen display-name column of the contact row whose id
            // was just found.
            final String nameSelection = ContactsContract.Contacts._ID + " = " + owner.getContactId();
            // The email cursor is closed before the variable is reused for the name query; the
            // final close below handles whichever cursor is still open.
            cursor.close();

            cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, nameProjection, nameSelection, null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                owner.setName(cursor.getString(0));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Compares the attendee's display name with each candidate's email and, on the first hit,
     * copies name and contact id onto the attendee; returns false for null inputs or no match.
     */
    private static boolean copyAttendeeFromList(ArrayList<CalendarAttendee> attendees, CalendarAttendee attendee) {
        if (attendees == null || attendee == null) {
            return false;
        }

        for (CalendarAttendee candidate : attendees) {
            if (attendee.getDisplayName().equals(candidate.getEmail())) {
                attendee.setName(candidate.getDisplayName());
                attendee.setContactId(candidate.getContactId());
                return true;
            }
        }
        return false;
    }

    private static CalendarAttendee findAttendeeByEmail(ArrayList<CalendarAttendee> attendees, String email) {
        for (CalendarAttendee attendee : attendees) {
            // Case-insensitive, matching the lower() comparison in the contacts query; with
            // duplicate emails only the first attendee is returned and filled.
            if (attendee.getEmail() != null && attendee.getEmail().equalsIgnoreCase(email)) {
                return attendee;
            }
        }
        return null;
    }

    /**
     * Always replaces the event's attendee list, with an empty one when there is no context or
     * calendar permission, and then resolves the organizer either way.
     */
    public static void loadAttendees(Context context, CalendarEvent event) {
        ArrayList<CalendarAttendee> eventAttendees = new ArrayList<>();
        if (context != null && hasCalendarPermission(context)) {
            final ContentResolver contentResolver = context.getContentResolver();

            eventAttendees = queryAttendees(event, contentResolver);

            if (!eventAttendees.isEmpty()) {
                fillAttendeeContacts(context, eventAttendees, contentResolver);
            }
        }
        // Must come before resolveAttendeeContact, which reads event.getAttendees() to find the
        // organizer's details.
        event.setAttendees(eventAttendees);
        resolveAttendeeContact(context, event);
    }

    /**
     * Resolves contact id and name for all attendees in one query by matching their emails
     * case-insensitively; several rows for the same email overwrite each other, so the last row
     * wins.
     */
    private static void fillAttendeeContacts(Context context, ArrayList<CalendarAttendee> attendees,
            ContentResolver contentResolver) {
        if (attendees == null || attendees.isEmpty() || contentResolver == null
                || !hasContactsPermission(context)) {
            return;
        }

        final boolean sortByGivenName = !PrefManager.getInstance(context).isContactsSortingByGivenName();
        final String[] projection = {ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA1,
                sortByGivenName ? ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE
                        : ContactsContract.Contacts.DISPLAY_NAME};

        final StringBuilder selection = new StringBuilder()
                .append("lower(")
                .append(ContactsContract.CommonDataKinds.Email.DATA1)
                .append(") IN (");
        final ArrayList<String> selectionArgs = new ArrayList<>();

        for (CalendarAttendee attendee : attendees) {
            selection.append("lower(?), ");
            selectionArgs.add(String.valueOf(attendee.getEmail()));
        }
        // For two attendees the builder holds "lower(data1) IN (lower(?), lower(?), ". Cutting
        // from the last comma and appending ")" gives "... IN (lower(?), lower(?))". The
        // empty-list guard above keeps at least one placeholder.
        selection.delete(Math.max(1, selection.lastIndexOf(",")), selection.length())
                .append(")");

        final Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection,
                selection.toString(), selectionArgs.toArray(new String[0]), null);
        if (cursor == null) {
            return;
        }

        // Positions the cursor before the first row so that moveToNext in the loop visits row 0.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final CalendarAttendee attendee = findAttendeeByEmail(attendees, cursor.getString(1));
            if (attendee != null) {
                attendee.setContactId(cursor.getInt(0));
                attendee.setName(cursor.getString(2));
            }
        }

        cursor.close();
    }

    /**
     * Reads the name and email of every attendee row of the event in provider order; contact id is
     * left unset here.
     */
    private static ArrayList<CalendarAttendee> queryAttendees(CalendarEvent event, ContentResolver contentResolver) {
        final ArrayList<CalendarAttendee> eventAttendees = new ArrayList<>();
        if (event == null || contentResolver == null) {
            return eventAttendees;
        }
        final String[] projection = {Attendees.EVENT_ID, Attendees.ATTENDEE_NAME, Attendees.ATTENDEE_EMAIL};
        final String where = Attendees.EVENT_ID + " = " + event.getId();

        final Cursor cursor = contentResolver.query(Attendees.CONTENT_URI, projection, where, null, null);
        if (cursor == null) {
            return eventAttendees;
        }

        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final CalendarAttendee attendee = new CalendarAttendee();
            attendee.setEmail(cursor.getString(2));
            attendee.setName(cursor.getString(1));
            eventAttendees.add(attendee);
        }

        cursor.close();

        return eventAttendees;
    }

    /**
     * Runtime permission check; every calendar query in this class is gated by it, and contacts
     * queries by hasContactsPermission.
     */
    private static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /* class CalendarQueries */
}
