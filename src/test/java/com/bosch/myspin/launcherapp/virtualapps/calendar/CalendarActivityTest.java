/*
 * Drives the calendar virtual app and its widget under Robolectric. Each test seeds the calendar
 * provider through CalendarHost, launches CalendarActivity with a date intent, drains the main
 * looper and then inspects whatever fragment sits in the container. Before every test the
 * PrefManager and ConnectionManager singletons are cleared by reflection, and AsyncTasks are made
 * to run inline, so data loads finish inside idle(). Day cells are found through the millisecond
 * time each one carries as its tag. A text colour is mapped back to the colour resource that
 * produced it, so day markings can be compared as resource ids.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.widget.WidgetSize;
import com.bosch.myspin.launcherapp.hosts.CalendarHost;
import com.bosch.myspin.launcherapp.hosts.CalendarProvider;
import com.bosch.myspin.launcherapp.hosts.ConnectedServerState;
import com.bosch.myspin.launcherapp.hosts.ContactsHost;
import com.bosch.myspin.launcherapp.hosts.NavigationApp;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.launcherapp.virtualapps.calendar.widget.CalendarWidgetFragment;
import com.bosch.myspin.launcherapp.virtualapps.calendar.widget.CalendarWidgetRegistration;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.ConnectionManager;
import unnamed.DayMarkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar virtual app and its widget, started as the car home starts them, on a calendar
 * provider holding three events on two days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarActivityTest {

    /** A Wednesday: it and the next day lie in one week whatever day a week starts on. */
    private static final Calendar DAY = new GregorianCalendar(2030, Calendar.MAY, 15, 8, 0);
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000 fits in an int, so the product cannot
     * overflow before it is widened to long.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Setting the static "instance" fields to null means a singleton built by an earlier test in
     * the same JVM is not reused here.
     */
    @Before
    public void setUp() throws Exception {
        set(PrefManager.class, "instance", null);
        set(ConnectionManager.class, "instance", null);
        // Runs every AsyncTask on the calling thread, so provider queries have completed by the
        // time idle() returns and the assertions see loaded data.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void withoutPermissionShowsThePermissionScreen() {
        // No provider is attached in this test, so the activity shows the permission text and
        // never builds the event list.
        CalendarActivity activity = launch(dateIntent(DAY.getTimeInMillis()));

        assertNotNull(activity.findViewById(R.id.permission_text));
        assertEquals(null, activity.findViewById(R.id.event_list));
    }

    @Test
    public void agendaListsTheDaysEventsAllDayFirstAndMarksTheWeek() {
        // attachEvents puts a timed event and an all-day event on DAY and one more event on the
        // following day.
        attachEvents();
        CalendarActivity activity = launch(dateIntent(DAY.getTimeInMillis()));

        // The all-day event comes before the timed 10:00 event, even though both fall on the same
        // day.
        assertEquals("[Trade fair, Project meeting]", titles(activity).toString());
        // dayCell index 1 is the day after DAY, which has an event, so its number gets the
        // HAS_EVENT colour; two days after has none and keeps the primary colour.
        assertEquals(DayMarkers.Marker.HAS_EVENT, colorIdOf(dayCell(activity, 1, R.id.number)));
        assertEquals(R.color.primary, colorIdOf(dayCell(activity, 2, R.id.number)));
    }

    @Test
    public void monthMarksBothDaysAndATappedDayOpensItsAgenda() {
        attachEvents();
        CalendarActivity activity = launch(dateIntent(DAY.getTimeInMillis()));

        // dateButton switches to the month view. There the tagged view is itself the TextView,
        // which is why childId 0 is passed below.
        activity.findViewById(R.id.dateButton).performClick();
        idle();
        assertTrue(fragment(activity) instanceof MonthFragment);
        assertEquals(DayMarkers.Marker.HAS_EVENT, colorIdOf(dayCell(activity, 0, 0)));
        assertEquals(DayMarkers.Marker.HAS_EVENT, colorIdOf(dayCell(activity, 1, 0)));
        assertEquals(R.color.primary, colorIdOf(dayCell(activity, 2, 0)));

        ((View) dayCell(activity, 1, 0)).performClick();
        idle();
        assertTrue(fragment(activity) instanceof AgendaFragment);
        assertEquals("[Dentist]", titles(activity).toString());
    }

    @Test
    public void eventDetailsShowAttendeesAndNotesOnlyWhileTheCarStands() throws Exception {
        attachEvents();
        CalendarActivity activity = launch(dateIntent(DAY.getTimeInMillis()));
        ListView events = (ListView) activity.findViewById(R.id.event_list);
        // Position 1 is the timed event, because the all-day event sorts to position 0.
        events.performItemClick(events.getChildAt(1), 1, 0);
        idle();

        View details = fragment(activity).getView();
        assertEquals("Project meeting", text(activity.findViewById(R.id.titleView)));
        // no navigation app: the location is shown, not offered
        assertFalse(details.findViewById(R.id.row_location).hasOnClickListeners());
        // The ".*" after each time allows for whatever the current locale appends, such as an
        // AM/PM marker, so "10:00 AM - 11:00 AM" also matches.
        assertTrue(text(details.findViewById(R.id.detail_time)).matches("10:00.* - 11:00.*"));
        assertEquals("Anna Berger, Ben Chen, carla.diaz@example.com",
                text(details.findViewById(R.id.row_attendees).findViewById(R.id.row_text)));
        assertEquals("Anna Berger", text(details.findViewById(R.id.row_organizer).findViewById(R.id.row_text)));

        details.findViewById(R.id.row_attendees).performClick();
        idle();
        assertTrue(fragment(activity) instanceof AttendeeListFragment);
        ListView attendees = (ListView) fragment(activity).getView().findViewById(R.id.attendee_list);
        assertEquals(3, attendees.getCount());
        assertTrue(((ImageView) attendees.getChildAt(0).findViewById(R.id.attendee_image)).getDrawable()
                instanceof InitialsAvatarDrawable);

        // Back returns from the attendee list to the event details, whose description row is then
        // tapped.
        activity.findViewById(R.id.backButton).performClick();
        idle();
        // no vehicle data yet: the car stands, the notes open
        fragment(activity).getView().findViewById(R.id.row_description).performClick();
        idle();
        assertTrue(fragment(activity) instanceof NotesFragment);

        // the car starts moving: back to the event
        sendMoving(true);
        idle();
        assertTrue(fragment(activity) instanceof EventDetailsFragment);
        fragment(activity).getView().findViewById(R.id.row_description).performClick();
        idle();
        // While the car is moving, a second tap on the description leaves the details in place
        // instead of opening the notes.
        assertTrue(fragment(activity) instanceof EventDetailsFragment);
    }

    @Test
    public void anAllDayEventShowsItsOneDayAndAnOrganizerWithoutContactByEmail() {
        attachEvents();
        CalendarActivity activity = launch(dateIntent(DAY.getTimeInMillis()));
        ListView events = (ListView) activity.findViewById(R.id.event_list);
        // Position 0 is the all-day event.
        events.performItemClick(events.getChildAt(0), 0, 0);
        idle();

        View details = fragment(activity).getView();
        assertEquals("Trade fair", text(activity.findViewById(R.id.titleView)));
        // No " - " separator means one date rather than a range, even though the all-day event is
        // stored up to the following midnight.
        assertFalse(text(details.findViewById(R.id.detail_date)).contains(" - "));
        // ContactsHost is not attached in this test, so the organizer cannot be matched to a
        // contact and is shown by email address.
        assertEquals("anna.berger@example.com",
                text(details.findViewById(R.id.row_organizer).findViewById(R.id.row_text)));
    }

    @Test
    public void eventLocationNavigatesAndOrganizerContactCallsThroughTheFacade() {
        attachEvents();
        // Contacts let the organizer resolve to a contact; the connected server state and the
        // navigation app make the location tappable.
        ContactsHost.attach();
        ConnectedServerState.attach();
        NavigationApp.install();
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM in service is needed before the contact's number may be dialled.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(telephony).setServiceState(inService);
        CalendarActivity activity = launch(dateIntent(DAY.getTimeInMillis()));
        ListView events = (ListView) activity.findViewById(R.id.event_list);
        events.performItemClick(events.getChildAt(1), 1, 0);
        idle();

        View details = fragment(activity).getView();
        details.findViewById(R.id.row_location).performClick();
        // Navigation starts an activity on the application directly, so it can be read from the
        // started-activity queue without idling.
        Intent navigation = shadowOf(application).getNextStartedActivity();
        assertEquals("Robert-Bosch-Platz 1, Gerlingen",
                navigation.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET"));

        details.findViewById(R.id.row_organizer).performClick();
        idle();
        assertTrue(fragment(activity) instanceof ContactDetailsFragment);
        assertEquals("Anna Berger", text(activity.findViewById(R.id.titleView)));
        ListView data = (ListView) fragment(activity).getView().findViewById(R.id.contact_data_list);
        // The first data row is the phone number; the call leaves as a broadcast carrying the
        // number with its spaces removed.
        data.performItemClick(data.getChildAt(0), 0, 0);
        Intent dial = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals("com.bosch.myspin.intent.action.DIAL", dial.getAction());
        assertEquals("+4971140040990", dial.getStringExtra("phonenumber"));
    }

    @Test
    public void widgetShowsTodaysRemainingEventsFollowsChangesAndOpensTheApp() {
        // register() installs a provider with no calendars yet, so the widget first shows its
        // message text.
        CalendarProvider provider = CalendarHost.register();
        // A plain FragmentActivity hosts the widget fragment the way the car home does.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarWidgetFragment widget = (CalendarWidgetFragment) new CalendarWidgetRegistration()
                .createWidget(new WidgetSize(1, 1), 6, 80f);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
        idle();
        assertEquals(View.VISIBLE, widget.getView().findViewById(R.id.message_text).getVisibility());

        // The real clock is used because the widget shows what remains of today. Event 7 runs from
        // an hour before now to an hour after. Event 8 starts 26 hours ahead, which is always past
        // today's end (at most 24 hours away), so it must not appear.
        long now = System.currentTimeMillis();
        provider.addCalendar(1, 0xff3366cc);
        provider.addInstance(7, now - HOUR, now + HOUR, false, "Running now", "Office", 1, null, null, null);
        provider.addInstance(8, now + 26 * HOUR, now + 27 * HOUR, false, "Day after", "Office", 1, null, null, null);
        // Draining the looper after the inserts lets the widget reload in response to the
        // provider's change.
        idle();

        ViewGroup rows = (ViewGroup) widget.getView().findViewById(R.id.events_container);
        assertEquals(View.VISIBLE, rows.getVisibility());
        View row = rows.getChildAt(0);
        assertEquals("Running now", text(row.findViewById(R.id.event_title)));

        row.performClick();
        // Tapping a row opens the details screen; the parcelled event carries id 7, the instance
        // that is running now.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals("com.bosch.myspin.ACTION_CALENDAR_DETAILS", details.getAction());
        assertEquals(7, ((CalendarEvent) details.getParcelableExtra("com.bosch.myspin.CALENDAR_EVENT")).getId());

        // The date text opens the calendar at a date; launching that intent shows only today's
        // event, because the 26-hour one falls on a later day.
        widget.getView().findViewById(R.id.date_text).performClick();
        Intent date = shadowOf(home).getNextStartedActivity();
        assertEquals("com.bosch.myspin.ACTION_CALENDAR_DATE", date.getAction());
        CalendarActivity calendar = launch(date);
        assertEquals("[Running now]", titles(calendar).toString());
    }

    /**
     * CalendarHost.startOfDay gives DAY's local midnight, so the timed event runs from 10:00 to
     * 11:00 local time, the range asserted in the details test.
     */
    private static void attachEvents() {
        long dayStart = CalendarHost.startOfDay(DAY);
        CalendarHost.attach(DAY, dayStart + 10 * HOUR, dayStart + 11 * HOUR);
    }

    /**
     * The calendar opens on the day given, as epoch milliseconds, in the CALENDAR_DATE extra.
     */
    private static Intent dateIntent(long millis) {
        return new Intent("com.bosch.myspin.ACTION_CALENDAR_DATE").putExtra("com.bosch.myspin.CALENDAR_DATE", millis);
    }

    /**
     * setup() takes the activity through create, start and resume; idle() then runs the posted
     * loads and fragment transactions before the caller looks at any view.
     */
    private static CalendarActivity launch(Intent intent) {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The activity uses the framework fragment manager, not the support one, with
     * fragmentContainer as its container.
     */
    private static Fragment fragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Reads the adapter's items rather than the child views, so events scrolled off screen are
     * counted as well.
     */
    private static List<String> titles(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.event_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((CalendarEvent) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /**
     * The shown day cell (or a view in it) of the day the given number of days after DAY: the
     * cell carries the day's time as its tag.
     */
    private static TextView dayCell(Activity activity, int daysAfter, int childId) {
        // DAY is cloned because add() would otherwise change the shared static; with daysAfter 1
        // the clone moves to the following day, rolling over into the next month if needed.
        Calendar day = (Calendar) DAY.clone();
        day.add(Calendar.DATE, daysAfter);
        View cell = findDay(activity.findViewById(R.id.fragmentContainer), day);
        assertNotNull("no cell for " + day.getTime(), cell);
        // A childId of 0 returns the tagged cell itself; any other id returns that child view
        // inside it.
        return (TextView) (childId == 0 ? cell : cell.findViewById(childId));
    }

    /**
     * Searches depth-first and skips views that are not shown, so hidden pages or rows cannot
     * match. It compares year and day of year in the default zone, so a tag at any time of the
     * wanted day matches.
     */
    private static View findDay(View view, Calendar day) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getTag() instanceof Long) {
            Calendar tagged = Calendar.getInstance();
            tagged.setTimeInMillis((Long) view.getTag());
            if (tagged.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && tagged.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour resource whose colour the view's text has. */
    private static int colorIdOf(TextView view) {
        // Compares against each candidate's default colour in array order; the first match wins,
        // so two resources with the same colour report the earlier one, and a colour matching none
        // gives 0.
        int color = view.getTextColors().getDefaultColor();
        for (int id : new int[]{DayMarkers.Marker.HAS_EVENT, DayMarkers.Marker.HIGHLIGHTED,
                DayMarkers.Marker.PROTECTED, R.color.primary}) {
            if (view.getResources().getColorStateList(id).getDefaultColor() == color) {
                return id;
            }
        }
        return 0;
    }

    /**
     * The message carries a vehicle-data key and a boolean value and goes out through
     * ConnectionManager's vehicle-data messenger; the caller must idle() afterwards so the
     * handlers run.
     */
    private static void sendMoving(boolean moving) throws Exception {
        Bundle data = new Bundle();
        data.putLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY", 2L);
        data.putBoolean("value", moving);
        Message message = Message.obtain(null, 65347);
        message.setData(data);
        ConnectionManager.getInstance().getVehicleDataMessenger().send(message);
    }

    private static String text(View view) {
        // Removes Unicode directional marks, embeddings and isolates (U+200E, U+200F,
        // U+202A–U+202E, U+2066–U+2069) that formatted text may contain, so that plain string
        // equality holds.
        return ((TextView) view).getText().toString().replaceAll("[\\u2066-\\u2069\\u200e\\u200f\\u202a-\\u202e]", "");
    }

    /**
     * Writes a static field through reflection; passing null as the target only works because the
     * field is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
