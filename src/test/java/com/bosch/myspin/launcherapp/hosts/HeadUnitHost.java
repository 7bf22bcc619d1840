package com.bosch.myspin.launcherapp.hosts;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.Start;
import com.bosch.myspin.serverimpl.service.MySpinService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HeadUnitSimulator;
import unnamed.KeyLabelDrawable;
import unnamed.KeyboardBaseView;
import unnamed.MySpinServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's "headunit" host: the head-unit stand-in announces itself on the loopback address to
 * the app's broadcast detector (the UDP port is the app's listener-port setting), and the host
 * does the system's part for the phone-side server: it runs the services the app starts and
 * stops, hands the server's binders to the app's bindings, and lets real time pass on the main
 * looper while the start waits, so the stand-in's socket, the stacks' timers and the main thread
 * move together. Property start.headunit.version picks the protocol (1.2, 1.1 or 1.0).
 */
public final class HeadUnitHost {

    /** The identification the stand-in announces; res/xml/wifi_filter lets this manufacturer in. */
    public static final String MANUFACTURER = "Simulator";

    private static final long TICK_MILLIS = 20;

    private static HeadUnitHost attached;

    private final Application application = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HeadUnitSimulator headUnit;
    private int startId;

    private HeadUnitHost(HeadUnitSimulator headUnit) {
        this.headUnit = headUnit;
    }

    /** The stand-in of the attached host, or null. */
    public static HeadUnitSimulator headUnit() {
        return attached == null ? null : attached.headUnit;
    }

    public static HeadUnitSimulator attach() throws Exception {
        HeadUnitSimulator headUnit = new HeadUnitSimulator("Loopback head unit", 800, 480);
        String version = System.getProperty("start.headunit.version", "1.2");
        headUnit.setProtocolVersion(Integer.parseInt(version.substring(version.indexOf('.') + 1)));
        headUnit.setLog(System.out);
        attached = new HeadUnitHost(headUnit);
        attached.start();
        return headUnit;
    }

    /**
     * Taps, from the head unit's screen, the view or key that the target names ("#id" by the id's
     * name, else a key of the keyboard shown or a text shown), then lets half a second pass and
     * returns the activity in front.
     */
    public static Activity tap(Activity activity, String target) throws Exception {
        View root = activity.getWindow().getDecorView();
        Rect bounds = find(root, target);
        if (bounds == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        int x = bounds.centerX() * 800 / root.getWidth();
        int y = bounds.centerY() * 480 / root.getHeight();
        System.out.println("head unit: tap " + target + " at " + x + "," + y);
        headUnit().sendTouch(1, x, y, 0);
        headUnit().sendTouch(2, x, y, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return Start.current(activity);
    }

    /** The target's bounds in the window, or null. */
    @SuppressWarnings("unchecked")
    private static Rect find(View view, String target) throws ReflectiveOperationException {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view instanceof KeyboardBaseView) {
            Field keys = KeyboardBaseView.class.getDeclaredField("keys");
            keys.setAccessible(true);
            for (KeyLabelDrawable key : (List<KeyLabelDrawable>) keys.get(view)) {
                if (target.equals(key.getLabel())) {
                    Rect bounds = new Rect(key.getKeyBounds());
                    bounds.offset(at[0], at[1]);
                    return bounds;
                }
            }
        }
        boolean named = false;
        try {
            named = target.startsWith("#") && target.substring(1).equals(view.getResources().getResourceEntryName(view.getId()));
        } catch (RuntimeException unnamed) {
            // a view without a named id
        }
        if (named || (view instanceof TextView && target.contentEquals(((TextView) view).getText()))) {
            return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                Rect bounds = find(((ViewGroup) view).getChildAt(i), target);
                if (bounds != null) {
                    return bounds;
                }
            }
        }
        return null;
    }

