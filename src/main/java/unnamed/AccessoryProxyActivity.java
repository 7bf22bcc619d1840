/*
 * Handles a USB accessory attach intent and hands the connection off to another activity. On
 * resume, an attach intent that was not relaunched from recent history is accepted only while the
 * service reports state 0. The activity then records in the shared ConnectionHolder singleton
 * whether the accessory matches, opens it through UsbManager and stores the descriptor there. Only
 * after that does it start the launcher activity that a subclass names. The activity finishes
 * itself on every path, and subclasses supply the target class and extra intent data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.bosch.myspin.serverimpl.service.MySpinService;

public abstract class AccessoryProxyActivity extends Activity {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.ConnLifecycle;

    @Override
    public void onResume() {
        super.onResume();
        String action = getIntent().getAction();
        // Reopening the app from the recent-apps list redelivers the original attach intent, so
        // such launches are filtered out rather than reopening the accessory.
        if (null != action && !isHistoryLaunch(getIntent())) {
            if (action.equals(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)) {

                // 0 means the service is idle
                if (MySpinService.getState() != 0) {
                    // A busy service drops the accessory before ConnectionHolder is touched, and
                    // the early return skips the second finish call below.
                    AppLogger.logWarning(logCategory,
                            "AoapProxyBaseActivity/onResume: mySPIN.Service is not idle, accessory is ignored");
                    finish();
                    return;
                }

                UsbAccessory accessory = (UsbAccessory) getIntent().getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

                final boolean isMySpinAccessory = isSupportedAccessory(accessory);
                // The match flag is stored before opening is tried, so it stays set even when
                // opening fails.
                ConnectionHolder.getInstance().setActive(isMySpinAccessory);

                if (openAccessoryConnection(accessory)) {
                    startLauncherActivity(accessory);
                }
            }
        }
        finish();

    }

    /**
     * Requires a non-null accessory, since its getters are called directly. Returns true only for
     * a fixed manufacturer name, compared ignoring case, and an exact serial string; a null
     * manufacturer or serial yields false.
     */
    static boolean isSupportedAccessory(UsbAccessory accessory) {
        String manufacturer = accessory.getManufacturer();
        String serialNumber = accessory.getSerial();
        return manufacturer != null
                && manufacturer.equalsIgnoreCase("Denso")
                && (null != serialNumber && serialNumber.equals("12345678"));
    }

    /**
     * Returns true only when a non-null descriptor with fd above 0 was stored in ConnectionHolder.
     * A denied permission surfaces as SecurityException, which is logged and yields false with
     * nothing stored.
     */
    private boolean openAccessoryConnection(UsbAccessory accessory) {
        try {
            final UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            final ParcelFileDescriptor fileDescriptor = usbManager.openAccessory(accessory);

            if (fileDescriptor != null && fileDescriptor.getFd() > 0) {
                ConnectionHolder.getInstance().setFileDescriptor(fileDescriptor);
                return true;
            }
        } catch (SecurityException e) {
            AppLogger.logWarning(logCategory, "AccessoryConnector/User denied permission for our app to use the aoap connection");

        }

        return false;
    }


    /**
     * Sets the fixed action and boolean extra before the subclass hook runs, so the hook can add
     * or overwrite extras. The new-task flag lets the target start outside this finishing
     * activity. A null launcher class only logs an error.
     */
    protected void startLauncherActivity(UsbAccessory accessory) {

        AppLogger.logDebug(logCategory, "AoapProxyBaseActivity/startLauncherActivity()");
        final Class<?> launcherActivity = getLauncherActivity();
        if (launcherActivity != null) {
            final Intent intent = new Intent(AccessoryProxyActivity.this, launcherActivity);
            intent.setAction("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED");
            intent.putExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            attachAccessoryToIntent(accessory, intent);
            startActivity(intent);


        } else {
            AppLogger.logError(logCategory, "AoapProxyBaseActivity/startLauncherActivity, couldn't find the mySPIN main launcher activity!");
        }
    }

    public abstract Class<?> getLauncherActivity();

    public abstract void attachAccessoryToIntent(UsbAccessory accessory, Intent intent);

    /**
     * A null intent counts as not launched from history.
     */
    private boolean isHistoryLaunch(Intent intent) {
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }
}
