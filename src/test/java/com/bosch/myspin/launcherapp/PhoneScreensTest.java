/*
 * Walks the phone screens through their real views, starting the app as the phone's launcher does.
 * The tests cover the first-run setup pages and their unlocking rules, the quick-start guide, the
 * main screen's drawer and back order, and settings that persist across a restart. They also cover
 * the information pages and the dialogs for what's new, an unavailable region, another installed
 * provider and an unsupported cloud version. newPhone clears static state before and after each
 * test, and setUp writes the preferences of a phone that has run the app before. The helpers click
 * rows or buttons and then run the main looper, so each click's posted work is done before the
 * next assertion.
 */
package com.bosch.myspin.launcherapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.UnsupportedCloudReceiver;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.NewFeatureDialog;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news.NewsFeatureFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings.ModalRegionChangeActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings.SettingsListFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg.QsgActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.EulaFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.InitialSetupActivity;
import com.bosch.myspin.launcherapp.hosts.CloudHost;
import com.bosch.myspin.launcherapp.hosts.PhoneAppsHost;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.FeatureAdapter;
import unnamed.InformationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone screens, each walked from the program's start the way a user does: first-run setup,
 * quick-start guide, main screen with its drawer, settings, information and the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

  /**
   * The broadcast action that updateDialogAfterBroadcast sends to the app's own package to bring
   * up the update dialog.
   */
  private static final String UPDATE_ACTION =
      "com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION";

  /**
   * The app keeps its settings, its whitelist and the update dialog's state in static fields: each
   * test starts as a new phone, with them as a new process has them.
   */
  @Before
  @After
  public void newPhone() throws Exception {
    reset(PrefManager.class, "instance", null);
    reset(WhitelistClient.class, "instance", null);
    reset(UnsupportedCloudReceiver.class, "dialogRequested", false);
    reset(UnsupportedCloudReceiver.class, "dialogSuppressed", false);
    // Because this method also runs after each test, it detaches any cloud host a test attached.
    CloudHost.detach();
  }

  /**
   * The null target writes a static field, and setAccessible opens private ones.
   */
  private static void reset(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  // ---------------------------------------------------------------- first-run setup, guide

  @Test
  public void setupRefusesNextUntilEachPageIsAcceptedThenStartsTheGuide() throws Exception {
    // With no stored preferences the launcher intent lands on the setup activity. The first Next
    // moves from page 0 to the region page.
    Activity setup = launcher();
    assertTrue(setup instanceof InitialSetupActivity);
    next(setup);
    // The region page: the phone's country is preselected; the user picks another one.
    assertEquals(1, page(setup));
    chooseRegion(setup, "Germany");
    next(setup);
    assertEquals(2, page(setup));

    next(setup);
    assertEquals("Next is refused while the EULA is not accepted", 2, page(setup));
    // Ticking the EULA page's own accept box is what lets Next leave page 2.
    acceptBox(setup, EulaFragment.class).performClick();
    next(setup);
    assertEquals(3, page(setup));

    // On page 3, Next without consent opens a dialog and keeps the page. The dialog's positive
    // button moves on to page 4.
    next(setup);
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue("Next without consent asks first", confirm.isShowing());
    assertEquals(3, page(setup));
    confirm.findViewById(R.id.dialog_positive_button).performClick();
    idle();
    assertEquals(4, page(setup));

    // The last Next finishes setup and starts the guide. Analytics is on after the positive
    // answer, and Germany is stored as de.
    next(setup);
    assertTrue(Start.current(setup) instanceof QsgActivity);
    PrefManager prefs = PrefManager.getInstance(setup);
    assertTrue(prefs.hasFinishedInitialSetup());
    assertTrue(prefs.isAnalyticsEnabled());
    assertEquals("de", prefs.getPreferredRegion());
  }

  /** A phone in a country the whitelist does not serve: no region is preselected. */
  @Test
  @Config(qualifiers = "en-rAQ")
  public void pageUnlockingFollowsTheRegionAndTheAcceptedTerms() throws Exception {
    // In this locale no region is preselected, so two Nexts from page 0 stop on page 1.
    InitialSetupActivity setup = (InitialSetupActivity) launcher();
    next(setup);
    next(setup);
    assertEquals("Next is refused until a region is chosen", 1, page(setup));
    chooseRegion(setup, "Germany");
    // The third crumb jumps only to pages already unlocked. Once the EULA is accepted, the same
    // crumb reaches page 3.
    setup.findViewById(R.id.bread_crumb_third).performClick();
    idle();
    assertEquals("a crumb cannot skip the unaccepted EULA", 1, page(setup));
    next(setup);
    acceptBox(setup, EulaFragment.class).performClick();
    idle();
    setup.findViewById(R.id.bread_crumb_third).performClick();
    idle();
    assertEquals(3, page(setup));

    // Choosing another region withdraws the accepted EULA: its page must be accepted again.
    setup.findViewById(R.id.bread_crumb_first).performClick();
    idle();
    chooseRegion(setup, "France");
    // From page 0, the first Next reaches page 1 and the second reaches page 2, where the
    // withdrawn acceptance holds the page.
    next(setup);
    next(setup);
    assertEquals(2, page(setup));
    assertFalse(((CheckBox) acceptBox(setup, EulaFragment.class)).isChecked());
  }

  @Test
  public void setupsOwnNextButtonSkipsTheGuide() throws Exception {
    // Follows the same path as the first setup test up to page 3, but declines the consent dialog,
    // so analytics stays off.
    Activity setup = launcher();
    next(setup);
    next(setup);
    acceptBox(setup, EulaFragment.class).performClick();
    next(setup);
    next(setup);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();
    idle();
    // Unlike the navigation bar's Next, the setup's own next button leads straight to the main
    // activity and marks the guide as finished.
    setup.findViewById(R.id.next_button).performClick();
    idle();

    assertTrue(Start.current(setup) instanceof DisconnectedMySpinServiceControlActivity);
    assertTrue(PrefManager.getInstance(setup).hasFinishedQuickStartGuide());
    assertFalse(PrefManager.getInstance(setup).isAnalyticsEnabled());
  }

  @Test
  public void guideShowsItsPagesThenTheMainScreen() throws Exception {
    // Setup done and guide not done makes the launcher open the guide.
    setUp(true, false);
    Activity guide = launcher();
    assertTrue(guide instanceof QsgActivity);
    ViewPager pager = (ViewPager) guide.findViewById(R.id.qsg_pager);
    // Each Next moves the pager one page, from 1 to 3. The Next after the loop, on the last page,
    // leaves for the main screen.
    for (int i = 1; i < 4; i++) {
      next(guide);
      assertEquals(i, pager.getCurrentItem());
    }
    next(guide);

    assertTrue(Start.current(guide) instanceof DisconnectedMySpinServiceControlActivity);
    assertTrue(PrefManager.getInstance(guide).hasFinishedQuickStartGuide());
  }

  // ---------------------------------------------------------------- main screen

  @Test
  public void mainScreenShowsTheDrawerAndBacksOutInOrder() throws Exception {
    // The drawer menu holds four entries; positions 1 to 3 are settings, information and the main
    // page.
    setUp(true, true);
    Activity main = launcher();
    ListView menu = (ListView) main.findViewById(R.id.menuList);
    assertEquals(4, menu.getAdapter().getCount());
    assertTrue(menu.getAdapter().getItem(1) instanceof SettingsListFragment);
    assertTrue(menu.getAdapter().getItem(2) instanceof InformationFragment);
    assertTrue(menu.getAdapter().getItem(3) instanceof MainPageFragment);

    // The drawer slides only while frames are drawn, so settle draws 60 frames before the check
    // that it is open.
    main.findViewById(R.id.mainHeaderMenuButton).performClick();
    settle(main);
    android.support.v4.widget.DrawerLayout drawer =
        (android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawerLayout);
    assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
    // Choosing a menu entry also closes the drawer.
    click(menu, 2);
    settle(main);
    assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
    click(menu, 3);
    // Position 3 shows the main page with its stepper. Information followed by its first row then
    // opens the About sub page.
    assertNotNull(top(main).findViewById(R.id.stepperContainer));
    click(menu, 2);
    click((ListView) top(main).findViewById(R.id.information_list), 0);
    assertEquals(getString(R.string.new_gen_about_title), headerTitle(top(main)));

    // Back: the sub page first, then the default page, then the app leaves.
    main.onBackPressed();
    idle();
    assertNotNull(top(main).findViewById(R.id.information_list));
    main.onBackPressed();
    idle();
    assertNotNull(top(main).findViewById(R.id.news_refresh_layout));
    // The third back, on the default page, finishes the activity.
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void featuresLoadFromTheXmlAheadOfTheFixedItems() throws Exception {
    setUp(true, true);
    // A news notification starts the feature's key as an action; the manifest leads it here.
    Activity main = Start.launch(new Intent("com.bosch.myspin.launcher.action.SHOW_NEWS"));
    assertTrue(main instanceof DisconnectedMySpinServiceControlActivity);
    // The feature at index 0 is the news page. findFeatureIndex maps a feature's key to its index
    // and returns -1 for an unknown key.
    FeatureAdapter features = (FeatureAdapter) ((ListView) main.findViewById(R.id.menuList)).getAdapter();
    assertTrue(features.getItem(0) instanceof NewsFeatureFragment);
    assertEquals(0, features.findFeatureIndex("com.bosch.myspin.launcher.action.SHOW_NEWS"));
    assertEquals(-1, features.findFeatureIndex("com.example.UNKNOWN"));
  }

  // ---------------------------------------------------------------- settings

  @Test
  public void eachSettingPersistsAcrossARestartOfTheActivity() throws Exception {
    setUp(true, true);
    Activity main = launcher();
    // Changes three settings: row 3 takes its second option, row 4 its first app and row 2 one
    // more keyboard. Each sub page is left with back before the next one is opened.
    ListView settings = openSettings(main);
    click(settings, 3);
    click((ListView) top(main).findViewById(R.id.disc_settings_list), 1);
    main.onBackPressed();
    idle();
    click(settings, 4);
    click((ListView) top(main).findViewById(R.id.app_list), 0);
    main.onBackPressed();
    idle();
    click(settings, 2);
    ListView keyboards = (ListView) top(main).findViewById(R.id.disc_settings_list);
    // The count before the click, plus one, is what the keyboard row must show after the restart.
    int checked = keyboards.getCheckedItemCount();
    click(keyboards, firstUnchecked(keyboards));

    // Finishing and launching again builds a new activity, so the values below can only come from
    // storage.
    main.finish();
    Activity restarted = launcher();
    assertNotSame(main, restarted);
    settings = openSettings(restarted);
    assertEquals(getString(R.string.mc_settings_item_ContactListSortOrder), settingName(settings, 3));
    // The contact sort order shows Last name, the app row shows Calendar and the keyboard row
    // shows the count of checked keyboards.
    assertEquals("Last name", settingValue(settings, 3));
    assertEquals("Calendar", settingValue(settings, 4));
    assertEquals(String.valueOf(checked + 1), settingValue(settings, 2));
    click(settings, 2);
    assertEquals(checked + 1,
        ((ListView) top(restarted).findViewById(R.id.disc_settings_list)).getCheckedItemCount());
  }

  @Test
  public void regionChangeIsStoredOnlyOnceItsEulaIsAccepted() throws Exception {
    setUp(true, true);
    Activity main = launcher();
    ListView settings = openSettings(main);
    // The phone shows United States at first. Choosing Germany does not store it but starts the
    // modal region activity.
    assertEquals("United States", settingValue(settings, 0));
    click(settings, 0);
    ListView regions = (ListView) top(main).findViewById(R.id.lv_locale_list);
    click(regions, position(regions, "Germany"));
    Intent modal = shadowOf(main).getNextStartedActivity();
    assertEquals(ModalRegionChangeActivity.class.getName(), modal.getComponent().getClassName());

    // A modal built from the same intent and then cancelled leaves the stored region at us.
    Activity cancelled = Robolectric.buildActivity(ModalRegionChangeActivity.class, modal).setup().get();
    cancelled.findViewById(R.id.region_cancel_button).performClick();
    assertEquals("us", PrefManager.getInstance(main).getPreferredRegion());

    // A second modal shows the license agreement in its web view. Accepting returns RESULT_OK and
    // stores de.
    ActivityController<ModalRegionChangeActivity> eula =
        Robolectric.buildActivity(ModalRegionChangeActivity.class, modal).setup();
    idle();
    assertTrue(shadowOf((android.webkit.WebView) eula.get().findViewById(R.id.web_view))
        .getLastLoadDataWithBaseURL().data.contains("license agreement"));
    eula.get().findViewById(R.id.region_accept_button).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(eula.get()).getResultCode());
    assertEquals("de", PrefManager.getInstance(main).getPreferredRegion());

    main.finish();
    // After a restart, the region row names the stored region.
    Activity restarted = launcher();
    assertEquals("Germany", settingValue(openSettings(restarted), 0));
  }

  @Test
  public void permissionRowsAskForTheirOwnPermissionAndRememberARefusal() throws Exception {
    setUp(true, true);
    Activity main = launcher();
    // Row 5 of the settings opens the permission page.
    click(openSettings(main), 5);
    View contacts = top(main).findViewById(R.id.contacts_permission_row);
    contacts.performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
    // Feeds a refusal back through the activity, as the system does after its permission dialog.
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    PrefManager prefs = PrefManager.getInstance(main);
    // The refusal sets bit 0x2 for the contacts row. None of the other bits 0x1, 0x4, 0x8 and 0x10
    // is set.
    assertTrue(prefs.hasTouchedPermissions(0x2));
    assertFalse("each row has its own bit", prefs.hasTouchedPermissions(0x1 | 0x4 | 0x8 | 0x10));

    // Once refused, the row sends the user to the app's system settings instead.
    contacts.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(getString(R.string.permission_settings_title),
        ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
  }

  @Test
  public void navigationOffersTheWhitelistedNavigationAppAndItsChoiceGoesToTheCar() throws Exception {
    setUp(true, true);
    // A fresh cloud manager is built against a gateway on a free port, and the phone apps host is
    // attached to provide the navigation app.
    reset(CloudServiceManager.class, "instance", null);
    CloudHost.attachOnFreePort();
    PhoneAppsHost.attach();
    Activity main = launcher();
    // Waits up to about 10 seconds (100 × 100 ms) for the first whitelist update before opening
    // the navigation row.
    for (int i = 0; i < 100 && !PrefManager.getInstance(main).isFirstWhitelistUpdatePerformed(); i++) {
      Thread.sleep(100);
    }
    click(openSettings(main), 1);
    ListView apps = (ListView) top(main).findViewById(R.id.app_list);
    // listText writes each text view's text followed by a newline in view order, so empty texts
    // show up as the trailing blank lines.
    assertEquals("Vehicle navigation\nNavigation of the vehicle\nNavigator\n\n", listText(apps));
    click(apps, 1);
    // createServiceExtras is called on the activity by reflection. Its favourite-navigation extra
    // holds the app chosen in row 1.
    assertEquals(PhoneAppsHost.NAVIGATION, ReflectionHelpers.<Bundle>callInstanceMethod(main, "createServiceExtras")
        .getString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION"));
  }

  // ---------------------------------------------------------------- information

  @Test
  public void informationPagesShowTheirContent() throws Exception {
    setUp(true, true);
    Activity main = launcher();
    ListView menu = (ListView) main.findViewById(R.id.menuList);
    click(menu, 2);
    ListView information = (ListView) top(main).findViewById(R.id.information_list);
    // The six information entries are compared in order through their toString.
    String[] titles = {"About", "Licenses", "License agreement", "Data privacy", "Imprint", "FAQ"};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], information.getAdapter().getItem(i).toString());
    }
    // a row recycled for another item shows that item's title
    View row = information.getAdapter().getView(1, information.getAdapter().getView(0, null, information), information);
    assertEquals("Licenses", ((TextView) row.findViewById(R.id.information_item_title)).getText().toString());

    click(information, 0);
    ListView about = (ListView) top(main).findViewById(R.id.new_gen_about_list);
    assertTrue(listText(about).contains(getString(R.string.new_gen_about_app_version)));
    back(main);
    click(information, 1);
    // Licenses load as a URL from the app's assets. The license agreement and the imprint are
    // loaded as data with a base URL.
    assertEquals("file:///android_asset/licenses/oss_android.html", webView(main).getLastLoadedUrl());
    back(main);
    click(information, 2);
    assertTrue(webView(main).getLastLoadDataWithBaseURL().data.contains("End user license agreement"));
    assertFalse("lines run together", webView(main).getLastLoadDataWithBaseURL().data.contains("acompatible"));
    back(main);
    click(information, 4);
    assertTrue(webView(main).getLastLoadDataWithBaseURL().data.contains("Imprint"));
    back(main);

    click(information, 3);
    // Reading the flag before the tap lets the check compare against the flipped value. The tap
    // goes to the toggle's parent row.
    boolean analytics = PrefManager.getInstance(main).isAnalyticsEnabled();
    ((View) top(main).findViewById(R.id.data_privacy_toggle).getParent()).performClick();
    assertEquals(!analytics, PrefManager.getInstance(main).isAnalyticsEnabled());
    back(main);

    click(information, 5);
    // Position 0 is tapped twice, each time on the list that is on top at that moment, to reach
    // the first question and its answer.
    click((ListView) top(main).findViewById(R.id.new_gen_about_list), 0);
    click((ListView) top(main).findViewById(R.id.new_gen_about_list), 0);
    assertEquals("How do I connect my phone to the vehicle?",
        ((TextView) top(main).findViewById(R.id.faq_question_text)).getText().toString());
    assertTrue(((TextView) top(main).findViewById(R.id.faq_answer)).getText().toString()
        .startsWith("Connect the phone with a USB cable"));
  }

  // ---------------------------------------------------------------- dialogs

  @Test
  public void whatsNewShowsOnceAfterAnUpdate() throws Exception {
    setUp(true, true);
    // A stored dialog version of 0 makes the installed version count as new, so the what's new
    // dialog appears.
    PrefManager.getInstance(RuntimeEnvironment.getApplication()).setNewFeatDialogVersionCode(0);
    Activity main = launcher();
    NewFeatureDialog whatsNew = (NewFeatureDialog) ((FragmentActivity) main).getSupportFragmentManager()
        .findFragmentByTag("NewFeatureDialog");
    assertNotNull("shown after the update", whatsNew);
    assertEquals("What's new", ((TextView) whatsNew.getView().findViewById(R.id.newFeatureTitle)).getText());
    // A separate activity, once recreated, restores the dialog fragment with its title.
    FragmentActivity recreated = (FragmentActivity) Robolectric.buildActivity(main.getClass(), main.getIntent())
        .setup().recreate().get();
    NewFeatureDialog restored = (NewFeatureDialog) recreated.getSupportFragmentManager()
        .findFragmentByTag("NewFeatureDialog");
    assertEquals("What's new", ((TextView) restored.getView().findViewById(R.id.newFeatureTitle)).getText());
    // Confirming records that the dialog was seen, so the next launch finds no dialog fragment.
    whatsNew.getView().findViewById(R.id.newFeatureConfirmButton).performClick();
    idle();

    main.finish();
    Activity again = launcher();
    assertNull("shown once", ((FragmentActivity) again).getSupportFragmentManager()
        .findFragmentByTag("NewFeatureDialog"));
  }

  @Test
  public void unavailableRegionOffersTheModalRegionPicker() throws Exception {
    setUp(true, true);
    // A stored region of aq leads the launcher to show the region change dialog.
    PrefManager.getInstance(RuntimeEnvironment.getApplication()).setPreferredRegion("aq");
    Activity main = launcher();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(getString(R.string.regionChangeTitle),
        ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    dialog.findViewById(R.id.dialog_positive_button).performClick();

    Intent picker = shadowOf(main).getNextStartedActivity();
    assertEquals(ModalRegionChangeActivity.class.getName(), picker.getComponent().getClassName());
    // The picker is started in region mode through its mode extra and shows the region list.
    assertEquals("MODAL_MODE_EXTRA_REGION", picker.getStringExtra("MODAL_MODE_EXTRA_KEY"));
    Activity modal = Robolectric.buildActivity(ModalRegionChangeActivity.class, picker).setup().get();
    idle();
    assertNotNull(modal.findViewById(R.id.lv_locale_list));
  }

  @Test
  public void anotherProviderInstalledClosesTheApp() throws Exception {
    setUp(true, true);
    // Registers another package's service that answers the bind action, which the launcher finds
    // at start.
    ComponentName other = new ComponentName("com.example.provider", "com.example.provider.Service");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(other);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addIntentFilterForService(other, new IntentFilter("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE"));
    Activity main = launcher();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(getString(R.string.other_provider_dialog_title),
        ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    // The dialog's positive button finishes the activity.
    dialog.findViewById(R.id.dialog_positive_button).performClick();
    assertTrue(main.isFinishing());
  }

  @Test
  public void updateDialogShowsAtMostOnceADay() throws Exception {
    setUp(true, true);
    Activity main = launcher();
    // The first broadcast shows the dialog, and the negative button closes it.
    Dialog first = updateDialogAfterBroadcast(main);
    assertNotNull(first);
    first.findViewById(R.id.dialog_negative_button).performClick();
    assertFalse(first.isShowing());

    // A second broadcast on the same day brings no new showing dialog.
    assertNull("not again the same day", updateDialogAfterBroadcast(main));
    // A day later: the time the dialog was last shown lies 25 hours back.
    PrefManager prefs = PrefManager.getInstance(main);
    prefs.setUnsupportedCloudDialogLastShown(
        prefs.getUnsupportedCloudDialogLastShown() - Duration.ofHours(25).toMillis());
    Dialog nextDay = updateDialogAfterBroadcast(main);
    assertNotNull(nextDay);
    // The positive button starts the store page for the app's own package name.
    nextDay.findViewById(R.id.dialog_positive_button).performClick();
    assertEquals("market://details?id=" + main.getPackageName(),
        shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
  }

  // ---------------------------------------------------------------- helpers

  /** Starts the app as the phone's launcher does. */
  private static Activity launcher() throws Exception {
    // A main action with the launcher category, as the home screen sends it.
    return Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
  }

  /** A phone that has run the app before, with the setup and the guide done or not. */
  private static void setUp(boolean setupDone, boolean guideDone) throws Exception {
    // Version codes equal to the installed one mean there is no new version to announce with the
    // what's new dialog.
    PrefManager prefs = PrefManager.getInstance(RuntimeEnvironment.getApplication());
    int versionCode = RuntimeEnvironment.getApplication().getPackageManager()
        .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
    prefs.setSetupVersionCode(versionCode);
    prefs.setNewFeatDialogVersionCode(versionCode);
    prefs.setFinishedInitialSetup(setupDone);
    prefs.setFinishedQuickStartGuide(guideDone);
  }

  private static void idle() {
    // Runs every main looper task due now without moving the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String getString(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  /**
   * The setup pager's current index: 0 is the first page, 1 the region page and 2 the license
   * agreement.
   */
  private static int page(Activity setup) {
    return ((ViewPager) setup.findViewById(R.id.setup_pager)).getCurrentItem();
  }

  /** Presses the navigation bar's Next: the arrow, or the title where the bar shows one. */
  private static void next(Activity activity) {
    View bar = activity.findViewById(R.id.navigation_bar);
    View arrow = bar.findViewById(R.id.next);
    (arrow.getVisibility() == View.VISIBLE ? arrow : bar.findViewById(R.id.title)).performClick();
    idle();
  }

  private static void chooseRegion(Activity setup, String name) {
    ListView regions = (ListView) setup.findViewById(R.id.lv_locale_list);
    click(regions, position(regions, name));
  }

  /**
   * Matches a row by String.valueOf of its item and fails when no row matches.
   */
  private static int position(ListView list, String text) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
        return i;
      }
    }
    throw new AssertionError(text + " not listed");
  }

  /**
   * Returns the accept box from the first attached fragment of the given page type, and fails if
   * no such fragment is attached.
   */
  private static View acceptBox(Activity setup, Class<?> page) {
    for (Fragment fragment : ((FragmentActivity) setup).getSupportFragmentManager().getFragments()) {
      if (page.isInstance(fragment)) {
        return fragment.getView().findViewById(R.id.setup_accept_box);
      }
    }
    throw new AssertionError(page + " not shown");
  }

  /** Taps a list row; pages opened within 350 ms of the last one are dropped, so time moves on. */
  private static void click(ListView list, int position) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    // The row view is found by child index, and the id is taken from the adapter.
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    idle();
  }

  /** Lets the drawer slide: it moves while the screen is drawn, frame by frame. */
  private static void settle(Activity activity) {
    android.graphics.Canvas canvas = new android.graphics.Canvas(
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
    // Draws 60 frames 16 ms apart, about one second of animation.
    for (int frame = 0; frame < 60; frame++) {
      activity.getWindow().getDecorView().draw(canvas);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
  }

  private static void back(Activity main) {
    main.onBackPressed();
    idle();
  }

  /** The page on top of the main screen's content. */
  private static View top(Activity main) {
    // The last child of the content container is the page shown on top.
    ViewGroup content = (ViewGroup) main.findViewById(R.id.contentContainer);
    return content.getChildAt(content.getChildCount() - 1);
  }

  private static String headerTitle(View page) {
    return ((TextView) page.findViewById(R.id.subHeaderTitle)).getText().toString();
  }

  private static ShadowWebView webView(Activity main) {
    ViewGroup page = (ViewGroup) top(main);
    return shadowOf(findWebView(page));
  }

  /**
   * Depth-first search for the first web view in the tree; it returns null if there is none.
   */
  private static android.webkit.WebView findWebView(View view) {
    if (view instanceof android.webkit.WebView) {
      return (android.webkit.WebView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static ListView openSettings(Activity main) {
    click((ListView) main.findViewById(R.id.menuList), 1);
    return (ListView) top(main).findViewById(R.id.settings_list);
  }

  private static String settingName(ListView settings, int position) {
    return ((TextView) row(settings, position).findViewById(R.id.name)).getText().toString();
  }

  private static String settingValue(ListView settings, int position) {
    return ((TextView) row(settings, position).findViewById(R.id.value)).getText().toString();
  }

  /** The list's row as the list shows it, also when scrolled out of the screen. */
  private static View row(ListView list, int position) {
    // Builds a new row from the adapter, so this works for rows that are not laid out.
    return list.getAdapter().getView(position, null, list);
  }

  /**
   * Returns the index of the first unchecked row and throws when all rows are checked.
   */
  private static int firstUnchecked(ListView list) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (!list.isItemChecked(i)) {
        return i;
      }
    }
    throw new AssertionError("all checked");
  }

  /**
   * Recurses into groups and appends each text view's text followed by a newline.
   */
  private static String listText(ViewGroup view) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < view.getChildCount(); i++) {
      View child = view.getChildAt(i);
      if (child instanceof TextView) {
        text.append(((TextView) child).getText()).append('\n');
      } else if (child instanceof ViewGroup) {
        text.append(listText((ViewGroup) child));
      }
    }
    return text.toString();
  }

  /**
   * Compares the latest dialog before and after the broadcast. It returns the new dialog only when
   * it differs and is showing, and null otherwise.
   */
  private static Dialog updateDialogAfterBroadcast(Activity main) {
    Dialog before = ShadowDialog.getLatestDialog();
    main.sendBroadcast(new Intent(UPDATE_ACTION).setPackage(main.getPackageName()));
    idle();
    Dialog after = ShadowDialog.getLatestDialog();
    return after != before && after.isShowing() ? after : null;
  }
}
