/*
 * Mutable holder of an attendee's contact id, name and email that can travel in a parcel. The
 * parcel constructor must read contactId, name and email in the same order writeToParcel writes
 * them.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendee or the organizer of a calendar event, with the contact it was matched to.
 */
public class CalendarAttendee implements Parcelable {

    /**
     * Stays 0 until setContactId is called.
     */
    private int contactId;
    private String name;
    private String email;

    public CalendarAttendee() {
    }

    protected CalendarAttendee(Parcel in) {
        contactId = in.readInt();
        name = in.readString();
        email = in.readString();
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the name, or the email address while there is no name
     */
    public String getDisplayName() {
        // An empty name counts as missing, so a name of "" falls back to the email. When both name
        // and email are null, the result is "", never null.
        return (name != null && !name.isEmpty()) ? name : (email == null ? "" : email);
    }

    @Override
    public String toString() {
        // Returns the display name, so string conversion shows the same text as getDisplayName.
        return getDisplayName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contactId);
        dest.writeString(name);
        dest.writeString(email);
    }

    public static final Creator<CalendarAttendee> CREATOR = new Creator<CalendarAttendee>() {
        @Override
        public CalendarAttendee createFromParcel(Parcel in) {
            return new CalendarAttendee(in);
        }

        @Override
        public CalendarAttendee[] newArray(int size) {
            return new CalendarAttendee[size];
        }
    };
}
