/*
 * Offers an app update when a broadcast reports an unsupported cloud protocol, provided the app
 * has cloud features and the dialog was last confirmed more than a day ago. The request and
 * suppression flags are static and shared by all receiver instances. updateDialog reconciles them
 * with the dialog: it dismisses the dialog when it is suppressed (while connected) or not
 * requested, and otherwise creates or re-shows it. Either button stores the current time and
 * clears the request.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bosch.myspin.common.PrefManager;

import unnamed.ConfigurationManager;
import unnamed.GlobalFunctions;
import unnamed.MessageDialog;
import unnamed.R;

/**
 * A {@link BroadcastReceiver} that handles unsupported protocol version info by offering to update the app
 * at most once a day.
 */
public class UnsupportedCloudReceiver extends BroadcastReceiver {
    private static boolean dialogSuppressed;
    private static boolean dialogRequested;
    private Dialog dialog;
    private Context context;


    /**
     * Applies the current static flags at once, so a request made earlier by another instance
     * shows a dialog here.
     */
    public UnsupportedCloudReceiver(final Context context) {
        this.context = context;
        updateDialog();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        boolean isCloudSupported = ConfigurationManager.hasCloudFeatures(this.context);
        // 24*60*60*1000 = 86,400,000 ms. For example, a dialog last confirmed 90,000,000 ms ago is
        // shown again; one confirmed 3,600,000 ms ago is not.
        boolean doShowDialog = (System.currentTimeMillis() - PrefManager.getInstance(this.context)
            .getUnsupportedCloudDialogLastShown()) > (24 * 60 * 60 * 1000);
        if (isCloudSupported && doShowDialog) {
            setDialogRequested(true);
        }
    }

    /**
     * Call this whenever connection state changes to suppress the dialog.
     *
     * @param suppressDialogs
     *            flag indicating if dialogs should be un-/suppressed.
     */
    public void setDialogSuppressed(final boolean suppressDialogs) {
        dialogSuppressed = suppressDialogs;
        updateDialog();
    }

    private void setDialogRequested(final boolean showDialog) {
        dialogRequested = showDialog;
        updateDialog();
    }

    public void clearDialogRequest() {
        setDialogRequested(false);
    }

    private void updateDialog() {
        // Suppression wins over a request; dismissing also drops the dialog so that a later
        // request builds a fresh one.
        if (dialogSuppressed || !dialogRequested) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else if (dialog == null) {
            dialog = createDialog();
        } else {
            // An existing dialog is shown again rather than rebuilt.
            dialog.show();
        }
    }

    private void recordDialogShown() {
        // The timestamp is stored first so the one-day wait starts now; clearing the request then
        // dismisses the dialog.
        PrefManager.getInstance(context).setUnsupportedCloudDialogLastShown(System.currentTimeMillis());
        clearDialogRequest();
    }

    private Dialog createDialog() {
        if (context == null) {
            Log.e("MySpin:Unsup.Cloud.BrRe",
                "Failed to create and show dialog since private field mContext is null");
            return null;
        }
        MessageDialog messageDialog = null;
        final View.OnClickListener oldProtocolDialogLaunchListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                recordDialogShown();
            }
        };
        messageDialog = new MessageDialog(context, false, context.getString(R.string.unsupported_protocol_title),
            context.getString(R.string.unsupported_protocol_message, context.getString(R.string.app_name)));
        // The first button opens the app store for this package and then records the dialog as
        // shown; the second button only records it.
        messageDialog.showDialogButtons(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                GlobalFunctions.openAppStore(context, context.getPackageName());
                recordDialogShown();
            }
        }, oldProtocolDialogLaunchListener);
        return messageDialog;
    }

}
