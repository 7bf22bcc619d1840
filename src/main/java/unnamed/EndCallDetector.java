package unnamed;

import unnamed.AppLogger.LogCategory;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * Receiver class capable of hooking OFFHOOK and RINGING states of the phone to detect if a phone
 * call has ended
 *
 *
 */
public class EndCallDetector {
  private static final LogCategory logCategory = LogCategory.PhoneCall;
  /**
   * Listener for phone call events
   *
   *
   */
  public interface PhoneCallListener {
    /**
     * Called after a phone call has ended
     */
    void onPhoneCallEnded();

    /**
     * Called, if the app should be brought back to the foreground because of a phone call
     */
    void onPhoneCallAccepted();
  }

  /**
   * Listener for TelephonyManager PhoneCall states being called
   */
  private PhoneCallListener listener;

  /**
   * Flag if the hook is registered or not
   */
  private boolean receiverRegistered;

  /**
   * Flag, if the mySPIN application is connected to the host or not
   */
  private boolean mySpinConnected = true;
  
  /**
   * Flag, if the connected application using mySPIN SDK is connected with the service.
   */
  private boolean appConnected;

  /**
   * Backup for the old phone call state to see, if a change happened
   */
  private int callState = TelephonyManager.CALL_STATE_IDLE;

  /**
   * Timestamp of the app disconnect
   */
  private long appDisconnectTime;

  /**
   * Timestamp for the phone call
   */
  private long phoneCallTime;

