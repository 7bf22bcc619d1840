package com.bosch.myspin.launcherapp.virtualapps.contacts;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bosch.myspin.common.MySpinFacade;

import unnamed.ConnectionManager;
import unnamed.ListenerException;

/**
 * A delegate class for handling phone calls. It includes the dialog for showing read-only error messages and
 * a monitor to track service state changes.
 */
public class PhoneCallDelegate extends PhoneStateListener {
    private Context context;
    private Dialog dialog;

    /**
     * Written from the telephony callback and read in callNumber(), hence volatile. It stays false
     * until the first service state arrives, so calls are refused until then.
     */
    private volatile boolean simReady;

    /**
     *
     * @param ctx context to be used for query phone state changes and show dialogs
     */
    public PhoneCallDelegate(final Context ctx) {
        context = ctx;
    }

    /**
     * listening changes to the phone states
     */
    public void startListening() {
        final TelephonyManager telephony =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    /**
     * stops listening to phone states
     */
    public void stopListening() {
        final TelephonyManager telephony =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(this, PhoneStateListener.LISTEN_NONE);

        // Only a dialog that is still showing is dismissed and released here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onServiceStateChanged(final ServiceState serviceState) {
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Both the SIM and the network must be ready. Any other combination blocks calls.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                && serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
            simReady = true;
        } else {
            simReady = false;
        }
        super.onServiceStateChanged(serviceState);
    }

    /**
     * Calls the given number if a call to the given contact number is allowed. If not, an appropriate message will be
     * shown on screen.
     * @param contactName the local name of the contact
     * @param phoneNumber the phone number of the contact
     */
    public void callNumber(final String contactName, final String phoneNumber) {
        final TelephonyManager telephony =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The call state is checked first, so an ongoing call shows "call in progress" even
        // without a network.
        if (telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            showErrorDialog(context.getString(R.string.call_in_progress));
            Log.i("MySpin:PhoneCallDeleg.", "Initiate phone call failed due to call already in progress!");
        } else if (!simReady) {
            showErrorDialog(context.getString(R.string.no_mobile_network));
            Log.i("MySpin:PhoneCallDeleg.", "Initiate phone call failed due to SIM not ready or no mobile network not "
                    + "available!");
        } else {
            try {
                final MySpinFacade facade = MySpinFacade.getInstance();
                // A false result is only logged; the user sees no dialog.
                final boolean success = facade.initiatePhoneCall(contactName, stripPhoneNumber(phoneNumber));
                if (!success) {
                    Log.w("MySpin:PhoneCallDeleg.", "Initiate phone call failed due to no mySPIN connection!");
                }
            } catch (ListenerException e) {
                Log.e("MySpin:PhoneCallDeleg.", "Could not initiate phone call on MySpinSdk!", e);
            }
        }
    }

    private void showErrorDialog(final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // The dismissed dialog is the callback parameter. The field is cleared separately
                // so stopListening() does not dismiss it again.
                PhoneCallDelegate.this.dialog = null;
            }
        });
        final AlertDialog readOnlyMessage = builder.create();
        try {
            // The dialog is shown and kept only if registration succeeds. Otherwise it is only
            // logged and nothing appears.
            ConnectionManager.getInstance().registerDialog(readOnlyMessage);
            readOnlyMessage.show();
            dialog = readOnlyMessage;
        } catch (ListenerException e) {
            Log.e("MySpin:PhoneCallDeleg.", "Could not register Dialog to MySpinSdk!", e);
        }
    }

    /**
     * Removes all spaces, dashes and brackets from the given phone number.
     * @param number the phone number to strip
     * @return the phone number without spaces, dashes and brackets
     */
    private static String stripPhoneNumber(final String number) {
        // Only these four characters are removed. For example, "+49 (711) 123-45" becomes
        // "+4971112345". A null number throws a NullPointerException.
        return number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
    }
}
