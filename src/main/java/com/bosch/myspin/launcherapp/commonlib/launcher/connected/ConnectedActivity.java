package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.commonlib.launcher.ServiceActivity;

import unnamed.AppInfo;
import unnamed.CapturingController;
import unnamed.ConfigurationManager;
import unnamed.ConnectionManager;
import unnamed.FeatureSetConfiguration;
import unnamed.ListenerException;
import unnamed.MySpinIntentResolver;

/**
 * Home screen activity of the myspin launcher while the app is connected to a vehicle unit.
 * The activity finishes itself as soon as the connection is lost.
 */
public class ConnectedActivity extends ServiceActivity implements ConnectedCallback {

    /**
     * The String key of the bundle extra indicating which home screen page was selected.
     */
    private static final String HOME_SCREEN_PAGE_BUNDLE_KEY = "HOME_SCREEN_PAGE_BUNDLE_KEY";

    /**
     * Auto-start loop timers
     */
    private static volatile Calendar lastLaunchTime = null;
    /**
     * Static and volatile so the state is shared by every instance and by the delayed relaunch.
     * Phase 1 is set when an app is launched by intent, 2 on a pause within 1000 ms of that
     * launch, and 3 on a resume within 1000 ms. The delayed relaunch resets it to 0.
     */
    private static volatile int launchPhase = 0;

    /**
     * Error dialog instance, dismissed when the activity gets paused.
     */
    private Dialog errorDialog;

    /**
     * Whether or not this instance of {@link ConnectedActivity} is stopped.
     */
    private boolean stopped = true;

    /**
     * Whether or not the basic feature set is enabled (this is a must for auto-launching the last
     * started app)
     */
    private boolean hasCustomHome;

    /**
     * Whether or not this instance of {@link ConnectedActivity} is resumed.
     */
    private boolean resumed;

