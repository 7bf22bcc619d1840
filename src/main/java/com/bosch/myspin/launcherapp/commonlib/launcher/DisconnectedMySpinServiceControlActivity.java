/*
 * Hosts the disconnected-state screen by showing DisconnectedMainFragment. When this app is the
 * only service provider and has not expired, it passes its onCreate, onStart, onNewIntent and
 * onStop to MySpinServiceController and configures the controller's detectors. onResume sets
 * connectPending only when there is no connection, and onPause clears it. A connection reported
 * through onConnectionStateUpdated therefore starts the connected launcher intent only while this
 * screen is in the foreground. IVI version broadcasts are received between onStart and onStop and
 * saved to the shared settings. On resume, an expiry dialog or an other-provider dialog is shown
 * when the service cannot run here.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedMainFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.ScheduledCloudUpdateService;
import com.bosch.myspin.serverimpl.connection.detector.Whitelist;

import unnamed.CapturingController;
import unnamed.ConnectionManager;
import unnamed.GlobalFunctions;
import unnamed.MemoryLogger;
import unnamed.MessageDialog;
import unnamed.MySpinServiceController;
import unnamed.R;
import unnamed.WifiAccessoryParser;

/**
 * Main Activity to host all Fragments.
 */
public class DisconnectedMySpinServiceControlActivity extends ServiceActivity {
    /**
     * Log tag for the activity
     */
    private static final String TAG = "MySpin:DisconnectedAct.";
    /**
     * True only from an onResume without a live connection until the next onPause;
     * onConnectionStateUpdated checks it before starting the connected activity.
     */
    private boolean connectPending;
    /** A dialog telling that the app may no longer be used. */
    private MessageDialog mismatchDialog;

