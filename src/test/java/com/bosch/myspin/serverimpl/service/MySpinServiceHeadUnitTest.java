package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.WhitelistInfo;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConnectionHolder;
import unnamed.HeadUnitSimulator;
import unnamed.PacketServerAppInfo;
import unnamed.ServiceInit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The service started the way the detectors start it (a network socket in the ConnectionHolder),
 * then initialized by the launcher through the init interface, reaches the connected state with
 * the head-unit stand-in and sends it the whitelist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class MySpinServiceHeadUnitTest {

    private HeadUnitSimulator headUnit;
    private ServiceController<MySpinService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        if (headUnit != null) {
            headUnit.close();
        }
    }

    @Test
    public void launcherStartConnectsTheHeadUnit() throws Exception {
        headUnit = new HeadUnitSimulator("Loopback head unit", 800, 480);
        int port = headUnit.listen();
        ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), port));

        Intent launcher = new Intent("com.bosch.myspin.launcher.action.CONNECTED_LAUNCHER");
        Intent start = new Intent("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", launcher);
        controller = Robolectric.buildService(MySpinService.class, start).create().startCommand(0, 1);
        MySpinService service = controller.get();
        shadowOf(service.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), service.getPackageName());

        IBinder init = service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE"));
        Bundle extras = new Bundle();
        ArrayList<PackageInfo> whitelist = new ArrayList<>();
        whitelist.add(new PackageInfo("Maps", "com.example.maps", new WhitelistInfo.Builder().build()));
        extras.putParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES", whitelist);
        extras.putParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", launcher);
        ServiceInit.Stub.asInterface(init).start(extras);

        PacketServerAppInfo appInfo = null;
        long end = System.currentTimeMillis() + 15000;
        while (appInfo == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            appInfo = (PacketServerAppInfo) headUnit.waitFor(70, 100);
        }
        assertNotNull("no app list from the service", appInfo);
        assertEquals("com.example.maps", appInfo.appInfo.entries[0].primary.getString());

        end = System.currentTimeMillis() + 5000;
        while (MySpinService.getState() != 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(3, MySpinService.getState());
        assertTrue(headUnit.isRunning());

        // HOME released brings the launcher
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        headUnit.sendKey(1, 2);
        Intent started = null;
        end = System.currentTimeMillis() + 5000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("HOME did not start the launcher", started);
        assertEquals("com.bosch.myspin.launcher.action.CONNECTED_LAUNCHER", started.getAction());

        // the head unit goes away: the service returns to idle
        headUnit.close();
        end = System.currentTimeMillis() + 5000;
        while (MySpinService.getState() != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, MySpinService.getState());
    }
}
