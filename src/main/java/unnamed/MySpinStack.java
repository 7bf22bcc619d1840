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
    void sendRawBytes(byte[] buffer, int count);

    void setVoiceControlMessenger(IBinder messenger);

    void stop();

    void applyConfig(AudioFocusRequest request);

    void setSessionActive(boolean active);

    void setDisplayOrientation(int orientation);

    void setEventDelegate(MySpinEventDelegate delegate);

    void start();

    void release();

    void setFocusEnabled(boolean enabled);

    Bundle getClientData();

    int resolveValue(int variable, int value);

    void sendLocation(double latitude, double longitude, String provider);

    void setActiveState(int type);

    /**
     * Returns the type DeviceConnector.start takes as its data listener.
     */
    Connection getDataListener();

    void sendCommand(CommandRequest command, String moduleName);

    void sendText(String text);

    void sendKeyValue(String key, String value);

    void registerListener(String moduleName, ResultCode listener);

    void sendVehicleData(ArrayList<VehicleDataContainer> entries);

    void updateWhitelist(List<PackageInfo> packageInfos, String moduleName);

    String getKeyName(int key);

    void notifyAppStatus(IconDescriptor iconDescriptor, PackageInfo packageInfo);

    /**
     * Callers can query this on any implementation, since the proxy may swap the stack between
     * calls.
     */
    boolean isNli();

    boolean isRunning();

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