  /**
   * Constructor with Context parameter
   *
   * @param classLevelContext Context on class level - i.e. mySPINService or mySPINActivity
   * @param listener for receiving PhoneCallListener actions
   */
  public EndCallDetector(Context classLevelContext, PhoneCallListener listener) {
    // This is stored before the context check; a null listener is allowed because every callback
    // checks for null.
    this.listener = listener;
    if (classLevelContext == null) {
      throw new IllegalArgumentException("Context is null!");
    } else {
      final TelephonyManager tm = (TelephonyManager)classLevelContext.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm != null) {
        // Starting from the real state means a call already in progress at construction is not
        // later seen as a change.
        callState = tm.getCallState();
      } else {
        Logger.error(logCategory, "EndCallDetector/TelephonyManager is null");
      }
    }
  }

  /**
   * Registers a receiver for phone call states
   *
   * @param classLevelContext Context on class level - i.e. mySPINService or mySPINActivity
   */
  public void registerPhoneCallReceiver(final Context classLevelContext) {
    Logger.log(logCategory, "EndCallDetector/registerPhoneCallReceiver, Flag: " + this.receiverRegistered);
    if (!this.receiverRegistered) {
      // The flag makes repeated calls no-ops until unregister. The permission check below only
      // logs, and the receiver is registered either way.
      this.receiverRegistered = true;
      classLevelContext.registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
      final int permissionCheck = classLevelContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
      final String infoMessage = "EndCallDetector/registerPhoneCallReceiver, the permission READ_PHONE_STATE is not granted. mySPIN Service"
        + " will be not able to detect start/end of the phone call which may result with Retry-Screen during phoneCalls for some devices";
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        Logger.error(logCategory, infoMessage);
      }
    } else {
      Logger.log(logCategory, "EndCallDetector/registerPhoneCallReceiver, already registered");
    }
  }

  /**
   * Unregisters phone call receiver
   *
   * @param classLevelContext Context on class level - i.e. mySPINService or mySPINActivity
   */
  public void unregisterPhoneCallReceiver(Context classLevelContext) {
    Logger.log(logCategory, "EndCallDetector/unregisterPhoneCallReceiver, Flag: " + this.receiverRegistered);
    if (this.receiverRegistered) {
      this.receiverRegistered = false;
      // This must be the context used for registering; unregisterReceiver throws
      // IllegalArgumentException otherwise, and nothing here catches it.
      classLevelContext.unregisterReceiver(phoneStateReceiver);
    }
  }

  /**
   * Set new mySPIN connection status
   *
   * @param connected new mySPIN Connection state
   */
  public void setMySpinConnected(boolean connected) {
    Logger.log(logCategory, "EndCallDetector/mySPINConnected " + connected);
    this.mySpinConnected = connected;

  }

  /**
   * Set new Application Connection status
   *
   * @param connected new Application Connection state
   */
  public void setAppConnected(boolean connected) {
    Logger.log(logCategory, "EndCallDetector/AppConnected new state: " + connected + ", old State: " + this.appConnected);
    this.appConnected = connected;
    if (!this.appConnected) {
      if (this.mySpinConnected) {
        // A disconnect time is recorded only while mySPIN is connected, because
        // considerResumingApp requires mySpinConnected anyway.
        this.appDisconnectTime = SystemClock.uptimeMillis();
        considerResumingApp();
      } else {
        Logger.warn(logCategory, "EndCallDetector/setAppConnected, mySPIN is not Connected while the app shows connected!");
      }
    } else {
      // Clear timestamps
      Logger.log(logCategory, "EndCallDetector/ clearing timestamps because an app connected");
      // Clearing on reconnect stops an older disconnect from pairing with a later call change.
      clearTimestamps();
    }
  }

  /**
   * Event to handle when call state changes
   *
   * @param newCallState new call state
   */
  private void onCallStateChanged(int newCallState) {
    Logger.log(logCategory, "EndCallDetector/onCallStateChanged old state:" + callState + ", new state: " + newCallState);
    // Every change is stamped, including to IDLE. A change within 5 s of an app disconnect, in
    // either order, resumes the app before the IDLE handling below clears the stamps.
    this.phoneCallTime = SystemClock.uptimeMillis();
    considerResumingApp();
    if (newCallState == TelephonyManager.CALL_STATE_IDLE) {
      // Only OFFHOOK to IDLE counts as an ended call; RINGING to IDLE (an unanswered call) does
      // not.
      if ((callState == TelephonyManager.CALL_STATE_OFFHOOK) && (this.listener != null)) {
        this.listener.onPhoneCallEnded();
      }
      // Clear timestamps
      Logger.log(logCategory, "EndCallDetector/ clearing timestamps because call state is IDLE");
      clearTimestamps();
    }
    // This is updated last so the IDLE check above still sees the previous state.
    callState = newCallState;
  }

  /**
   * Try to bring the mySPIN Application to the foreground
   */
  private void considerResumingApp() {
    // abs makes the order of the two events irrelevant. Example: disconnect at 10000 ms, call
    // change at 13500 ms gives a delta of 3500 and resumes; a change at 15000 ms gives 5000 and
    // does not.
    long deltaTime = Math.abs(appDisconnectTime - phoneCallTime);
    Logger.log(logCategory, "EndCallDetector/considerResumingApp app: " + appDisconnectTime);
    Logger.log(logCategory, "EndCallDetector/considerResumingApp phone: " + phoneCallTime);
    Logger.log(logCategory, "EndCallDetector/considerResumingApp deltaTime: " + deltaTime);
    // Zero means "not set", so both events must have happened since the last clear.
    if ((appDisconnectTime != 0)
      && (phoneCallTime != 0)
      && mySpinConnected
      && !appConnected
      && (deltaTime < 5000)) {
      // Finally, bring the mySPIN Application to the foreground
      Logger.log(logCategory, "EndCallDetector/considerResumingApp bringing app back to foreground...");
      // Stamps are cleared before the callback, so one disconnect/call pair triggers
      // onPhoneCallAccepted at most once.
      clearTimestamps();
      if (listener != null) {
        Logger.log(logCategory, "EndCallDetector/considerResumingApp invoke onPhoneCallAccepted()");
        listener.onPhoneCallAccepted();
      }
    }
  }

  /**
   * clear all timestamps
   */
  private void clearTimestamps() {
    Logger.log(logCategory, "EndCallDetector/clearTimestamps()");
    this.appDisconnectTime = 0;
    this.phoneCallTime = 0;
  }

  /**
   * Receiver class detecting phone calls
   * 
   */
  private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
        final String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A missing or unrecognised EXTRA_STATE is treated as IDLE.
        int eventCallState = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
          eventCallState = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
          eventCallState = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        // Repeated broadcasts with an unchanged state are dropped, so timestamps and callbacks
        // react only to real transitions.
        if (eventCallState != callState) {
          Logger.log(logCategory, "EndCallDetector/onReceive, " + phoneState);
          onCallStateChanged(eventCallState);
        }
      }
    }
  };

}
