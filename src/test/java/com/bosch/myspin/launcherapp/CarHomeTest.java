/*
 * Checks the launcher's connected car home. The Server binder below is registered for the
 * service's bind intent, MySpinFacade is initialized, and ConnectedActivity is launched through
 * Start. Its pagers, disclaimer, widget page, sidebar and app launching are then inspected.
 * Singletons and ServiceActivity's static China-mode flag are reset before and after each test.
 * Most tests use an 800x480 head unit, one uses 1280x480, and the last checks WidgetPlacementGrid
 * directly without an activity.
 */
package com.bosch.myspin.launcherapp;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.widget.WidgetPlacement;
import com.bosch.myspin.common.ui.widget.WidgetRegistrationReceiver;
import com.bosch.myspin.common.ui.widget.WidgetRegistry;
import com.bosch.myspin.common.ui.widget.WidgetSize;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedActivity;
import com.bosch.myspin.launcherapp.hosts.PhoneAppsHost;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.ServiceActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget.WidgetGridElementContainer;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.sidebar.SidebarContainer;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget.WidgetGridFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget.WidgetGridLayout;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget.WidgetPlacementGrid;
import com.bosch.myspin.launcherapp.commonlib.utils.indicator.VehicleLayoutPageIndicator;
import com.bosch.myspin.launcherapp.virtualapps.calendar.CalendarActivity;
import com.bosch.myspin.launcherapp.virtualapps.calendar.widget.CalendarWidgetFragment;
import com.bosch.myspin.launcherapp.virtualapps.calendar.widget.CalendarWidgetRegistration;
import com.bosch.myspin.launcherapp.virtualapps.contacts.ContactsMainActivity;
import com.bosch.myspin.launcherapp.virtualapps.contacts.widget.ContactsWidget;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.MusicActivity;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.widget.MusicWidgetFragment;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.widget.MusicWidgetRegistration;
import com.bosch.myspin.launcherapp_jaguar.R;
import com.bosch.myspin.serverimpl.service.MySpinService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppInfo;
import unnamed.Application2;
import unnamed.Category;
import unnamed.ClientBinderBase;
import unnamed.ClientCallback;
import unnamed.ConnectionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car home screen as the launcher intent shows it while a head unit is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHomeTest {

  /** The phone-side server's client binder while a head unit of the given screen is connected. */
  static class Server extends ClientBinderBase.Stub {
    /**
     * Returned as-is by getClientData. Only the two screen-size keys are filled.
     */
    private final Bundle clientData = new Bundle();

    /**
     * The width and height given here are the screen size reported to the home through client
     * data.
     */
    Server(int width, int height) {
      clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", width);
      clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", height);
    }

    @Override
    public boolean isConnected() {
      // Reports connected on every call. The one disconnect tested arrives as a broadcast instead.
      return true;
    }

    @Override
    public Bundle getClientData() {
      return clientData;
    }

    /**
     * Accepted and ignored, like notifyFrameReady and sendMessage below.
     */
    @Override
    public void appSelected(ClientCallback client, int flags, String packageId, String visibleApp,
        int serverVersion, Bundle extras) {
    }

    @Override
    public void notifyFrameReady(int frameDescriptor, int offset, int frameSize) {
    }

    @Override
    public Bundle getAllowedKeyboards() {
      // A new empty bundle on each call, so no keyboards are listed.
      return new Bundle();
    }

    @Override
    public void sendMessage(int type, Bundle bundle) {
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Running before and after keeps singletons from an earlier test, or from another class in the
   * same JVM, out of this one.
   */
  @Before
  @After
  public void forgetSingletons() throws Exception {
    for (Class<?> type : new Class<?>[] {PrefManager.class, WhitelistClient.class,
        ConnectionManager.class, WidgetRegistry.class}) {
      Field instance = type.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    // ServiceActivity keeps China mode in a static field, so it is reset along with the
    // singletons.
    ReflectionHelpers.setStaticField(ServiceActivity.class, "chinaModeActive", false);
  }

  /**
   * Runs every task already due on the main looper without moving its clock, unlike idleFor.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Starts the car home the way the service does once a head unit is connected: the app's link to
   * its server was set up by the phone screen before.
   */
  private ConnectedActivity home(Intent intent, Server server) throws Exception {
    // Any bind to the service action inside this app's package now connects to the given server,
    // reported as MySpinService.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(app.getPackageName()),
        new ComponentName(app, MySpinService.class), server);
    MySpinFacade.getInstance().initialize(app);
    // Draining the looper lets the bind started by initialize finish before the activity is
    // launched.
    idle();
    // The cast fails if the intent led to some other activity.
    return (ConnectedActivity) Start.launch(intent);
  }

  private ConnectedActivity home(Intent intent) throws Exception {
    // The default head unit has an 800x480 screen.
    return home(intent, new Server(800, 480));
  }

  private ConnectedActivity home() throws Exception {
    return home(new Intent(app.getString(R.string.launcher_intent_action)));
  }

  /**
   * Reads the label of each cell in the page's appGrid, in child order. A cell without an
   * appTileLabel view gives null, which the tests check for.
   */
  private static List<String> tileLabels(View page) {
    List<String> labels = new ArrayList<>();
    ViewGroup grid = (ViewGroup) page.findViewById(R.id.appGrid);
    for (int i = 0; i < grid.getChildCount(); i++) {
      TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.appTileLabel);
      labels.add(label == null ? null : label.getText().toString());
    }
    return labels;
  }

  /** Swipes the home to its widget page and returns that page. */
  private static WidgetGridFragment widgetPage(ConnectedActivity home) {
    ((ViewPager) home.findViewById(R.id.homePager)).setCurrentItem(0);
    // Lets the page change settle before the fragments are looked up.
    idle();
    // The widget page is a child fragment of the fragment in android.R.id.content, not of the
    // activity's own manager.
    for (Fragment fragment : home.getSupportFragmentManager().findFragmentById(android.R.id.content)
        .getChildFragmentManager().getFragments()) {
      if (fragment instanceof WidgetGridFragment) {
        return (WidgetGridFragment) fragment;
      }
    }
    throw new AssertionError("no widget page");
  }

  /**
   * Builds an AppInfo whose name equals its identifier and that is allowed while moving. A
   * non-null category adds one Category with an empty map.
   */
  private static AppInfo whitelisted(String identifier, String category) {
    Application2 config = new Application2();
    config.setIdentifier(identifier);
    config.setName(identifier);
    config.setAllowedWhileMoving(true);
    if (category != null) {
      config.getCategories().add(new Category(category, new HashMap<String, String>()));
    }
    return new AppInfo(RuntimeEnvironment.getApplication(), config, true);
  }

  @Test
  public void homeHasWidgetPageThenAppPagesUnderADisclaimerAndEndsOnDisconnect() throws Exception {
    ConnectedActivity home = home();

    ViewPager pager = (ViewPager) home.findViewById(R.id.homePager);
    // Two home pages: the widget page at 0, which widgetPage swipes to, and the app pages at 1,
    // where the home opens.
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    // The disclaimer shows on the first start and a click hides it.
    View disclaimer = home.findViewById(R.id.disclaimer);
    assertTrue(disclaimer.isShown());
    disclaimer.performClick();
    assertFalse(disclaimer.isShown());

    // Back on the home leaves it running.
    home.onBackPressed();
    assertFalse(home.isFinishing());

    // Within one test the dismissal is expected to carry over to a second home, because the
    // singletons are reset only between tests.
    ConnectedActivity again = home();
    assertEquals(View.GONE, again.findViewById(R.id.disclaimer).getVisibility());

    // The disconnect broadcast reaches the home only once the looper is drained.
    app.sendBroadcast(new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED"));
    idle();
    assertTrue(again.isFinishing());
  }

  @Test
  public void appPagesShowTheWhitelistedAppsInSavedOrderAndATapStartsTheVirtualApp() throws Exception {
    // Contacts is saved at position 0 and Music at 9. The first page is expected to read Contacts,
    // Calendar and then a cell with no label, and Music to sit in the second cell of the second
    // page.
    HashMap<String, Integer> order = new HashMap<>();
    order.put(MusicActivity.class.getName(), 9);
    order.put(ContactsMainActivity.class.getName(), 0);
    PrefManager.getInstance(app).setSortedApps(order);

    ConnectedActivity home = home();

    ViewPager apps = (ViewPager) home.findViewById(R.id.appPager);
    assertEquals(2, apps.getAdapter().getCount());
    List<String> first = tileLabels(apps.getChildAt(0));
    assertEquals("Contacts", first.get(0));
    assertEquals("Calendar", first.get(1));
    assertNull(first.get(2));
    // The second page is made current and drained before its grid is read.
    apps.setCurrentItem(1);
    idle();
    assertEquals("Music", tileLabels(apps.getChildAt(1)).get(1));
    VehicleLayoutPageIndicator indicator = (VehicleLayoutPageIndicator) home.findViewById(R.id.pageIndicator);
    assertEquals(3, indicator.getChildCount());

    ((ViewGroup) apps.getChildAt(0).findViewById(R.id.appGrid)).getChildAt(1).performClick();
    // The second tile of the first page is Calendar, and tapping it starts CalendarActivity.
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(CalendarActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void launchGoesToTheAppsMySpinActivityAndRefusesNavigationInChinaMode() throws Exception {
    // Attached before the home starts, so launchApp can find PhoneAppsHost.RADIO.
    PhoneAppsHost.attach();
    ConnectedActivity home = home();

    assertTrue(home.launchApp(whitelisted(PhoneAppsHost.RADIO, null)));
    Intent started = shadowOf(home).getNextStartedActivity();
    // The launch uses the myspin MAIN action aimed at RADIO_ACTIVITY.
    assertEquals("com.bosch.myspin.action.MAIN", started.getAction());
    assertEquals(PhoneAppsHost.RADIO_ACTIVITY, started.getComponent().getClassName());
    // A package the host does not provide makes launchApp return false.
    assertFalse(home.launchApp(whitelisted("org.example.missing", null)));

    // Region cn plus a head-unit accessory in the intent starts this second home in China mode.
    PrefManager.getInstance(app).setPreferredRegion("cn");
    // UsbAccessory has no public constructor, so ReflectionHelpers calls it with manufacturer,
    // model, description, version, uri and serial.
    UsbAccessory headUnit = ReflectionHelpers.callConstructor(UsbAccessory.class,
        ReflectionHelpers.ClassParameter.from(String.class, "Example Motors"),
        ReflectionHelpers.ClassParameter.from(String.class, "HU"),
        ReflectionHelpers.ClassParameter.from(String.class, null),
        ReflectionHelpers.ClassParameter.from(String.class, "1"),
        ReflectionHelpers.ClassParameter.from(String.class, null),
        ReflectionHelpers.ClassParameter.from(String.class, "1"));
    ConnectedActivity china = home(new Intent(app.getString(R.string.launcher_intent_action))
        .putExtra("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT", headUnit));

    // createServiceExtras is private and is called by reflection. Its allowed package list must
    // still hold the launcher's own package.
    boolean launcherAllowed = false;
    for (com.bosch.myspin.serverimpl.whitelist.PackageInfo allowed : ReflectionHelpers.<Bundle>callInstanceMethod(
        china, "createServiceExtras").<com.bosch.myspin.serverimpl.whitelist.PackageInfo>getParcelableArrayList(
        "com.bosch.myspin.EXTRA_ALLOWED_PACKAGES")) {
      launcherAllowed |= app.getPackageName().equals(allowed.getPackageName());
    }
    assertTrue("the launcher itself stays allowed", launcherAllowed);
    // An app in the Navigation category is refused. No activity starts, and a dialog shows
    // navigationUnavailable with only the positive button, which closes it.
    assertFalse(china.launchApp(whitelisted(PhoneAppsHost.RADIO, "Navigation")));
    assertNull(shadowOf(china).getNextStartedActivity());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.navigationUnavailable),
        ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    assertFalse(dialog.findViewById(R.id.dialog_negative_button).isShown());
    dialog.findViewById(R.id.dialog_positive_button).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void autoStartAppStartsAfterARuntimeInitiatedResume() throws Exception {
    // The auto-start target is stored as the Contacts activity's class name.
    PrefManager.getInstance(app).setAutoStartAppPackageName(ContactsMainActivity.class.getName());

    ConnectedActivity home = home(new Intent(app.getString(R.string.launcher_intent_action))
        .putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true));
    // Nothing starts at launch. The start is expected within 500 ms of looper time after a start
    // marked as initiated by the runtime.
    assertNull(shadowOf(home).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(ContactsMainActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void widgetPageShowsCalendarContactsAndMusicAsPlaced() throws Exception {
    // Maps each widget fragment class to "column,row widthxheight" of its cell. The cell's
    // fragment is found by the cell's view id in the page's child manager.
    WidgetGridFragment grid = widgetPage(home());
    HashMap<Class<?>, String> placed = new HashMap<>();
    ViewGroup cells = (ViewGroup) grid.getView();
    for (int i = 0; i < cells.getChildCount(); i++) {
      WidgetGridElementContainer cell = (WidgetGridElementContainer) cells.getChildAt(i);
      Fragment widget = grid.getChildFragmentManager().findFragmentById(cell.getId());
      placed.put(widget.getClass(), cell.getColumn() + "," + cell.getRow() + " "
          + cell.getSize().getWidth() + "x" + cell.getSize().getHeight());
    }
    // At 800x480, Calendar and Contacts stack in column 0, and Music fills column 1 over two rows.
    assertEquals("0,0 1x1", placed.get(CalendarWidgetFragment.class));
    assertEquals("0,1 1x1", placed.get(ContactsWidget.class));
    assertEquals("1,0 1x2", placed.get(MusicWidgetFragment.class));
    // Three entries means three distinct widget classes were placed.
    assertEquals(3, placed.size());
  }

  @Test
  public void wideHeadUnitGetsTheWideSidebarAndWidgetGrid() throws Exception {
    // At 1280x480 the sidebar's layout mode is expected as 2. The widget grid should have three
    // columns, with Music as the second child at column 1 and two cells wide.
    ConnectedActivity home = home(new Intent(app.getString(R.string.launcher_intent_action)), new Server(1280, 480));

    assertEquals(2, ((SidebarContainer) home.findViewById(R.id.sidebar)).getLayoutMode());
    WidgetGridLayout grid = (WidgetGridLayout) widgetPage(home).getView();
    assertEquals(3, grid.getColumns());
    WidgetGridElementContainer music = (WidgetGridElementContainer) grid.getChildAt(1);
    assertEquals(1, music.getColumn());
    assertEquals(2, music.getSize().getWidth());
  }

  @Test
  public void sidebarShowsTheVoiceEnabledAppsAndOpensThem() throws Exception {
    ConnectedActivity home = home();

    // The sidebar's second child holds the app buttons. Three are expected, and the third opens
    // MusicActivity.
    ViewGroup sidebar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sidebar)).getChildAt(1);
    assertEquals(3, sidebar.getChildCount());
    sidebar.getChildAt(2).performClick();
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(MusicActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void placementGridTakesDeclaredSizesInsideTheGridWithoutOverlap() {
    // A grid of 2 columns by 2 rows. Placements are given as column, row and size.
    WidgetPlacementGrid grid = new WidgetPlacementGrid(2, 2);
    MusicWidgetRegistration music = new MusicWidgetRegistration();
    CalendarWidgetRegistration calendar = new CalendarWidgetRegistration();

    // Music is refused at its 1x1 size and again at 1,1 where two rows would run past the grid. It
    // is taken at 1,0 as 1x2.
    assertFalse(grid.addWidget(music, new WidgetPlacement(1, 0, new WidgetSize(1, 1))));
    assertFalse(grid.addWidget(music, new WidgetPlacement(1, 1, new WidgetSize(1, 2))));
    assertTrue(grid.addWidget(music, new WidgetPlacement(1, 0, new WidgetSize(1, 2))));
    // Calendar at 1,1 would overlap Music, so it is refused and no placement is recorded. It then
    // fits at 0,0.
    assertFalse(grid.addWidget(calendar, new WidgetPlacement(1, 1, new WidgetSize(1, 1))));
    assertNull(grid.getPlacement(calendar));
    assertTrue(grid.addWidget(calendar, new WidgetPlacement(0, 0, new WidgetSize(1, 1))));

    // Iteration goes row by row, left to right, and repeats a widget in every cell it covers. That
    // gives calendar at (0,0), music at (1,0), EmptyWidget at (0,1) and music again at (1,1).
    List<WidgetRegistrationReceiver> cells = new ArrayList<>();
    for (WidgetRegistrationReceiver cell : grid) {
      cells.add(cell);
    }
    assertEquals(calendar, cells.get(0));
    assertEquals(music, cells.get(1));
    assertTrue(cells.get(2) instanceof WidgetPlacementGrid.EmptyWidget);
    assertEquals(music, cells.get(3));
  }
}
