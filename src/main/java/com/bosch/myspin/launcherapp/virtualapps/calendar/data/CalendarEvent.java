/*
 * Holds one calendar event instance and its attendees, and can travel in a parcel. Id, title, the
 * all-day flag, the times and the color are fixed at construction. Location, description,
 * recurrence rule, organizer and attendees are set later. getTimeLabel works out the short time
 * text for a given day from the start and end times.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One instance of a calendar event.
 */
public class CalendarEvent implements Parcelable {

    private final int id;
    private final String title;
    private String location;
    private final boolean allDay;
    private final long startMillis;
    private final long endMillis;
    private final int color;
    private String description;
    private String recurrenceRule;
    private CalendarAttendee organizer;
    /**
     * Starts as an empty list, and setAttendees turns null into an empty list.
     */
    private ArrayList<CalendarAttendee> attendees = new ArrayList<>();

    public CalendarEvent(int id, String title, String location, boolean allDay, long startMillis, long endMillis, int color) {
        this.id = id;
        // A null title becomes "", so this constructor never stores a null title.
        this.title = (title == null) ? "" : title;
        this.location = location;
        this.allDay = allDay;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.color = color;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * made to the other as well.
     */
    protected CalendarEvent(Parcel in) {
        id = in.readInt();
        title = in.readString();
        location = in.readString();
        allDay = in.readInt() != 0;
        startMillis = in.readLong();
        endMillis = in.readLong();
        color = in.readInt();
        description = in.readString();
        recurrenceRule = in.readString();
        // The class loader is passed so that the nested attendee can be created from the parcel.
        organizer = in.readParcelable(CalendarAttendee.class.getClassLoader());
        attendees = in.createTypedArrayList(CalendarAttendee.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public CalendarAttendee getOrganizer() {
        return organizer;
    }

    public void setOrganizer(CalendarAttendee organizer) {
        this.organizer = organizer;
    }

    public ArrayList<CalendarAttendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(ArrayList<CalendarAttendee> attendees) {
        this.attendees = (attendees == null) ? new ArrayList<CalendarAttendee>() : attendees;
    }

    /**
     * The time label of the event on the given day: empty for all-day events and for events that
     * cover the whole day, the start time for events starting that day, otherwise the end time.
     */
    public String getTimeLabel(Calendar day, boolean is24HourFormat) {
        if (allDay) {
            return "";
        }
        // Works on a copy so the caller's Calendar stays unchanged; the copy is moved to midnight
        // of the same day.
        Calendar dayStart = (Calendar) day.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        Calendar dayEnd = (Calendar) dayStart.clone();
        // Adding one calendar day, instead of 24 hours of milliseconds, keeps dayEnd at the next
        // midnight on days with a daylight-saving change.
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        // An event that starts at or before midnight and ends at or after the next midnight covers
        // the whole day. For example, 8 pm the day before until 1 am the day after shows no time.
        if (startMillis <= dayStart.getTimeInMillis() && endMillis >= dayEnd.getTimeInMillis()) {
            return "";
        }
        // An event that starts on or after this day's midnight shows its start time; one that
        // began earlier shows its end time. For example, 10 pm the day before until 1:30 gives
        // 1:30, and 9:00 until 10:00 gives 9:00.
        long shown = (startMillis >= dayStart.getTimeInMillis()) ? startMillis : endMillis;
        // The format is picked by is24HourFormat and applied to the epoch milliseconds of the
        // chosen time.
        return DateFormatProvider.getTimeFormat(is24HourFormat).format(shown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(location);
        dest.writeInt(allDay ? 1 : 0);
        dest.writeLong(startMillis);
        dest.writeLong(endMillis);
        dest.writeInt(color);
        dest.writeString(description);
        dest.writeString(recurrenceRule);
        dest.writeParcelable(organizer, flags);
        dest.writeTypedList(attendees);
    }

    public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
        @Override
        public CalendarEvent createFromParcel(Parcel in) {
            return new CalendarEvent(in);
        }

        @Override
        public CalendarEvent[] newArray(int size) {
            return new CalendarEvent[size];
        }
    };
}
