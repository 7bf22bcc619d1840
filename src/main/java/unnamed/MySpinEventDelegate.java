/*
 * Callback interface through which a protocol stack reports head-unit events, requests and
 * lifecycle changes to its owner. MySpinStackBase calls onIviVersionsInfo, onStopped and
 * onDeviceDisconnected on it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

public interface MySpinEventDelegate {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onTouchEvent(int[] type, int[] pointerCoordinateX, int[] pointerCoordinateY, int[] pointerId, int numTouches);

    void onKeyEvent(int keyCode, int keyAction);

    void onFramebufferUpdateRequest(boolean visible);

    void onEndpointMacAddressReceived(String endpointMacAddress);

    void onPhoneCallStatusChanged(int message);

    void onFocusControlEvent(MySpinFocusControlEvent mySpinFocusControlEvent);

    void onFeatureSupportChanged(boolean isSupported);

    VehicleDataMessenger getVehicleDataRegistry();

    void onAudioStatusChanged(int id, AudioStatus status, AudioResultCode reason);

    void onAudioTypeChanged(AudioType audioType);

    void onAppMessage(String packageName, Message message);

    void onBroadcastMessage(Message message);

    void onOverrideCompression(int compression);

    void onIviVersionsInfo(Bundle versionsData);

    void onWhitelistRequest();

    void onAppIconRequest(IconDescriptor iconDescriptor);

    void onAppStartRequest(String selectedPackageName);

    void onInitialized();

    /**
     * MySpinStackBase calls this through notifyStackStopped when its TimeoutDetector reports a
     * timeout, on that detector's timer thread.
     */
    void onStopped();
}
