/*
 * Shows one calendar event as rows: time and date, location, attendees, organizer and description.
 * The event is read from the arguments once and kept in a field of the retained instance, so a
 * recreated view rebinds the same event. Each bind method enables its row and registers this
 * fragment as the click listener only when the row has something to act on. onClick dispatches by
 * row id to navigation, the contact callback, the attendee list or the notes view, and opens notes
 * only while the vehicle data does not report movement.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarQueries;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import java.util.Calendar;
import java.util.Date;

import unnamed.BaseActivity;
import unnamed.ListenerException;
import unnamed.VehicleDataKeys;
import android.support.v4.text.BidiFormatter;

/**
 * Displays details of a {@link CalendarEvent}.<br>
 * <br>
 * To be fit into the UI of the calendar app the creator needs to provide an enclosing
 * Activity implementing the {@link CalendarFragmentActionCallback} interface steering the behavior.
 */
public class EventDetailsFragment extends BaseCalendarFragment implements View.OnClickListener {

    /**
     * Set on the first view creation and kept across configuration changes by the retained
     * instance.
     */
    private CalendarEvent event;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the event field, so later onCreateView calls skip the
        // arguments.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.calendar_event_details, container, false);

        if (event == null) {
            event = (CalendarEvent) getArguments().getParcelable("com.bosch.myspin.calendar.EVENT");
        }

        // Every binder reads the event field, so it must be assigned above before these calls.
        bindTimeRow(result.findViewById(R.id.row_time));
        bindLocationRow(result.findViewById(R.id.row_location));
        bindAttendeesRow(result.findViewById(R.id.row_attendees));
        bindCalendarRow(result.findViewById(R.id.row_organizer));
        bindDescriptionRow(result.findViewById(R.id.row_description));

