/*
 * Launches the phone's disconnected service-control screen with HeadUnitHost attached, and moves
 * the main looper in 250 ms steps until the car home is shown. Two paths are then checked: the
 * head unit can decode the frames it receives, and typing from the head unit reaches the Contacts
 * search field through the on-screen keyboard. GraphicsMode NATIVE makes Robolectric draw views
 * with real pixels. A reset clears five singletons before each test, and the head unit and the
 * static search text are cleared after it.
 */
package com.bosch.myspin.launcherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedActivity;
import com.bosch.myspin.launcherapp.hosts.ContactsHost;
import com.bosch.myspin.launcherapp.hosts.HeadUnitHost;
import com.bosch.myspin.launcherapp.virtualapps.contacts.ContactsListFragment;
import com.bosch.myspin.launcherapp_jaguar.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.HeadUnitSimulator;
import unnamed.LocalizedKeyboardView;

/**
 * The phone screen started with the head-unit stand-in announcing itself: the connection is made
 * through the app's detector, the car home the service starts is drawn and reaches the head unit
 * as frames it can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarScreenFramesTest {

    @Before
    public void newProcess() throws Exception {
        // singletons of an earlier test in this JVM would hold that test's application
        for (Class<?> type : new Class<?>[] {unnamed.ConnectionManager.class, com.bosch.myspin.common.PrefManager.class,
                com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient.class,
                com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager.class,
                com.bosch.myspin.common.ui.widget.WidgetRegistry.class}) {
            // Each listed class keeps its singleton in a static field named instance, which is set
            // to null by reflection.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void detach() throws Exception {
        HeadUnitHost.detach();
        // Clears ContactsListFragment's static search text, so the text typed in the keyboard test
        // does not stay behind for later tests.
        ReflectionHelpers.setStaticField(ContactsListFragment.class, "searchText", null);
    }

    @Test
    public void theCarHomeReachesTheHeadUnitAsFrames() throws Exception {
        HeadUnitSimulator headUnit = HeadUnitHost.attach();
        Activity shown = Start.launch(new Intent(RuntimeEnvironment.getApplication(), DisconnectedMySpinServiceControlActivity.class));
        // Up to 60 rounds of 250 ms, which is 15 s of looper time. Each round re-reads the shown
        // activity through Start.current. The loop ends at the first frame the head unit can
        // decode.
        int[] pixels = null;
        for (int i = 0; i < 60 && pixels == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            shown = Start.current(shown);
            pixels = headUnit.decodeLastFrame();
        }
        assertEquals(ConnectedActivity.class, shown.getClass());
        assertNotNull("no frame reached the head unit", pixels);
        // One int per pixel of the 800x480 screen, 384000 values.
        assertEquals(800 * 480, pixels.length);
    }

    @Test
    public void aFieldFocusedOnTheCarBringsAKeyboardThatTheHeadUnitTypesWith() throws Exception {
        ContactsHost.attach();
        HeadUnitHost.attach();
        Activity shown = Start.launch(new Intent(RuntimeEnvironment.getApplication(), DisconnectedMySpinServiceControlActivity.class));
        // Waits up to 15 s of looper time for the connected home to replace the phone screen.
        for (int i = 0; i < 60 && !(shown instanceof ConnectedActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            shown = Start.current(shown);
        }
        // Targets are on-screen text or, after '#', the search_input id. Each tap may change the
        // shown activity, so its result replaces shown. The last three are keyboard keys.
        for (String target : new String[] {"Tap to continue.", "Contacts", "#search_input", "b", "e", "n"}) {
            shown = HeadUnitHost.tap(shown, target);
        }
        ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
        // The keyboard is expected as the last child of the content view, above the screen's own
        // views.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LocalizedKeyboardView);
        assertEquals("ben", ((TextView) shown.findViewById(R.id.search_input)).getText().toString());
        ListView contacts = (ListView) shown.findViewById(R.id.contact_list);
        // The search for "ben" is expected to leave one contact in the list.
        assertEquals(1, contacts.getCount());

        // the field losing its focus takes the keyboard away
        contacts.requestFocus();
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof LocalizedKeyboardView);
    }
}
