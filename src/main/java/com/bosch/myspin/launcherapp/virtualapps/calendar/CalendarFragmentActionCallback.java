package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;

/**
 * Interface to register a callback for calendar element actions which aren't restricted to the
 * local UI of the calendar fragments.
 */
interface CalendarFragmentActionCallback {

    /**
     * Displays attendee list of currently visible event
     */
    void openAttendees();

    /**
     * Displays information of the given contact.
     *
     * @param contactId the id of the contact to display
     * @param isFromCalendar flag passed along with the contact id
     */
    void openContact(int contactId, boolean isFromCalendar);

    /**
     * Called by EventDetailsFragment when the description row is clicked and the vehicle is not
     * reported as moving.
     */
    void openNotes();

    /**
     * ContactDetailsFragment passes its pending key here as the name.
     */
    void openContactByName(String name);

    void openEvent(CalendarEvent event);

    void closeDetails();

    /**
     * @param dayMillis point in time in milliseconds to be displayed
     */
    void showDayMillis(long dayMillis);

    /**
     * @param day id of the day to be opened
     */
    void openCalendarDay(int day);

    /**
     * Triggers actions necessary to enable/disable swiping in the main container view.
     *
     * @param isEnabled <code>true</code> to activate swipe, <code>false</code> to lock the swipe
     */
    void setSwipeEnabled(boolean isEnabled);
}