        return result;
    }

    /**
     * binds the event time information into the given view
     *
     * @param row the row displaying event time information
     */
    private void bindTimeRow(View row) {
        TextView timeView = (TextView) row.findViewById(R.id.detail_time);
        TextView dateView = (TextView) row.findViewById(R.id.detail_date);

        boolean multiDay;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getStartMillis());
        Calendar end = Calendar.getInstance();
        // An all-day event ends at the following midnight, which is not one of its days.
        end.setTimeInMillis(event.isAllDay() ? event.getEndMillis() - 1 : event.getEndMillis());
        // An all-day event from one midnight to the next has end - 1 ms on its start day, so
        // multiDay is false; a timed event crossing midnight is true.
        multiDay = !DateFormatProvider.isSameDay(start, end);

        Activity activity = getActivity();
        // Falls back to 24-hour format while no activity is attached.
        boolean is24Hour = true;
        if (activity != null) {
            is24Hour = DateFormat.is24HourFormat(activity);
        }

        if (!event.isAllDay()) {
            // A timed event spanning days shows the full date-time range in the time view and
            // hides the date view.
            if (multiDay) {
                // multi-day event displaying start and end date
                timeView.setText(DateFormatProvider.getDateTimeFormat(is24Hour)
                        .format(new Date(event.getStartMillis())) + " - "
                        + DateFormatProvider.getDateTimeFormat(is24Hour)
                        .format(new Date(event.getEndMillis())));
                dateView.setVisibility(View.GONE);
            } else {
                // A timed event within one day shows the long date, and the time view shows only
                // the start and end times.
                dateView.setText(BidiFormatter.getInstance()
                        .unicodeWrap(DateFormatProvider.getLongDateFormat().format(new Date(event.getStartMillis()))));
                timeView.setText(DateFormatProvider.getTimeFormat(is24Hour)
                        .format(new Date(event.getStartMillis()))
                        + " - "
                        + DateFormatProvider.getTimeFormat(is24Hour)
                        .format(new Date(event.getEndMillis())));
            }
        } else {
            // Handling all-day events.
            timeView.setText(R.string.all_day);
            if (multiDay) {
                // The range ends at the adjusted end, so a two-day all-day event shows its real
                // last day rather than the following day.
                dateView.setText(BidiFormatter.getInstance()
                        .unicodeWrap(DateFormatProvider.getDateFormat().format(new Date(event.getStartMillis()))
                                + " - "
                                + DateFormatProvider.getDateFormat().format(end.getTime())));
            } else {
                dateView.setText(BidiFormatter.getInstance()
                        .unicodeWrap(DateFormatProvider.getLongDateFormat().format(new Date(event.getStartMillis()))));
            }
        }

        // apply primary font
        TypefaceHelper.applyPrimaryFont(getActivity(), timeView, dateView);
    }

    /**
     * binds the view containing location information into the given view, configuring start navigation if clicked
     *
     * @param row the row displaying event location information
     */
    private void bindLocationRow(View row) {
        ((ImageView) row.findViewById(R.id.row_icon)).setImageResource(R.drawable.ic_location);

        TextView locationView = (TextView) row.findViewById(R.id.row_text);
        locationView.setText(BidiFormatter.getInstance().unicodeWrap(event.getLocation()));

        // MAX_VALUE stays in place if the query throws, so a failed query leaves the row disabled.
        int count = Integer.MAX_VALUE;
        try {
            count = MySpinFacade.getInstance().getNavigationCapability();
        } catch (ListenerException e) {
            Log.e(TAG, "Could not get navigation capability state from MySpinSdk!", e);
        }

        // The row becomes clickable only for a non-blank location and a capability value of
        // exactly 0; otherwise only the text is disabled and no listener is set.
        if (event.getLocation() != null && !event.getLocation().trim().equals("") && count == 0) {
            locationView.setEnabled(true);
            row.setEnabled(true);
            row.setOnClickListener(this);
        } else {
            locationView.setEnabled(false);
        }

        TypefaceHelper.applyPrimaryFont(getActivity(), locationView);
    }

    /**
     * binds the view containing attendee information into the given view, configuring attendee list activation if clicked
     *
     * @param row the row displaying attendees invited to this event
     */
    private void bindAttendeesRow(View row) {
        ((ImageView) row.findViewById(R.id.row_icon)).setImageResource(R.drawable.ic_attendees);

        TextView attendeesView = (TextView) row.findViewById(R.id.row_text);
        // This runs on every view creation, before the attendees are read below.
        CalendarQueries.loadAttendees(getActivity(), event);

        String attendees = "";
        if (event.getAttendees() != null) {
            // A java.util list's toString such as "[A, B]" becomes "A, B" once the first "[" is
            // removed and the text is cut at the last "]". An empty list gives "".
            String attendeesString = event.getAttendees().toString();
            attendeesString = attendeesString.replaceFirst("\\[", "");
            attendeesString = attendeesString.substring(0, attendeesString.lastIndexOf("]")).trim();

            attendees = attendeesString;
        }

        attendeesView.setText(BidiFormatter.getInstance().unicodeWrap(attendees));

        // An empty attendee string leaves the row without a click listener.
        if (!attendees.isEmpty()) {
            attendeesView.setEnabled(true);
            row.setEnabled(true);
            row.setOnClickListener(this);
        }

        TypefaceHelper.applyPrimaryFont(getActivity(), attendeesView);
    }

    /**
     * binds the view containing the organizer into the given view, configuring contact activation if clicked
     *
     * @param row the row displaying the organizer
     */
    private void bindCalendarRow(View row) {
        ((ImageView) row.findViewById(R.id.row_icon)).setImageResource(R.drawable.ic_organizer);

        TextView calendarView = (TextView) row.findViewById(R.id.row_text);

        if (event.getOrganizer() != null) {
            // Only an organizer with a positive contact id makes the row clickable; otherwise the
            // name is shown greyed out.
            if (event.getOrganizer().getContactId() > 0) {
                // mark row as enabled and store the contact id
                row.setEnabled(true);
                row.setOnClickListener(this);
                // The contact id is stored as the text view's tag; onClick reads the id from the
                // event instead.
                calendarView.setTag(event.getOrganizer().getContactId());
                calendarView.setEnabled(true);
            } else {
                // no associated contact: nothing to do
                calendarView.setEnabled(false);
            }

            // With a null organizer no text is set and the row stays unclickable.
            calendarView.setText(BidiFormatter.getInstance().unicodeWrap(event.getOrganizer().getDisplayName()));
        }

        // apply primary font
        TypefaceHelper.applyPrimaryFont(getActivity(), calendarView);
    }

    /**
     * Description row; clicking it opens the notes view, subject to the vehicle check in onClick.
     */
    private void bindDescriptionRow(View row) {
        ((ImageView) row.findViewById(R.id.row_icon)).setImageResource(R.drawable.ic_description);

        TextView descriptionView = (TextView) row.findViewById(R.id.row_text);
        descriptionView.setText(BidiFormatter.getInstance().unicodeWrap(event.getDescription()));

        // A blank or null description leaves the row unclickable.
        if (event.getDescription() != null && !event.getDescription().trim().equals("")) {
            descriptionView.setEnabled(true);
            row.setEnabled(true);
            row.setOnClickListener(this);
        }

        TypefaceHelper.applyPrimaryFont(getActivity(), descriptionView);
    }

    @Override
    public void onClick(View v) {
        // Dispatch uses the clicked view's id, which is the id of the row the listener was set on
        // in the binders.
        if (v.getId() == R.id.row_location) {
            // location row is clicked
            if (event.getLocation() != null && !event.getLocation().trim().equals("")) {
                // Only the location text is passed to navigation; every other argument is null.
                BaseActivity.startNavigation(null, null, event.getLocation(),
                        null, null, null, null);
            }
        } else if (v.getId() == R.id.row_organizer) {
            // organizer row is clicked
            if (event.getOrganizer() != null) {
                // Passes true as the isFromCalendar flag, unlike the attendee list, which passes
                // false.
                callback.openContact(event.getOrganizer().getContactId(), true);
            }
        } else if (v.getId() == R.id.row_attendees) {
            // The attendee row only reaches here when the list string was non-empty, and the
            // callback check guards a detached activity.
            if (event.getAttendees() != null && callback != null) {
                callback.openAttendees();
            }
        } else if (v.getId() == R.id.row_description) {
            VehicleData vehicleData = null;
            try {
                // If the query throws, the click is ignored and notes are not opened.
                vehicleData = MySpinFacade.getInstance().getVehicleData(VehicleDataKeys.VEHICLE_DATA_KEY_IS_MOVING);
            } catch (ListenerException e) {
                Log.e(TAG, "Could not get VehicleData from MySpinSdk!", e);
                return;
            }

            boolean isMoving = false;
            // When the data has a "status" key, or lacks a "value" key, isMoving stays false and
            // notes may open.
            if (vehicleData != null && !vehicleData.containsKey("status")) {
                if (vehicleData.containsKey("value")) {
                    // The stored value is unboxed as a Boolean.
                    isMoving = (Boolean) vehicleData.getValue("value");
                }
            }

            // only react if the vehicle is not moving
            if (callback != null && !isMoving) {
                // Notes open only when the callback exists and the vehicle is not reported as
                // moving.
                callback.openNotes();
            }
        }
    }
}
