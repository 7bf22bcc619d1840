/*
 * Exercises WhitelistClient against a local cloud gateway that CloudHost starts on a free port, or
 * against one already stopped: forced updates, region codes, the app list of a region, stored
 * icons, apps left out by Android version, merging with another customer's list, the no-connection
 * dialog and a mismatched checksum. forgetClients runs around every test, stopping any running
 * CloudServiceManager and nulling singletons by reflection so each test builds fresh clients.
 * update blocks on a latch until the listener answers, and packages reads the app list through a
 * listener.
 */
package com.bosch.myspin.launcherapp.commonlib.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.hosts.CloudHost;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudGatewayStandIn;
import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import unnamed.ConnectionManager;
import unnamed.RegionList;
import unnamed.TClientApp;
import unnamed.WhitelistResponse;
import unnamed.WhitelistUtils;

/**
 * The whitelist as the launcher's screens get it through WhitelistClient, from the cloud that the
 * cloud configuration names: the stand-in of the start's "cloud" host, or nothing listening.
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelistClientTest {

    /**
     * The region codes expected after an update from the local gateway; assertEquals on lists also
     * compares their order.
     */
    private static final List<String> STAND_IN_REGIONS = Arrays.asList("at", "ch", "de", "fr", "gb", "it", "nl", "us");

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running both before and after keeps state left by an earlier test in the same sandbox out of
     * this one, and this test's state out of the next.
     */
    @Before
    @After
    public void forgetClients() throws Exception {
        // the running cloud connection ends, as when the app's process ends
        Field instance = CloudServiceManager.class.getDeclaredField("instance");
        // setAccessible lets reflection read the field and call the method whatever their declared
        // access.
        instance.setAccessible(true);
        // Only an existing manager is stopped; Method.invoke with a null target for an instance
        // method throws NullPointerException.
        if (instance.get(null) != null) {
            java.lang.reflect.Method stop = CloudServiceManager.class.getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(instance.get(null));
        }
        // The instance is cleared only after stop, so the reference is still there to end the
        // connection; the next getInstance then builds a new object.
        clear(WhitelistClient.class, "instance");
        clear(CloudServiceManager.class, "instance");
        clear(PrefManager.class, "instance");
        // no car connected, whatever a test before left in this sandbox
        clear(ConnectionManager.class, "instance");
        CloudHost.detach();
    }

    @Test
    public void updateIsStoredAndReadBackAndASecondOneKeepsIt() throws Exception {
        // The returned server records each request target in getTargets, which the counts below
        // rely on.
        CloudGatewayStandIn server = CloudHost.attachOnFreePort();
        WhitelistClient client = WhitelistClient.getInstance(app);
        // Before any update the client already reports 27 region codes; the update replaces them
        // with the eight of STAND_IN_REGIONS.
        assertEquals(27, client.getRegionCodes().size());

        assertTrue(update(client));
        assertEquals(STAND_IN_REGIONS, client.getRegionCodes());
        client.setRegion("de");
        // The app list is read after setRegion, so it is the list for region de.
        List<String> apps = packages(client);
        assertTrue(apps.contains("org.example.radio"));
        // A non-empty file at this path is the test's evidence that the update stored the radio
        // app's icon.
        assertTrue(new File(app.getFilesDir(), "whitelist/icons/radio-icon").length() > 0);

        assertTrue(update(client));
        // Two forced updates give two whitelist and two fileservice requests, one of each per
        // update, and the second leaves regions and apps as they were.
        assertEquals(2, Collections.frequency(server.getTargets(), "whitelist"));
        assertEquals(2, Collections.frequency(server.getTargets(), "fileservice"));
        assertEquals(STAND_IN_REGIONS, client.getRegionCodes());
        assertEquals(apps, packages(client));
    }

    @Test
    public void appsUnsupportedOnThisAndroidVersionAreLeftOutWithRegionsOfOnlySuchApps() throws Exception {
        CloudGatewayStandIn server = CloudHost.attachOnFreePort();
        WhitelistResponse whitelist;
        // Starts from the whitelist data file and changes it before handing it to the server with
        // setWhitelist.
        try (InputStream in = new FileInputStream("stubs/standin/data/whitelist")) {
            whitelist = WhitelistUtils.parseWhitelist(in);
        }
        for (TClientApp app : whitelist.getUpdatedApps()) {
            if (app.getAppInfo().getAppId().equals("org.example.radio")) {
                // Listing the running release, Build.VERSION.RELEASE, as unsupported makes the
                // radio app unsupported on this device.
                app.getAppInfo().setUnsupportedVersions(new HashSet<>(Collections.singleton(Build.VERSION.RELEASE)));
            }
        }
        RegionList radioOnly = new RegionList("se");
        // Region se lists only app id 5; the expected region codes after the update omit se, so a
        // region with nothing but unsupported apps must be dropped.
        radioOnly.setApps(new ArrayList<>(Collections.singletonList(5)));
        whitelist.getRegionLists().add(radioOnly);
        server.setWhitelist(whitelist);
        WhitelistClient client = WhitelistClient.getInstance(app);

        assertTrue(update(client));
        assertEquals(STAND_IN_REGIONS, client.getRegionCodes());
        client.setRegion("de");
        assertFalse(packages(client).contains("org.example.radio"));
    }

    @Test
    public void aWhitelistOfAnotherCustomerWithoutAppsReplacesTheCurrentOne() throws Exception {
        WhitelistResponse current;
        try (InputStream in = new FileInputStream("stubs/standin/data/whitelist")) {
            current = WhitelistUtils.parseWhitelist(in);
        }
        WhitelistResponse other = new WhitelistResponse();
        other.setCustomer("other");
        other.setWhitelistName("other");
        // Merging with a list of another customer is expected to return that other list itself,
        // and it has no app keys because none were set.
        WhitelistResponse merged = WhitelistUtils.mergeWhitelists(current, other);
        assertSame(other, merged);
        assertTrue(WhitelistUtils.collectAppKeys(merged).isEmpty());
    }

    @Test
    public void unreachableServerKeepsTheStoredListAndShowsNoConnection() throws Exception {
        // Starting and then stopping the gateway leaves the configured port with nothing
        // listening.
        CloudHost.attachOnFreePort();
        CloudHost.stopServer();
        WhitelistClient client = WhitelistClient.getInstance(app);
        // Regions held before the failed update; they must still be there afterwards.
        List<String> regions = client.getRegionCodes();

        assertFalse(update(client));
        assertEquals(regions, client.getRegionCodes());

        // A plain activity gives the dialog a window; idling the main looper runs any queued work
        // before the dialog is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        client.showNoConnectionDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongChecksumLeavesTheListUnread() throws Exception {
        CloudHost.attachOnFreePort();
        // The wrapped context hands the client a checksum that does not match the bundled asset,
        // so the client is expected to hold no regions and no apps.
        WhitelistClient client = WhitelistClient.getInstance(new WrongChecksumContext(app));

        // The result is ignored; only what the client holds afterwards is checked.
        update(client);
        assertTrue(client.getRegionCodes().isEmpty());
        assertTrue(packages(client).isEmpty());
    }

    /** Runs a forced update, as the About page does, and returns what its listener is told. */
    private static boolean update(WhitelistClient client) throws InterruptedException {
        // A latch and an AtomicBoolean carry the result back safely in case the listener runs on
        // another thread.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean ok = new AtomicBoolean();
        client.loadUpdate(new WhitelistClient.WhitelistUpdateListener() {
            @Override
            public void onUpdateResult(boolean isUpdateSuccessful) {
                ok.set(isUpdateSuccessful);
                done.countDown();
            }
        }, true);
        // Waits at most 60 seconds, so a listener that is never called fails the test instead of
        // hanging it.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return ok.get();
    }

    private static List<String> packages(WhitelistClient client) {
        // The AtomicReference gives the anonymous listener a slot that the enclosing method can
        // read.
        final AtomicReference<LinkedHashSet<AppInfo>> apps = new AtomicReference<>();
        client.addWhitelistListener(new AppsLoadListener() {
            @Override
            public void onAppsLoaded(LinkedHashSet<AppInfo> loaded) {
                apps.set(loaded);
            }
        });
        List<String> packages = new ArrayList<>();
        // This relies on addWhitelistListener calling the listener before it returns; otherwise
        // apps.get() is null and the loop throws NullPointerException.
        for (AppInfo info : apps.get()) {
            packages.add(info.getPackageName());
        }
        return packages;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // Field.set with a null target works only for static fields, so every name passed here
        // must be one.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The app, with a whitelist checksum resource that does not match the bundled asset. */
    private static class WrongChecksumContext extends ContextWrapper {
        private final Resources resources;

        WrongChecksumContext(Context base) {
            super(base);
            // Built from the base context's assets, display metrics and configuration so that
            // every other lookup behaves as in the app.
            resources = new Resources(base.getAssets(), base.getResources().getDisplayMetrics(),
                    base.getResources().getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Only the whitelist checksum id gets the fixed value; every other id goes to
                    // the real lookup.
                    return id == R.string.whitelist_checksum ? "00000000000000000000000000000000" : super.getString(id);
                }
            };
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself keeps code that switches to the application context on these
            // overridden resources.
            return this;
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }
}