    /**
     * The currently selected home screen page.
     */
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do not change order of next statements
        hasCustomHome = ConfigurationManager.get(this, FeatureSetConfiguration.class).isBasicFeatureEnabled();
        // A fresh start always begins on page 0. After recreation the page saved in
        // onSaveInstanceState is restored, with 0 if the key is missing.
        pageIndex = (savedInstanceState == null) ? 0 :
                savedInstanceState.getInt(HOME_SCREEN_PAGE_BUNDLE_KEY, 0);

        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) { // Prevent creation of new fragments due to config changes
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new HomeContainerFragment())
                    .commit();
        }

        // This is already true after onCreate, so a connection update arriving before the first
        // onResume counts as resumed.
        resumed = true;
    }

    @Override
    public void onResume() {
        // Let's check if this Activity got started by the auto-launch loop or later
        Calendar lastLoop = lastLaunchTime;
        Calendar rightNow = Calendar.getInstance();
        // The volatile field is read once into lastLoop so the null check and the time check use
        // the same object. For example, a launch at t, a pause at t+300 and a resume at t+700
        // reach phase 3. A resume at t+1200 leaves the phase at 2.
        if (lastLoop != null && (rightNow.getTimeInMillis() - lastLoop.getTimeInMillis() < 1000) &&
                launchPhase == 2) {
            // If it's been less than 1000ms since the last launch time and we are at step 2 of 3,
            // go to step 3 and continue
            launchPhase = 3;
        }

        // Without a connection, or when not standalone, the activity finishes. The flags below and
        // super.onResume() still run.
        if (ConnectionManager.getInstance().isConnected() && isStandalone) {
            // Capturing stays off until launchLastApp either launches the app or turns capturing
            // back on after a failure.
            if (isInitiatedByRuntimeState() && hasCustomHome) {
                // Do not enable capturing initially, since we first want to relaunch our last app
                CapturingController.getInstance().disableCapturing();
                // Launch the last app after a delay of 500 ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchLastApp();
                    }
                          }, 500);
            } else {
                CapturingController.getInstance().enableCapturing();
            }
        } else {
            finish();
        }

        resumed = true;
        stopped = false;
        super.onResume(); // Call only at end of method, after capturing has been enabled
    }

    @Override
    public void onBackPressed() {
        // do not allow the user to leave the launcher app by pressing the back button
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // stopped starts as true, so a new intent before the first onResume does not reselect the
        // home page.
        if (!stopped) {
            selectHomePage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed before super.onPause() so it does not stay up over a paused
        // activity. Only the most recently shown dialog is held here.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        super.onPause();
        resumed = false;

        Calendar lastLoop = lastLaunchTime;
        Calendar rightNow = Calendar.getInstance();
        // Phase 1 only moves to 2 when this pause follows the launch by less than 1000 ms. A later
        // pause leaves it at 1.
        if (lastLoop != null && (rightNow.getTimeInMillis() - lastLoop.getTimeInMillis() < 1000) &&
                launchPhase == 1) {
            // If it's been less than 1000ms since the last launch time and we are at step 1 of 3,
            // go to step 2 and continue
            launchPhase = 2;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(HOME_SCREEN_PAGE_BUNDLE_KEY, pageIndex);
    }

    @Override
    protected void onConnectionStateUpdated(boolean isConnected) {
        if (isConnected) {
            // The started-apps set and the IVI info are cleared only when the activity counts as
            // resumed.
            if (isInitiatedByRuntimeState() && resumed) {
                settings.setStartedApps(new HashSet<String>());
                settings.clearIviInfo();
            }
        } else {
            finish();
        }
    }

    /**
     * Starts the last app that got launched, if existing in the app whitelist.
     */
    private void launchLastApp() {
        // A null or blank name turns capturing on and launches nothing.
        String packName = settings.getAutoStartAppPackageName();
        AppInfo info = null;

        if (packName == null || packName.trim().equals("")) {
            CapturingController.getInstance().enableCapturing();
            return;
        }

        // The app must be in launcherPackages and be visible in the list. Otherwise it is treated
        // as a failed launch.
        for (AppInfo tmp : launcherPackages) {
            if (tmp.getPackageName().equals(packName) && tmp.isVisibleInList()) {
                info = tmp;
                break;
            }
        }
        // The stored name is cleared to "", so the next attempt stops at the blank check above.
        if (info == null || !launchApp(info)) {
            // Clear auto-launch pref and enable capturing after failing
            settings.setAutoStartAppPackageName("");
            CapturingController.getInstance().enableCapturing();
        }
    }

    /**
     * Shows the error dialog to the user and attaches it to the mySPIN SDK.
     */
    protected void showNavigationUnavailableDialog() {
        // Every call builds a new dialog. Only the last one is kept in errorDialog for onPause to
        // dismiss.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.message_dialog);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setText(getString(R.string.navigationUnavailable));

        Button ok = (Button) dialog.findViewById(R.id.dialog_positive_button);
        ok.setText(getString(android.R.string.ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TypefaceHelper.applyPrimaryFont(this, message, ok);

        // Attach the dialog to the mySPIN SDK
        try {
            // If attaching fails, the error is only logged and the dialog is still shown.
            MySpinFacade.getInstance().attachDialog(dialog);
        } catch (ListenerException e) {
            Log.e("MySpin:ConnectedAct.", "Could not register Dialog to MySpinSdk!", e);
        }

        dialog.show();

        errorDialog = dialog;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void resetPageIndex() {
        pageIndex = 0;
    }

    /**
     * Does nothing unless the content fragment is a HomeContainerFragment.
     */
    public void selectHomePage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof HomeContainerFragment) {
            ((HomeContainerFragment) fragment).selectHomePage();
        }
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof HomeContainerFragment) {
            ((HomeContainerFragment) fragment).setEnabled(isEnabled);
        }
    }

    /**
     * Launch an app from the app whitelist by its {@link AppInfo} object. This method will set the
     * indicator of the currently active home screen page and start the app. If the selected app
     * is a navigation app while {@code chinaModeActive} is set, shows the error dialog; otherwise
     * executes the click action, if the app refers to a valid Main activity.
     * @param selected App to launch
     * @return true if the given app could get started, otherwise false
     */
    @Override
    public boolean launchApp(AppInfo selected) {
        // Apps that are not fullscreen are never launched and return false.
        if (selected.isFullscreen()) {
            if (selected.getLocalizedTags().contains("Navigation") && chinaModeActive) {
                showNavigationUnavailableDialog();
                return false;
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (fragment instanceof HomeContainerFragment) {
                    final HomeContainerFragment homeFragment = (HomeContainerFragment) fragment;

                    if (selected.isVoiceEnabled()) {
                        Intent launch = new Intent(Intent.ACTION_MAIN);
                        launch.setClassName(this, selected.getPackageName());

                        // The page is stored before starting the app so that
                        // HomePageFragment.onResume returns to the same page.
                        pageIndex = homeFragment.getPageIndex();

                        startActivity(launch);
                        return true;
                    } else {
                        // Find Main / Launcher activity
                        final MySpinIntentResolver mySpinIntentResolver =
                                new MySpinIntentResolver(getPackageManager());
                        final Intent launchIntent =
                                mySpinIntentResolver.getMySpinLaunchIntent(selected.getPackageName());
                        // If we have a launch intent, execute it, launching the action of the
                        // activity
                        if (launchIntent != null) {
                            // The time and phase are set before startActivity so the onPause
                            // caused by this launch already sees phase 1.
                            lastLaunchTime = Calendar.getInstance();
                            launchPhase = 1;

                            // Only launches by intent are recorded as recently started. The voice
                            // branch above is not recorded.
                            settings.addRecentlyStartedApp(selected.getPackageName());

                            pageIndex = homeFragment.getPageIndex();

                            startActivity(launchIntent);

                            // Special handling for an app which launches other activities after its start
                            if (selected.getPackageName() != null && selected.getPackageName().startsWith("com.wcities") && selected.getPackageName().endsWith("seeker")) {
                                // Relaunch the app after one second if the launch loop reached step 3
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This runs 1000 ms after the launch. It restarts the app
                                        // only if this activity was paused and then resumed within
                                        // a second of launching. The phase and time are reset
                                        // either way, so there is at most one relaunch per launch.
                                        if (ConnectedActivity.launchPhase == 3) {
                                            pageIndex = homeFragment.getPageIndex();
                                            startActivity(launchIntent);
                                        }
                                        launchPhase = 0;
                                        lastLaunchTime = null;
                                    }
                                          }, 1000);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        // Also reached when the content fragment is not a HomeContainerFragment or when no launch
        // intent resolves.
        return false;
    }
}
