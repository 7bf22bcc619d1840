/*
 * Reports the device's call state to a listener, forwarding idle and ringing and ignoring
 * off-hook. The constructor reports the current state once, then registers itself with the
 * TelephonyManager for later changes, which arrive through onCallStateChanged.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import unnamed.AppLogger;
import unnamed.AppLogger.LogCategory;

/**
 * Takes actions when the phone call state changes.
 */
class PhoneCallHandler extends PhoneStateListener {
    private static final LogCategory logCategory = LogCategory.PhoneCall;
    private final PhoneCallListener listener;

    PhoneCallHandler(Context context, PhoneCallListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("OnPhoneCallStateChange is null!");
        }
        if (context == null) {
            throw new IllegalArgumentException("Context is null!");
        }
        // The listener is assigned before the initial handleCallState call, since that call can
        // reach the listener while the constructor is still running.
        this.listener = listener;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Reporting the current state first means a call already ringing when the handler is
            // built is not missed; without a TelephonyManager no state is ever reported.
            handleCallState(telephonyManager.getCallState());
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            AppLogger.error(logCategory, "PhoneCallHandler/TelephonyManager is null!");
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        handleCallState(state);
    }

    private void handleCallState(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                listener.onPhoneIdle();
                break;
            // Answering a call (off-hook) produces no callback, so the listener sees ringing
            // followed later by idle.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // the offhook state is not forwarded
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                listener.onPhoneRinging();
                break;
            default:
                AppLogger.warning(logCategory, "PhoneCallHandler/Unknown call state: " + state);
                break;
        }
    }

    interface PhoneCallListener {
        /**
         * Called when the phone starts ringing.
         */
        void onPhoneRinging();

        /**
         * Called when the phone is idle.
         */
        void onPhoneIdle();
    }
}
