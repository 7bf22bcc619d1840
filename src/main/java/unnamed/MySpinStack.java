package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Common type for the handshake stack and the versioned stacks. MySpinStackProxy swaps between
 * them once the protocol version is known.
 */
public interface MySpinStack {
    void sendFrame(byte[] buffer, int count);

    void setVoiceControlMessenger(IBinder messenger);

    void handlePhoneCallEnds();

    void sendAudioFocusRequest(AudioFocusRequest request);

    void setSessionActive(boolean active);

    void resignVoiceControl(int type);

    void setEventDelegate(MySpinEventDelegate delegate);

    void handlePhoneCallBegins();

    void sendAudioRequestType();

    void setAudioRoundActive(boolean active);

    Bundle getClientData();

    int mapKeyEvent(int action, int keyCode);

    void sendLocation(double latitude, double longitude, String title);

    void requestVoiceControl(int type);

    /**
     * Returns the type DeviceConnector.start takes as its data listener.
     */
    Connection getDataListener();

    void initiateNavigation(CommandRequest address, String title);

    void sendBluetoothInfo(String text);

    void dial(String phoneNumber, String name);

    void sendAppStartResult(String packageName, ResultCode result);

    void sendVehicleData(ArrayList<VehicleDataContainer> entries);

    void sendWhitelist(List<PackageInfo> packages, String language);

    String getKeyName(int key);

    void sendAppIcon(IconDescriptor iconDescriptor, PackageInfo packageInfo);

    /**
     * Callers can query this on any implementation, since the proxy may swap the stack between
     * calls.
     */
    boolean hasNavigationCapability();

    boolean hasVoiceControlCapability();

    /**
     * Registers the owner that receives this stack's events.
     */
    void initialize(MySpinEventDelegate delegate);

    /**
     * The owner is ready; it gets the head unit's version information known so far.
     */
    void notifyInitialized();

    /**
     * The owner has taken note that the stack stopped; the head unit counts as disconnected.
     */
    void notifyStopped();

}
