/*
 * Exercises the contacts virtual app and its widget under Robolectric. Tests seed the contacts
 * provider with ContactsHost, launch ContactsMainActivity by intent action and drain the main
 * looper. They then check the fragment in fragment_container, the list contents, and what leaves
 * the app: dial broadcasts, started navigation activities and alert dialogs. Singletons are reset
 * and AsyncTasks run inline before each test, so every load completes inside idle(). The
 * favourites store is also exercised directly through ContactsFetcher: saving at positions,
 * replacing an entry, dropping unknown contacts and moving entries up after a removal.
 */
package com.bosch.myspin.launcherapp.virtualapps.contacts;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.widget.WidgetSize;
import com.bosch.myspin.launcherapp.hosts.ConnectedServerState;
import com.bosch.myspin.launcherapp.hosts.ContactsHost;
import com.bosch.myspin.launcherapp.hosts.NavigationApp;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;
import com.bosch.myspin.launcherapp.virtualapps.contacts.widget.ContactsWidget;
import com.bosch.myspin.launcherapp.virtualapps.contacts.widget.ContactsWidgetRegistration;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConnectionManager;
import unnamed.ContactEntry;
import unnamed.ContactsFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts virtual app and its widget, started as the car home starts them, on a contacts
 * provider holding five contacts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsMainActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Nulling the static instances keeps the PrefManager and ConnectionManager built by an earlier
     * test from being reused; inline AsyncTasks let loads finish during idle().
     */
    @Before
    public void setUp() throws Exception {
        set(PrefManager.class, "instance", null);
        set(ConnectionManager.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void withoutPermissionShowsTheUnavailableScreen() {
        // Without ContactsHost attached there are no contacts, so the unavailable text is shown
        // and no contact list exists.
        Activity activity = launch("com.bosch.myspin.ACTION_CONTACTS");

        assertNotNull(activity.findViewById(R.id.contacts_unavailable_text));
        assertNull(activity.findViewById(R.id.contact_list));
    }

    @Test
    public void listSortsAndSectionsByTheSettingAndFiltersByTypedText() {
        ContactsHost.attach();
        Activity activity = launch("com.bosch.myspin.ACTION_CONTACTS");
        // By default the five contacts are ordered by given name; the section array starts with a
        // blank entry ahead of the letters.
        assertEquals("[Anna Berger, Ben Chen, Bettina Adler, Carla Diaz, David Evans]", names(activity).toString());
        assertEquals("[ , A, B, C, D]", Arrays.toString(sections(activity).getSections()));

        ((EditText) activity.findViewById(R.id.search_input)).setText("Be");
        idle();
        assertEquals("[Anna Berger, Ben Chen, Bettina Adler]", names(activity).toString());

        // After the setting switches to family-name order, a new launch shows names as "family,
        // given", and an E section appears for the family name starting with E.
        PrefManager.getInstance(application).setContactsSortingByGivenName(false);
        activity = launch("com.bosch.myspin.ACTION_CONTACTS_LIST");
        ((EditText) activity.findViewById(R.id.search_input)).setText("");
        idle();
        assertEquals("[Adler, Bettina, Berger, Anna, Chen, Ben, Diaz, Carla, Evans, David]",
                names(activity).toString());
        assertEquals("[ , A, B, C, D, E]", Arrays.toString(sections(activity).getSections()));
    }

    @Test
    public void detailsListPhoneAddressAndMailAndCallOrNavigateThroughTheFacade() {
        ContactsHost.attach();
        // The connected server state and a chosen navigation app make the address row start
        // navigation instead of only showing the address.
        connectAndInstallNavigation();
        Activity activity = launch("com.bosch.myspin.ACTION_CONTACTS");
        simReady();
        openDetails(activity, 0);

        assertEquals("Anna Berger", text(activity.findViewById(R.id.detail_title)));
        assertTrue(((ImageView) activity.findViewById(R.id.contact_avatar)).getDrawable() instanceof InitialsAvatarDrawable);
        ListView data = (ListView) activity.findViewById(R.id.contact_data_list);
        // The three data rows are phone, address and mail. Row 0 sends a dial broadcast with the
        // name and the number without spaces; row 1 starts INITIATE_NAVIGATION with city and
        // postcode as separate extras.
        assertEquals(3, data.getCount());

        click(data, 0);
        Intent dial = lastBroadcast("com.bosch.myspin.intent.action.DIAL");
        assertEquals("Anna Berger", dial.getStringExtra("name"));
        assertEquals("+4971140040990", dial.getStringExtra("phonenumber"));

        click(data, 1);
        Intent navigation = shadowOf(application).getNextStartedActivity();
        assertEquals("com.bosch.myspin.action.INITIATE_NAVIGATION", navigation.getAction());
        assertEquals("Gerlingen", navigation.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY"));
        assertEquals("70839", navigation.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE"));
    }

    @Test
    public void detailsOfAContactThatIsGoneReturnToTheList() {
        ContactsHost.attach();
        ContactsMainActivity activity = (ContactsMainActivity) launch("com.bosch.myspin.ACTION_CONTACTS");
        // Contact id 999 does not exist, so both the favourite detail and the contact detail fall
        // back to the list.
        activity.showFragment(FavoriteDetailFragment.newInstance(999, 0));
        idle();
        assertTrue(fragment(activity) instanceof ContactsListFragment);
        activity.showFragment(ContactDetailFragment.newInstance(999));
        idle();
        assertTrue(fragment(activity) instanceof ContactsListFragment);
    }

    @Test
    public void callIsRefusedWhileACallIsActiveOrWithoutSim() {
        ContactsHost.attach();
        Activity activity = launch("com.bosch.myspin.ACTION_CONTACTS");
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        simReady();
        // With the call state off-hook, tapping the number shows the call-in-progress dialog
        // instead of dialling.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        openDetails(activity, 0);

        click((ListView) activity.findViewById(R.id.contact_data_list), 0);
        assertEquals(application.getString(R.string.call_in_progress), dialogMessage());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Once the call is idle, an absent SIM still blocks the call even though the service state
        // is in service. No dial broadcast was sent at any point.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(telephony).setServiceState(inService());
        click((ListView) activity.findViewById(R.id.contact_data_list), 0);
        assertEquals(application.getString(R.string.no_mobile_network), dialogMessage());
        assertTrue(shadowOf(application).getBroadcastIntents().isEmpty());
    }

    @Test
    public void favouriteIsAddedThroughSelectionAndDetailAndRemovedAgain() {
        ContactsHost.attach();
        Activity activity = launch("com.bosch.myspin.ACTION_CONTACTS");
        // With no favourites saved, the favourites page holds a single row; tapping it starts the
        // selection flow.
        activity.findViewById(R.id.next_page_button).performClick();
        idle();
        ListView favourites = (ListView) activity.findViewById(R.id.favorites_list);
        assertEquals(1, favourites.getCount());

        click(favourites, 0);
        assertTrue(fragment(activity) instanceof FavoriteSelectFragment);
        // Choosing the second contact, then its first data row, saves that favourite and returns
        // to the favourites page, which now lists it followed by an empty row.
        click((ListView) fragment(activity).getView().findViewById(R.id.select_list), 1);
        assertTrue(fragment(activity) instanceof FavoriteDetailFragment);
        click((ListView) fragment(activity).getView().findViewById(R.id.contact_data_list), 0);

        assertTrue(fragment(activity) instanceof FavoritesFragment);
        favourites = (ListView) activity.findViewById(R.id.favorites_list);
        assertEquals(2, favourites.getCount());
        View row = row(favourites, 0);
        assertEquals("Ben Chen", text(row.findViewById(R.id.favorite_name)));
        // The favourite row shows the detail exactly as stored, spaces included, unlike the
        // compacted number that goes into the dial broadcast.
        assertEquals("+49 170 123 4567", text(row.findViewById(R.id.favorite_detail)));

        row.findViewById(R.id.favorite_remove).performClick();
        idle();
        // Removing the only favourite leaves both stored positions empty, which getFavorites
        // reports as null entries.
        assertEquals(1, favourites.getCount());
        assertEquals("[null, null]", ContactsFetcher.getFavorites(application, 2).toString());
    }

    @Test
    public void favouritesStoreKeepsPositionsReplacesAndMovesUpOnRemoval() {
        ContactsHost.attach();
        // Saves entries at positions 0, 1, 1 and 2: the second save at position 1 replaces the
        // first, and its stored kind is read back through getMatchKind.
        ContactsFetcher.saveFavorite(application, new ContactEntry(0, 1, "+49 711 400 40 990"));
        ContactsFetcher.saveFavorite(application, new ContactEntry(1, 2, "+49 170 123 4567"));
        ContactsFetcher.saveFavorite(application, new ContactEntry(1, 3, "Leopoldstrasse 12, 80802 Munich"));
        // a contact no longer in the address book is dropped
        ContactsFetcher.saveFavorite(application, new ContactEntry(2, 99, "+1 555"));

        // Position 2 is null because its contact id is not in the provider.
        List<ContactEntry> favourites = ContactsFetcher.getFavorites(application, 3);
        assertEquals(1, favourites.get(0).getContactId());
        assertEquals(3, favourites.get(1).getContactId());
        assertEquals(2, favourites.get(1).getMatchKind());
        assertNull(favourites.get(2));

        // Removing position 0 moves the entry from position 1 up to position 0 and leaves position
        // 1 empty.
        ContactsFetcher.removeFavorite(application, favourites.get(0));
        favourites = ContactsFetcher.getFavorites(application, 3);
        assertEquals(3, favourites.get(0).getContactId());
        assertNull(favourites.get(1));
    }

    @Test
    public void widgetCallsAFavouriteAndAnEmptySlotOpensTheAddFlow() throws Exception {
        ContactsHost.attach();
        connectAndInstallNavigation();
        simReady();
        ContactsFetcher.saveFavorite(application, new ContactEntry(0, 2, "+49 170 123 4567"));
        // the car home joins the connection first
        MySpinFacade.getInstance().initialize(application);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactsWidget widget = (ContactsWidget) new ContactsWidgetRegistration()
                .createWidget(new WidgetSize(1, 1), 6, 80f);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
        idle();

        // Only slots with a tag count as entries. That gives two here: the saved favourite, tagged
        // with its ContactEntry, and one empty slot.
        ViewGroup slots = (ViewGroup) widget.getView().findViewById(R.id.contacts_container);
        List<View> entries = new ArrayList<>();
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (slots.getChildAt(i).getTag() != null) {
                entries.add(slots.getChildAt(i));
            }
        }
        assertEquals(2, entries.size());
        assertTrue(entries.get(0).getTag() instanceof ContactEntry);
        entries.get(0).performClick();
        // Tapping the favourite dials its number with the spaces stripped.
        assertEquals("+491701234567", lastBroadcast("com.bosch.myspin.intent.action.DIAL").getStringExtra("phonenumber"));

        // The empty slot opens the add flow for position 1, the slot after the saved favourite;
        // launching the activity with that intent goes straight to the selection fragment.
        entries.get(1).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("com.bosch.myspin.CONTACT_FAVORITE_POSITION_EXTRA", -1));
        Activity contacts = Robolectric.buildActivity(ContactsMainActivity.class, add).setup().get();
        idle();
        assertTrue(fragment(contacts) instanceof FavoriteSelectFragment);
    }

    /** The server reports a connection, and a navigation app is chosen in the settings. */
    private void connectAndInstallNavigation() {
        ConnectedServerState.attach();
        NavigationApp.install();
    }

    /** A SIM in service, as the telephony service reports it to listeners. */
    private void simReady() {
        // Sets both the SIM state and the service state, since a ready SIM without service (or the
        // reverse) still refuses a call.
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setServiceState(inService());
    }

    private static ServiceState inService() {
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        return state;
    }

    /**
     * Each call builds a new activity through create, start and resume and drains the looper, so a
     * relaunch picks up settings changed since the previous launch.
     */
    private Activity launch(String action) {
        Activity activity = Robolectric.buildActivity(ContactsMainActivity.class, new Intent(action)).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks the row and asserts the details fragment replaced the list.
     */
    private static void openDetails(Activity activity, int position) {
        click((ListView) activity.findViewById(R.id.contact_list), position);
        assertTrue(fragment(activity) instanceof ContactDetailFragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(Activity activity) {
        // This activity's container id is fragment_container, unlike the calendar's
        // fragmentContainer.
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * getChildAt counts only visible children, so the first visible position is subtracted; for
     * example, position 5 with first visible position 3 is child 2.
     */
    private static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(ListView list, int position) {
        // Passes the adapter's item id as the click's id, as a real tap would, and then drains the
        // looper so the resulting fragment switch has happened.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * Reads the visible child rows, not the adapter, so only contacts laid out on screen are
     * returned.
     */
    private static List<String> names(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.contact_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i).findViewById(R.id.contact_name)));
        }
        return names;
    }

    /**
     * The list's adapter is cast to SectionIndexer; the sections assertions depend on it
     * implementing that interface.
     */
    private static SectionIndexer sections(Activity activity) {
        return (SectionIndexer) ((ListView) activity.findViewById(R.id.contact_list)).getAdapter();
    }

    /**
     * Searches from the newest broadcast backwards, so the latest one with the action is returned;
     * with none, the test fails with an AssertionError naming the action.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * Reads the message of the most recent AlertDialog shown, so each check sees the dialog raised
     * by the tap just before it.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(View view) {
        // Strips Unicode directional marks, embeddings and isolates from the shown text so
        // comparisons with plain strings hold.
        return ((TextView) view).getText().toString().replaceAll("[\\u2066-\\u2069\\u200e\\u200f\\u202a-\\u202e]", "");
    }

    /**
     * Reflectively writes a static field; the null target works only for static fields.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