    /**
     * Takes the stand-in away: its socket closes, the server goes back to idle as after a real
     * disconnect, then the services the host runs are destroyed, as at the end of the process.
     */
    public static void detach() throws Exception {
        HeadUnitHost host = attached;
        if (host == null) {
            return;
        }
        attached = null;
        host.headUnit.close();
        long end = System.currentTimeMillis() + 5000;
        // the connector's thread goes on with the disconnect after the state is idle; services
        // destroyed under it would leave it working on the next test's application
        while ((MySpinService.getState() != 0 || connectorRunning()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TICK_MILLIS));
        }
        host.mainHandler.removeCallbacksAndMessages(null);
        host.deliverServiceCalls();
        for (Service service : host.services.values()) {
            service.onDestroy();
        }
        host.services.clear();
        // the next process starts without the controller's binding to this run's server
        ReflectionHelpers.setField(MySpinServiceController.getInstance(), "bound", false);
        ReflectionHelpers.setField(MySpinServiceController.getInstance(), "mySpinService", null);
    }

    /** Whether the connector's reader thread still runs, as it does for a while after a disconnect. */
    public static boolean connectorRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "mySPIN:NetworkConnector".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }

    private void start() throws Exception {
        // the system knows the app's own uid
        shadowOf(application.getPackageManager()).setPackagesForUid(android.os.Process.myUid(),
                application.getPackageName());
        // the app's broadcast detector listens on the port of its listener setting
        int udpPort;
        try (DatagramSocket free = new DatagramSocket(0)) {
            udpPort = free.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT", String.valueOf(udpPort)).commit();
        // the app reads it through PrefManager, whose instance may hold the settings of an earlier
        // run in the same JVM
        java.lang.reflect.Field instance = PrefManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            java.lang.reflect.Field prefs = PrefManager.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            ((android.content.SharedPreferences) prefs.get(instance.get(null))).edit()
                    .putString("com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT", String.valueOf(udpPort)).commit();
        }

        // the server is up before the app binds to it: creating it while a binding is delivered
        // would deliver the next binding inside its creation
        service(MySpinService.class.getName());
        ShadowApplication shadowApp = shadowOf(application);
        ComponentName server = new ComponentName(application, MySpinService.class);
        for (Intent bind : new Intent[] {
                new Intent(application, MySpinService.class).setAction("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE"),
                new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(application.getPackageName()),
                new Intent("com.bosch.myspin.ACTION_BIND_VEHICLEDATA_REGISTRATION_V13X").setPackage(application.getPackageName())}) {
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(bind, server, new ServerBinder(bind));
        }

        final String version = System.getProperty("start.headunit.version", "1.2");
        int port = headUnit.listen();
        final String announcement = headUnit.announcement(port, MANUFACTURER, "HeadUnitSimulator", "Loopback", "1");
        final int announcePort = udpPort;
        Thread announcer = new Thread(new Runnable() {
            @Override
            public void run() {
                // a head unit announces itself until a phone connects
                try {
                    while (headUnit.getReceived().isEmpty()) {
                        headUnit.announce(announcePort, announcement);
                        Thread.sleep(300);
                    }
                } catch (Exception e) {
                    System.out.println("head unit: announcement failed: " + e);
                }
            }
        }, "HeadUnitAnnouncer");
        announcer.setDaemon(true);
        announcer.start();
        Thread driver = new Thread(new Runnable() {
            @Override
            public void run() {
                // once running, the head unit tells its versions and asks for the screen
                try {
                    while (!headUnit.isRunning()) {
                        Thread.sleep(50);
                    }
                    if (version.endsWith(".2")) {
                        String[] texts = {"MM 1.2.0", "SM 1.2.0", "CAN 7", "Loopback head unit", "E 1.0", "F 1.0"};
                        for (int key = 2; key <= 7; key++) {
                            headUnit.sendCustomText(key, texts[key - 2]);
                        }
                    }
                    headUnit.requestFrame(false);
                    int[] pixels = null;
                    while (pixels == null) {
                        Thread.sleep(100);
                        pixels = headUnit.decodeLastFrame();
                    }
                    System.out.println("head unit: decoded frame of " + pixels.length + " pixels, first "
                            + Integer.toHexString(pixels[0]));
                } catch (Exception e) {
                    System.out.println("head unit: " + e);
                }
            }
        }, "HeadUnitDriver");
        driver.setDaemon(true);
        driver.start();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliverServiceCalls();
                try {
                    Thread.sleep(TICK_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mainHandler.postDelayed(this, TICK_MILLIS);
            }
        }, TICK_MILLIS);
    }

    /** Runs the app's stopService and startService calls on the app's own services. */
    private void deliverServiceCalls() {
        ShadowApplication shadowApp = shadowOf(application);
        Intent intent;
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            Service service = intent.getComponent() == null ? null : services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
        while ((intent = shadowApp.getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("com.bosch.myspin.serverimpl.")) {
                service(intent.getComponent().getClassName()).onStartCommand(intent, 0, ++startId);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Service service(String className) {
        Service service = services.get(className);
        if (service == null) {
            try {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(className)).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(className, service);
        }
        return service;
    }

    /**
     * The server's binder for one bind intent, fetched when the app's connection asks for it: the
     * system hands the start command of a started server to it before the connection.
     */
    private final class ServerBinder extends Binder {
        private final Intent bind;

        ServerBinder(Intent bind) {
            this.bind = bind;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            deliverServiceCalls();
            IBinder binder = service(MySpinService.class.getName()).onBind(bind);
            return binder == null ? null : binder.queryLocalInterface(descriptor);
        }
    }
}
