package unnamed;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Wrapper around an Android Messenger for sending Messages to and receiving Messages from 
 * clients linking against the mySPIN SDK
 */
public class SdkMessenger {

    private String[] packageNames;
    private Messenger messenger;

    /**
     * Constructs a new SdkMessenger instance, given a packageNames name and an IBinder
     * instance to target at
     * @param packageNames forwarding target for this messenger
     * @param messenger the messenger to remember
     */
    public SdkMessenger(String[] packageNames, IBinder messenger) {
        if (messenger == null) {
            throw new IllegalArgumentException("messenger cannot be null!");
        } else {
            this.packageNames = packageNames;
            this.messenger = new Messenger(messenger);
        }
    }

    @Override
    public int hashCode() {
        return messenger.getBinder().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o == null || !(o instanceof SdkMessenger) ? false : messenger.getBinder().equals(((SdkMessenger)o).getBinder());
    }

    public IBinder getBinder() { return messenger.getBinder(); }

    /**
     * Sends a new message to this messenger given an Android Message.
     *
     * @param msg the Android Message to send (w/ content)
     */
    public void sendMessage(Message msg) throws RemoteException { messenger.send(msg); }

    public String[] getPackageNames() { return packageNames; }
}
