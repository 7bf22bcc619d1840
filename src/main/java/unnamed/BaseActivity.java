package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import java.util.ArrayList;
import java.util.Set;

/**
 * <b>Class for MySpin Base Activity Handling</b><br/>
 * Presentations use this class as a abstraction of activities to realize similar things like:<br/>
 * <li>registering and unregistering vehicle data update listeners,<br/>
 * <li>registering and unregistering listeners for the connection state,<br/>
 * <li>do termination when connection is lost.
 */
public abstract class BaseActivity extends Activity implements ConnectionManager.ConnectionStateListener {
    /**
     * Dialogs to close in onPause; dismissDialogs empties the list after dismissing them.
     */
    private ArrayList<DialogInterface> dialogs = new ArrayList<>();
    protected VehicleDataUpdateListener vehicleDataListener;
    protected boolean stateFlag;
    /** Called when the activity is first created.*/
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call precedes
        // initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        TypefaceHelper.applyStatusBarColor(this, R.color.primary);
        // Add listener to MySpinSdk to check for connection state
        try {
            // On registration failure the activity finishes itself, since it could not be told
            // when the connection is lost.
            MySpinFacade.getInstance().initialize(getApplication());
            MySpinFacade.getInstance().addListener(this);
        } catch (ListenerException e) {
            Log.e("MySpin:BaseActivity", "Could not register Application to MySpinSdk!", e);
            BaseActivity.this.finish();
        }
    };

    /** Called when the activity is created and must be implemented to initial all view components. */
    protected abstract void initViews();

    /** Called when the current activity will be shown. */
    @Override
    protected void onResume() {
        CapturingController.getInstance().enableCapturing();
        super.onResume();
    }

    /** Called when the current activity is hide. */
    @Override
    public void onPause() {
        // Dialogs are closed before the activity leaves the foreground, so none outlive it.
        dismissDialogs();
        super.onPause();
    }
    /** Called from Android system before activity is destroyed. */
    @Override
    public void onDestroy() {
        // Remove VehicleDataUpdateListener
        unregisterVehicleDataListener();
        // Remove the ConnectionStateListener so we are not informed about not needed connection changes.
        try {
            MySpinFacade.getInstance().removeListener(this);
        } catch (ListenerException e) {
            Log.e("MySpin:BaseActivity", "Could not unregister ConnectionStateListener to MySpinSdk!", e);
        }
        super.onDestroy();
    }

    void unregisterVehicleDataListener() {
        // Remove the VehicleDataUpdateListener
        if (null != vehicleDataListener) {
            try {
                MySpinFacade.getInstance().removeCallback(vehicleDataListener);
            } catch (ListenerException e) {
                Log.e("MySpin:BaseActivity", "Could not unregister VehicleDataListener from MySpinSdk!",
                        e);
            }
            // The field is cleared even if the facade call fails, so a second call does nothing.
            vehicleDataListener = null;
        }
    }

    /**
     * Keeps the listener so onDestroy can release it; the field is set even if registration fails.
     */
    protected void registerVehicleDataListener(VehicleDataUpdateListener vehicleDataListener, long timeoutInMs) {
        this.vehicleDataListener = vehicleDataListener;
        try {
            MySpinFacade.getInstance().addCallbackWithTimeout(this.vehicleDataListener, timeoutInMs);
        } catch (ListenerException e) {
            Log.e("MySpin:BaseActivity", "Could not register VehicleDataListener to MySpinSdk!", e);
        }
    }

    /**
     * Helper method for reading a boolean vehicle signal.
     *
     * @param vehicleData Vehicle signals
     * @return The signal's value if {@code vehicleData} is not null, has no status entry and contains a value.
     *         False otherwise.
     */
    public static boolean isVehicleDataValid(final VehicleData vehicleData) {
        // False for null data, data with a status entry, or data without a value entry. The value
        // is cast to Boolean, so a value of any other type throws ClassCastException.
        return vehicleData != null && !vehicleData.containsKey("status")
                ? vehicleData.containsKey("value") ? (Boolean) vehicleData.getValue("value") : false : false;
    }

    /** Called when registering MySpin and connection lost, finish this activity. */
    @Override
    public void onConnectionStateChanged(boolean value) {
        // Only a lost connection (false) finishes the activity; true is ignored.
        if (!value) {
            Log.v("MySpin:BaseActivity", "Switch off Activity:" + BaseActivity.this.getClass().getName());
            BaseActivity.this.finish();
        }
    }

    /**
     * The back key is ignored, so this activity closes only through finish(), for example when the
     * connection is lost.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Stores the class name of this activity to SharedPreference.
     * 
     * @return True if the class name was not already stored. False if the class name was already stored.
     */
    protected boolean recordFirstLaunch() {
        boolean isFirstLaunch;
        PrefManager pref = PrefManager.getInstance(this);
        // check if started for the first time
        Set<String> startedApps = pref.getStartedApps();
        // Keyed by the concrete subclass name, so each activity subclass keeps its own
        // first-launch flag.
        if (!startedApps.contains(this.getClass().getName())) {
            isFirstLaunch = true;
            startedApps.add(this.getClass().getName());
            pref.setStartedApps(startedApps);
        } else {
            isFirstLaunch = false;
        }
        return isFirstLaunch;
    }
    public void dismissDialogs() {
        if (dialogs != null) {
            for (DialogInterface dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs.clear();
        }
    }
    /*
     * ########################## ############################################## additional
     * functions for quicker usage ##########################
     * ##############################################
     */
    /**
     * Start external navigation with the given address.
     * @param postcode the postcode where to navigate to
     * @param city the city where to navigate to
     * @param street the street where to navigate to
     * @param crossStreet the cross street where to navigate to
     * @param houseNumber the house number where to navigate to
     * @param country the country where to navigate to
     * @param region the region where to navigate to
     */
    public static void startNavigation(final String postcode, final String city, final String street,
            final String crossStreet, final String houseNumber, final String country, final String region) {
        final Bundle navigationBundle = new Bundle();
        if (postcode != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", postcode);
        }
        if (city != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", city);
        }
        if (street != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", street);
        }
        if (crossStreet != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET", crossStreet);
        }
        if (houseNumber != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", houseNumber);
        }
        if (country != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", country);
        }
        if (region != null) {
            navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", region);
        }
        // The description is always sent, as an empty string. The other keys are added only for
        // non-null arguments.
        navigationBundle.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", "");
        boolean isSuccess;
        try {
            isSuccess = MySpinFacade.getInstance().initiateNavigation(navigationBundle);
        } catch (ListenerException e) {
            Log.e("MySpin:BaseActivity", "Could not initiate navigation by address on MySpinSdk!", e);
            // A facade failure is treated like a false result, so both cases log that navigation
            // is unavailable.
            isSuccess = false;
        }
        if (!isSuccess) {
            Log.i("MySpin:BaseActivity", "Route to location can not be displayed. Navigation app not available");
        }
    }
}