    private final BroadcastReceiver iviVersionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Only the IVI versions action has its extras saved into settings; a null or different
            // intent is just logged.
            if (intent != null && "com.bosch.myspin.ACTION_IVI_VERSIONS_INFO".equals(intent.getAction())) {
                settings.saveIviExtras(intent.getExtras());
            } else {
                Log.w(TAG, "Received IVI version info Broadcast with non-valid intent.");
            }
        }
    };
    /**
     * Static, so one logger is shared by all instances of this activity; the china build creates
     * it on the first start, and it is kept from then on.
     */
    private static MemoryLogger memoryLogger;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSaveInstanceState always stores this flag, so after any recreation the old intent is
        // replaced by a plain launcher intent and an accessory extra in it is not applied again.
        if (savedInstanceState != null && savedInstanceState.getBoolean("DO_NOT__REUSE_ACCESSORY_INTENT_KEY", false)) {
            setIntent(createLauncherIntent());
        }
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher_disconnected);
        setTitle(getResources().getString(R.string.disconnected_title));
        // The height returned by the status bar colouring is copied onto the placeholder view so
        // that the content starts below the status bar.
        int statusBarSpace = TypefaceHelper.applyStatusBarColor(this, R.color.dpp_510);
        View placeholder = findViewById(R.id.status_bar_placeholder);
        ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
        layoutParams.height = statusBarSpace;

        if (isStandalone && GlobalFunctions.isNotExpired()) {
            MySpinServiceController.getInstance().init(this, createLauncherIntent());
            final int udpPort = PrefManager.getInstance(this).getUdpListenerPort();
            // The china build enables the detectors with the UDP port and no Wi-Fi filter. Other
            // builds parse the Wi-Fi filter XML; an empty filter turns the broadcast listener off
            // instead of configuring the detectors.
            if (Boolean.valueOf(getString(R.string.is_china_version))) {
                MySpinServiceController.getInstance().configureDetectors(true, udpPort, null);
            } else {
                final Whitelist wifiFilter =
                    WifiAccessoryParser.parseWifiAccessoryFilter(getResources().getXml(R.xml.wifi_filter));
                if (wifiFilter.isEmpty()) {
                    MySpinServiceController.getInstance().setBroadcastListenerEnabled(false);
                } else {
                    MySpinServiceController.getInstance().configureDetectors(true, udpPort, wifiFilter);
                }
            }
        }
        showMainFragment();
        ScheduledCloudUpdateService.schedule(this);
    }

    @Override
    protected void onConnectionStateUpdated(final boolean connected) {
        if (connected && connectPending) {
            startConnectedActivity();
        }
    }

    /**
     * Trigger Connected activity
     */
    private void startConnectedActivity() {
        // The runtime-state extra lets the started activity detect through
        // isInitiatedByRuntimeState that a connection opened it, not the user.
        Intent launchIntent = createLauncherIntent();
        launchIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true);
        startActivity(launchIntent);
        Log.i(TAG, "Manually triggered ConnectedActivity.");
    }

    /**
     * Lets the main fragment handle the back button first; only if it does not, the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        // Only a DisconnectedMainFragment that has been added gets the back press first;
        // super.onBackPressed runs only when it reports the press as unhandled.
        Fragment backFrg = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (backFrg != null && backFrg.isAdded() && backFrg instanceof DisconnectedMainFragment) {
            DisconnectedMainFragment disconnectedFrg = (DisconnectedMainFragment) backFrg;
            boolean handled = disconnectedFrg.handleBack();
            if (!handled) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shows the main fragment of the disconnected state.
     */
    protected void showMainFragment() {
        // replace drops any fragment already in the content container, so calling this again
        // leaves a single main fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DisconnectedMainFragment()).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and unregistered in onStop, so IVI version info is collected
        // only while the screen is visible.
        MySpinServiceController.registerAppReceiver(this, iviVersionReceiver, new IntentFilter("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO"));
        if (isStandalone && GlobalFunctions.isNotExpired()) {
            MySpinServiceController.getInstance().onStart(getApplication(), getIntent());
            // After the controller has received an accessory-attached intent, it is swapped for a
            // plain launcher intent so a later onStart does not pass the same accessory again.
            if (MySpinServiceController.isAccessoryAttachedIntent(getIntent())) {
                setIntent(createLauncherIntent());
            }
        }
        if (Boolean.valueOf(getString(R.string.is_china_version))) {
            if(memoryLogger == null) {
                memoryLogger = new MemoryLogger();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(iviVersionReceiver);
        if (isStandalone && GlobalFunctions.isNotExpired()) {
            MySpinServiceController.getInstance().onStop(getApplication());
        }
    }

    @Override
    public void onResume() {
        CapturingController.getInstance().disableCapturing();
        super.onResume();
        // With a live connection the connected activity starts at once. Otherwise a dialog may be
        // shown, and connectPending is set so that a later connection starts it.
        if (ConnectionManager.getInstance().isConnected()) {
            startConnectedActivity();
        } else {
            if (isStandalone) {
                // A new expiry dialog is built only when none is showing, so repeated resumes do
                // not stack dialogs.
                if (!GlobalFunctions.isNotExpired() && (mismatchDialog == null || !mismatchDialog.isShowing())) {
                    mismatchDialog = new MessageDialog(this, true, R.string.expired_dialog_title, R.string.expired_dialog_message);
                    mismatchDialog.showDefault();
                }
            } else {
                // When another provider handles the service, the OK button of this dialog closes
                // the activity.
                new MessageDialog(this, false, R.string.other_provider_dialog_title, R.string.other_provider_dialog_message).showOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            connectPending = true;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        if (isStandalone && GlobalFunctions.isNotExpired()) {
            // The controller sees the new intent before super stores it through setIntent in
            // ServiceActivity.
            MySpinServiceController.getInstance().onNewIntent(getApplication(), intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DO_NOT__REUSE_ACCESSORY_INTENT_KEY", true);
    }

    @Override
    protected void onPause() {
        // Cleared before pausing so that a connection reported while in the background does not
        // launch the connected activity.
        connectPending = false;
        super.onPause();
    }
}
