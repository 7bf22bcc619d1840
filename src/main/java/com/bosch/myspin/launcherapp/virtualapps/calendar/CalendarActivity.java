/*
 * Hosts the calendar screen: one container shows agenda, month, event details, attendees, notes or
 * contact details, and the header (title, today, date and back buttons, color bar) follows
 * whichever is active. The static fields selectedDate, selectedEvent and viewMode are shared
 * across activity instances, so a recreated activity returns to the last view; resetState clears
 * them on first launch or when the connection drops. On resume, intent extras or the saved
 * viewMode choose a view through switchView. Each open method sets viewMode, replaces the fragment
 * and then calls openCalendarDay, which sets the title and calls updateViews for buttons, color
 * bar and title padding. A vehicle-data listener moves from the notes view back to the event view.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;

import java.util.Calendar;

import unnamed.BaseActivity;
import unnamed.DialogRegistratorCallback;
import unnamed.ListenerException;
import android.support.v4.text.BidiFormatter;
import unnamed.VehicleDataKeys;
import unnamed.VehicleDataUpdateListener;

/**
 * Activity handling calendar actions
 *
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener,
        com.bosch.myspin.launcherapp.virtualapps.calendar.CalendarFragmentActionCallback,
        com.bosch.myspin.launcherapp.virtualapps.contacts.ContactsFragmentActionCallback,
        DialogRegistratorCallback {

    /**
     * View mode codes stored in viewMode; switchView, openCalendarDay, updateViews and
     * handleBackPress all branch on them, and handleBackPress maps each mode to the one it returns
     * to.
     */
    private static final int AGENDA_VIEW = 0;
    private static final int DAY_VIEW = 1;
    private static final int EVENT_VIEW = 2;
    private static final int ATTENDEE_VIEW = 3;
    private static final int NOTES_VIEW = 4;
    private static final int CONTACT_VIEW_FROM_CALENDAR = 5;
    private static final int CONTACT_VIEW_FROM_ATTENDEE_LIST = 6;

    /** The calendar instance to handle date actions */
    private static volatile Calendar selectedDate = Calendar.getInstance();

    /** The {@link CalendarEvent} instance selected by the user */
    private static CalendarEvent selectedEvent;

    private TextView dateButton;
    private TextView todayButton;
    private ImageView backButton;
    private TextView titleView;
    private View colorBar;
    /**
     * AGENDA_VIEW shows agendaFragment and DAY_VIEW shows monthFragment. Both instances are reused
     * across switches.
     */
    private AgendaFragment agendaFragment = new AgendaFragment();
    private MonthFragment monthFragment = new MonthFragment();
    /**
     * Static and starting at AGENDA_VIEW (0), so it outlives the activity; onResume passes it to
     * switchView to restore the last screen.
     */
    private static int viewMode = 0;
    private com.bosch.myspin.launcherapp.virtualapps.contacts.PhoneCallDelegate contactsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // stateFlag comes from the READ_CALENDAR check in initViews; without permission only the
        // permission layout is set, so the header views and contactsManager stay null and onStart,
        // onResume and onStop skip their work.
        if (stateFlag) {
            setContentView(R.layout.calendar_layout);
            contactsManager = new com.bosch.myspin.launcherapp.virtualapps.contacts.PhoneCallDelegate(this);
            // A first launch starts from a clean state instead of the static selection left by an
            // earlier instance.
            if (recordFirstLaunch()) {
                resetState();
            }

            dateButton = (TextView) findViewById(R.id.dateButton);
            todayButton = (TextView) findViewById(R.id.todayButton);
            backButton = (ImageView) findViewById(R.id.backButton);

            dateButton.setOnClickListener(this);
            todayButton.setOnClickListener(this);
            backButton.setOnClickListener(this);

            // The title padding is derived from the positions of these three buttons, so any
            // change to their bounds recomputes it.
            todayButton.addOnLayoutChangeListener(this);
            dateButton.addOnLayoutChangeListener(this);
            backButton.addOnLayoutChangeListener(this);

            titleView = (TextView) findViewById(R.id.titleView);
            colorBar = findViewById(R.id.colorBar);

            com.bosch.myspin.common.ui.TypefaceHelper.applyPrimaryFont(this, titleView, todayButton, dateButton);
            DateFormatProvider.applyDefaultHeight(findViewById(R.id.headerView));

            registerVehicleListener();
        } else {
            setContentView(R.layout.permission_layout);
        }
    }

    /**
     * Clears the static scroll positions kept by the fragments and the static selection, leaving
     * agenda view on the current date with no event.
     */
    private void resetState() {
        AgendaFragment.resetScroll();
        AttendeeListFragment.resetScrollPosition();
        NotesFragment.resetScroll();

        selectedEvent = null;
        selectedDate = Calendar.getInstance();
        viewMode = 0;

        ContactDetailsFragment.resetSelection();
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        // Reset runs before the base handling so the next session starts in agenda view.
        if (!connected) {
            resetState();
        }
        super.onConnectionStateChanged(connected);
    }


    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Stored so that onResume reads the extras of the newest intent instead of the one that
        // first started the activity.
        setIntent(newIntent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (stateFlag) {
            contactsManager.startListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (stateFlag) {
            // An event extra wins over a date extra; each extra is removed once used so a later
            // resume falls through to switchView(viewMode) instead of reopening the same event or
            // date.
            if (getIntent().hasExtra("com.bosch.myspin.CALENDAR_EVENT")) {
                selectedEvent = getIntent().getParcelableExtra("com.bosch.myspin.CALENDAR_EVENT");
                getIntent().removeExtra("com.bosch.myspin.CALENDAR_EVENT");
                Calendar cal = Calendar.getInstance();
                // The selected date becomes the event's start, so going back from the event shows
                // the agenda for that day.
                cal.setTimeInMillis(selectedEvent.getStartMillis());
                selectedDate = cal;
                switchView(EVENT_VIEW);
            } else if (getIntent().hasExtra("com.bosch.myspin.CALENDAR_DATE")) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getIntent().getLongExtra("com.bosch.myspin.CALENDAR_DATE",
                        cal.getTimeInMillis()));
                selectedDate = cal;
                getIntent().removeExtra("com.bosch.myspin.CALENDAR_DATE");
                switchView(AGENDA_VIEW);
            } else {
                switchView(viewMode);
            }

            // Leave the notes view when the current vehicle data is valid
            com.bosch.myspin.serversdk.vehicledata.VehicleData vehicleData = null;
            try {
                vehicleData = MySpinFacade.getInstance().getVehicleData(VehicleDataKeys.VEHICLE_DATA_KEY_IS_MOVING);
            } catch (ListenerException e) {
                Log.e("MySpin:CalendarFragAct", "Could not get VehicleData from MySpinSdk!", e);
            }
            // vehicleData stays null when the query throws; the notes view is left only if the
            // data is judged valid and an event is still selected.
            if (isVehicleDataValid(vehicleData)
                    && viewMode == NOTES_VIEW && selectedEvent != null) {
                openEvent(selectedEvent);
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stateFlag) {
            contactsManager.stopListening();
        }
    }

    @Override
    protected void initViews() {
        // Check for calendar permission
        stateFlag = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Change the current view of the activity and set the corresponding fragments
     * @param toViewMode The new view mode
     */
    private void switchView(int toViewMode) {

        // Custom animations are set only between agenda and day view: agenda to day enters from
        // the right side, day to agenda the reverse. The transaction is committed only in the
        // agenda and day cases; the other cases commit their own.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (viewMode == DAY_VIEW && toViewMode == AGENDA_VIEW) {
            ft.setCustomAnimations(R.animator.calendar_enter_reverse, R.animator.exit_to_right);
        } else if (viewMode == AGENDA_VIEW && toViewMode == DAY_VIEW) {
            ft.setCustomAnimations(R.animator.calendar_enter, R.animator.exit_to_left);
        }

        // Every mode except DAY_VIEW needs a selected event, so without one the target falls back
        // to agenda. Example: viewMode NOTES_VIEW after resetState cleared the event ends up as
        // AGENDA_VIEW.
        viewMode = toViewMode;
        if (selectedEvent == null && viewMode != DAY_VIEW) {
            viewMode = AGENDA_VIEW;
        }

        Fragment f;

        switch (viewMode) {
            case AGENDA_VIEW:
            case DAY_VIEW:

                if (viewMode == AGENDA_VIEW) {
                    f = agendaFragment;
                } else {
                    f = monthFragment;
                }
                // The agenda and month fragments are reused, so the existing argument bundle is
                // updated in place and arguments are set only on first use, which passes the
                // current date each time.
                Bundle extDay = f.getArguments();
                if (extDay == null) {
                    extDay = new Bundle();
                    f.setArguments(extDay);
                }
                extDay.putLong("com.bosch.myspin.calendar.DATE", selectedDate.getTimeInMillis());
                ft.replace(R.id.fragmentContainer, f).commit();
                // Passes the current mode, so the title and buttons are always refreshed.
                openCalendarDay(viewMode);
                break;

            case EVENT_VIEW:
                openEvent(selectedEvent);
                break;

            case ATTENDEE_VIEW:
                openAttendees();
                break;

            case NOTES_VIEW:
                openNotes();
                break;

            case CONTACT_VIEW_FROM_CALENDAR:
            case CONTACT_VIEW_FROM_ATTENDEE_LIST:
                // Opens contact details without a contact id argument, unlike openContact.
                showContactList();
                break;
        }

    }

    /**
     * Method to register a {@link VehicleDataUpdateListener} on vehicle data type 2, which
     * returns from the notes view to the event view when the vehicle data is valid.
     */
    private void registerVehicleListener() {
        // Reacts only to the is-moving key, and only while the notes view is showing.
        final VehicleDataUpdateListener listener = new VehicleDataUpdateListener() {
            @Override
            public void onVehicleData(long vehicleDataTypeInfo,
                    com.bosch.myspin.serversdk.vehicledata.VehicleData vehicleData) {

                if ((vehicleDataTypeInfo == VehicleDataKeys.VEHICLE_DATA_KEY_IS_MOVING) && isVehicleDataValid(vehicleData)
                        && viewMode == NOTES_VIEW) {
                    openEvent(selectedEvent);
                }
            }
        };
        registerVehicleDataListener(listener, 2L);
    }

    /**
     * Does nothing unless the caller's mode equals the current one, so calls for a view no longer
     * shown are ignored. Day view shows month and year of the month fragment's calendar, event
     * view the event title, attendee and notes views fixed strings. An empty title outside the
     * contact views falls back to the long date of selectedDate; agenda always takes this path.
     * Text is wrapped for bidirectional display.
     */
    @Override
    public void openCalendarDay(int viewMode) {
        if (viewMode == this.viewMode) {
            String title = "";

            switch (this.viewMode) {
                case AGENDA_VIEW:
                    break;
                case DAY_VIEW:
                    if (monthFragment != null) {
                        title = BidiFormatter.getInstance().unicodeWrap(DateFormatProvider.getMonthYearFormat()
                                .format(monthFragment.getCalendar().getTime()));

                    } else {
                        title = BidiFormatter.getInstance().unicodeWrap(DateFormatProvider.getMonthYearFormat()
                                .format(selectedDate.getTime()));
                    }

                    break;
                case EVENT_VIEW:
                    if (selectedEvent != null) {
                        title = BidiFormatter.getInstance().unicodeWrap(selectedEvent.getTitle());
                    }
                    break;
                case ATTENDEE_VIEW:
                    title = getString(R.string.attendeesTitle);
                    break;
                case NOTES_VIEW:
                    title = getString(R.string.notesTitle);
                    break;
                case CONTACT_VIEW_FROM_CALENDAR:
                    break;
                case CONTACT_VIEW_FROM_ATTENDEE_LIST:
                    break;
            }

            if ((title == null || title.trim().equals(""))
                    && (this.viewMode != CONTACT_VIEW_FROM_CALENDAR) && (this.viewMode != CONTACT_VIEW_FROM_ATTENDEE_LIST)) {
                title = BidiFormatter.getInstance().unicodeWrap(DateFormatProvider.getLongDateFormat().format(selectedDate.getTime()));
            }
            titleView.setText(title);
            updateViews();
        }
    }

    @Override
    public void openContactByName(String name) {
        // Contact views leave the title empty in openCalendarDay; this sets the contact's name
        // instead.
        name = BidiFormatter.getInstance().unicodeWrap(name);
        titleView.setText(name);
        updateViews();
    }

    @Override
    public void showDayMillis(long millis) {
        // Changes the shared Calendar in place and does not refresh the header.
        selectedDate.setTimeInMillis(millis);
    }

    @Override
    public void openAttendees() {
        viewMode = ATTENDEE_VIEW;

        Fragment f = new AttendeeListFragment();
        Bundle ext = new Bundle();
        // selectedEvent must be non-null here; switchView guarantees this, direct callers must
        // too.
        ext.putParcelableArrayList("com.bosch.myspin.calendar.ATTENDEES", selectedEvent.getAttendees());
        f.setArguments(ext);
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, f).commit();
        openCalendarDay(viewMode);
    }

    @Override
    public void openEvent(CalendarEvent eventHolder) {
        // A new details fragment is created each time, with the event passed as a parcelable
        // argument.
        selectedEvent = eventHolder;
        viewMode = EVENT_VIEW;

        Fragment f = new EventDetailsFragment();
        Bundle ext = new Bundle();
        ext.putParcelable("com.bosch.myspin.calendar.EVENT", selectedEvent);
        f.setArguments(ext);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, f)
                .commit();
        openCalendarDay(viewMode);
    }

    @Override
    public void closeDetails() {
        switchView(AGENDA_VIEW);
    }

    @Override
    public void openNotes() {
        // Without an event or a description nothing changes: no fragment swap and no title update.
        if (selectedEvent != null && selectedEvent.getDescription() != null) {
            viewMode = NOTES_VIEW;
            Fragment f = new NotesFragment();
            Bundle ext = new Bundle();
            ext.putString("com.bosch.myspin.calendar.NOTES", selectedEvent.getDescription());
            f.setArguments(ext);
            getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, f).commit();
            openCalendarDay(viewMode);
        }

    }

    private void showContactList() {
        Fragment f = new ContactDetailsFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, f)
                .commit();
        openCalendarDay(viewMode);
    }

    @Override
    public void openContact(int contactId, boolean fromEvent) {
        // The flag records the source so handleBackPress returns to the event view or to the
        // attendee list.
        if (fromEvent) {
            viewMode = CONTACT_VIEW_FROM_CALENDAR;
        } else {
            viewMode = CONTACT_VIEW_FROM_ATTENDEE_LIST;
        }

        Fragment f = new ContactDetailsFragment();
        Bundle ext = new Bundle();
        ext.putInt("com.bosch.myspin.calendar.KEY_CALENDAR_CONTACT_DETAILS", contactId);
        f.setArguments(ext);
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, f).commit();
        openCalendarDay(viewMode);
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // The buttons exist only when stateFlag was true in onCreate.
        if (dateButton != null) {
            dateButton.setEnabled(enabled);
        }
        if (backButton != null) {
            backButton.setEnabled(enabled);
        }
    }

    @Override
    public void onBackRequested() {
        handleBackPress();
    }

    @Override
    public void onContactSelected(String name, String number) {
        contactsManager.callNumber(name, number);
    }

    @Override
    public void showFragment(com.bosch.myspin.launcherapp.virtualapps.contacts.ContactsBaseFragment fragment) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            handleBackPress();
        } else if (v.getId() == R.id.dateButton) {
            switchView(DAY_VIEW);
        } else if (v.getId() == R.id.todayButton) {
            // Replaces the selected date with now and pushes it to whichever reused fragments are
            // currently added; the header is not refreshed here.
            Calendar c = Calendar.getInstance();
            selectedDate = c;
            if (monthFragment != null && monthFragment.isAdded()) {
                monthFragment.setTimeMillis(selectedDate.getTimeInMillis());
            }
            if (agendaFragment != null && agendaFragment.isAdded()) {
                agendaFragment.setTimeMillis(selectedDate.getTimeInMillis());
            }
        }
    }

    private void updateViews() {
        // Agenda shows today and date buttons without back; other modes show back, and today only
        // in day view.
        if (viewMode == AGENDA_VIEW) {
            todayButton.setVisibility(View.VISIBLE);
            dateButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(viewMode == DAY_VIEW ? View.VISIBLE : View.GONE);
            dateButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        // Today is enabled when the selected date is not today, or in day view when the month
        // shown differs from the selected date's month. Example: selected date today and month
        // view scrolled to the next month gives enabled.
        boolean enable = !DateFormatProvider.isSameDay(Calendar.getInstance(), selectedDate);
        if (!enable && viewMode == DAY_VIEW && monthFragment != null) {
            enable = !DateFormatProvider.isSameMonth(selectedDate, monthFragment.getCalendar());
        }
        todayButton.setEnabled(enable);
        updateTitlePadding();
        if (selectedEvent != null && viewMode == EVENT_VIEW) {
            colorBar.setBackgroundColor(selectedEvent.getColor());
        } else {
            // Only the event view shows the event color; every other mode resets the bar to 0,
            // which is fully transparent.
            colorBar.setBackgroundColor(0);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateTitlePadding();
    }

    /**
     * Measures how much of each header side the buttons take, so the title can be centered when it
     * fits. Example LTR: width 1000, date button right edge 200, today left edge 850 gives padEnd
     * 200, padStart 150, mostPadding 200; a 500 px title fits (1000 > 900) and gets 200 on both
     * sides, a 700 px title does not and gets 200 left, 150 right.
     */
    private void updateTitlePadding() {
        float measuredTextWidth = titleView.getPaint().measureText(titleView.getText().toString());
        int totalWidth = ((View) titleView.getParent()).getWidth();
        int padEnd = 0;
        int padStart = 0;
        boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (isRtl) {
            // In RTL the back or date button sits on the right, so its left edge is converted
            // below into the width from there to the right edge.
            padStart = backButton.getLeft();
            if (dateButton.getVisibility() == View.VISIBLE) {
                padStart = dateButton.getLeft();
            }
            if (todayButton.getVisibility() == View.VISIBLE) {
                padEnd = todayButton.getRight();
            }
        } else {
            padEnd = backButton.getRight();
            if (dateButton.getVisibility() == View.VISIBLE) {
                padEnd = dateButton.getRight();
            }
            // With the today button hidden this start value becomes 0 after the subtraction below.
            padStart = totalWidth;
            if (todayButton.getVisibility() == View.VISIBLE) {
                padStart = todayButton.getLeft();
            }
        }
        padStart = totalWidth - padStart;

        int mostPadding = Math.max(padEnd, padStart);
        // Skipped until the parent has been laid out and has a width.
        if (totalWidth > 0) {
            if (totalWidth > measuredTextWidth + mostPadding * 2) {
                titleView.setPadding(mostPadding, titleView.getPaddingTop(), mostPadding,
                        titleView.getPaddingBottom());
            } else {
                // setPadding takes left then right, so padEnd is the left inset and padStart the
                // right one in both directions.
                titleView.setPadding(padEnd, titleView.getPaddingTop(), padStart,
                        titleView.getPaddingBottom());
            }

        }
    }

    private void handleBackPress() {
        switch (viewMode) {
            case AGENDA_VIEW:
                break;
            case DAY_VIEW:
            case EVENT_VIEW:
                // The event is cleared first, so the header color bar and later switches no longer
                // refer to it.
                selectedEvent = null;
                switchView(AGENDA_VIEW);
                colorBar.setBackgroundColor(0);
                break;
            case ATTENDEE_VIEW:
            case NOTES_VIEW:
                switchView(EVENT_VIEW);
                // The scroll resets are posted to the main looper, so they run after this call
                // returns and after the fragment swap has been requested, and reopening those
                // views starts at the top.
                Handler hn = new Handler();
                hn.post(new Runnable() {
                    @Override
                    public void run() {
                        AttendeeListFragment.resetScrollPosition();
                        NotesFragment.resetScroll();
                    }
                });
                break;
            case CONTACT_VIEW_FROM_CALENDAR:
                switchView(EVENT_VIEW);
                Handler hct = new Handler();
                hct.post(new Runnable() {
                    @Override
                    public void run() {
                        ContactDetailsFragment.resetScrollPosition();
                    }
                });
                break;
            case CONTACT_VIEW_FROM_ATTENDEE_LIST:
                // selectedEvent is still set here, so openAttendees can read its attendee list
                // again.
                switchView(ATTENDEE_VIEW);
                Handler hcalt = new Handler();
                hcalt.post(new Runnable() {
                    @Override
                    public void run() {
                        ContactDetailsFragment.resetScrollPosition();
                    }
                });
                break;
        }
    }

}
