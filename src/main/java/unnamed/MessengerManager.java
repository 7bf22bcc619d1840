/*
 * Keeps the set of SDK client messengers, registering and unregistering them from incoming
 * messages and forwarding messages to one client or to all of them. handleMessage is the entry
 * point: code 1 adds an SdkMessenger built from the bundle's package name and messenger, code 2
 * removes one by binder, and code 3 passes the bundle to the AudioFocusManager. The send methods
 * iterate over a copy of the set and drop a client when delivery reports a dead object. Set
 * membership follows SdkMessenger.equals, which compares binders, so each binder is held at most
 * once.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages (adds,removes) messengers and sends data to connected clients
 */
public class MessengerManager {

    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.EventListener;

    /**
     * Uniqueness comes from SdkMessenger's binder-based equals and hashCode, and
     * addSdkMessageHandler also removes entries that share the first package name. This class does
     * no synchronization on the set.
     */
    private final Set<SdkMessenger> messengers = new HashSet<>();
    /**
     * Receives the bundles of message code 3; never null after construction.
     */
    private final AudioFocusManager eventListener;

    /**
     * Constructs a new MessangerManager
     */
    public MessengerManager(AudioFocusManager eventListener) {
        // Rejecting null here lets handleMessage call eventListener without a check.
        if (eventListener == null) {
            throw new IllegalArgumentException("MySpinEventListener may not be null!");
        }
        this.eventListener = eventListener;
    }

    /**
     * Adds a sdk message handler. Checks if an sdk message handler with same package names already
     * exists and replaces it.
     */
    private void addSdkMessageHandler(SdkMessenger sdkMessenger) {
        // Only the first package name is compared, so getPackageNames() must hold at least one
        // entry or this throws.
        AppLogger.logDebug(logCategory, "MessengerManager/addSdkMessageHandler: add messenger for package: " + sdkMessenger.getPackageNames()[0] + " hash: " + sdkMessenger.hashCode());
        // remove any sdk message handler with equal packages
        for(int i = 0;i < messengers.size();++i)
        {
            SdkMessenger existingMessenger = (SdkMessenger) messengers.toArray()[i];
            if(existingMessenger.getPackageNames()[0]
                    .equals(sdkMessenger.getPackageNames()[0]))
            {
                AppLogger.logDebug(logCategory, "MessengerManager/addSdkMessageHandler: found existing messenger - removing.");
                messengers.remove(existingMessenger);
            }
        }

        // HashSet.add leaves the set unchanged when an equal messenger, one with the same binder,
        // is still present.
        messengers.add(sdkMessenger);
    }

    /**
     * Removes a sdkMessageHandler, if it was registered
     */
    private void removeSdkMessageHandler(IBinder messenger) {
        // Null is ignored. A copy is iterated so that removal does not disturb the loop, and at
        // most one entry can match because equality is by binder.
        if (messenger != null) {
            Set<SdkMessenger> clone = new HashSet<>(messengers);
            for (SdkMessenger sdkMsg : clone) {
                if (sdkMsg.getBinder().equals(messenger)) {
                    AppLogger.logDebug(logCategory, "MessengerManager/removeSdkMessageHandler: removing messenger for package: " + sdkMsg.getPackageNames()[0] + " hash: " + sdkMsg.hashCode());
                    messengers.remove(sdkMsg);
                    break;
                }
            }
        }
    }

    /**
     * Sends the given message to all connected clients
     *
     * @param message message to send
     */
    public void sendMessageToConnectedSdks(Message message) {
        AppLogger.logDebug(logCategory, "MessengerManager/sendMessageToConnectedSdks[" + messengers.size() + "] message " + message.toString());
        // A copy is iterated because dead clients are removed from messengers inside the loop.
        Set<SdkMessenger> clone = new HashSet<>(messengers);
        for (SdkMessenger sdkMessenger : clone) {
            // Clients whose binder is no longer alive are skipped without logging and stay in the
            // set. Here, only a DeadObjectException during a send removes an entry.
            if (sdkMessenger.getBinder().isBinderAlive()) {
                try {
                    sdkMessenger.sendMessage(message);
                }
                catch(DeadObjectException e)
                {
                    AppLogger.logWarning(logCategory, "Messenger does not exist anymore, removing from list!");
                    messengers.remove(sdkMessenger);
                }
                catch (RemoteException e) {
                    AppLogger.logException(logCategory, "sendMessageToConnectedSdks could not send message!", e);
                }
            }
        }
    }

    /**
     * Sends the given message to the app affected with the mentioned package name
     */
    public void sendMessageToAppWithPackageName(String packageName, Message message) {
        AppLogger.logDebug(logCategory, "MessengerManager/sendMessageToAppWithPackageName[" + packageName + "] message " + message.toString());
        // A null package name sends nothing and logs no warning. message must not be null, since
        // it is logged above.
        if (packageName != null) {
            Set<SdkMessenger> clone = new HashSet<>(messengers);
            for (SdkMessenger sdkMessenger : clone) {
                for (int i = 0; i < sdkMessenger.getPackageNames().length; i++) {
                    AppLogger.logDebug(logCategory, "MessengerManager/sendMessageToAppWithPackageName iterating:  "
                            + sdkMessenger.getPackageNames()[i]);
                    // Any of a messenger's package names may match, and the first live match that
                    // accepts the message ends the method.
                    if (packageName.equals(sdkMessenger.getPackageNames()[i])
                            && sdkMessenger.getBinder().isBinderAlive()) {
                        try {
                            sdkMessenger.sendMessage(message);
                            return;
                        }
                        catch(DeadObjectException e)
                        {
                            AppLogger.logWarning(logCategory, "Messenger does not exist anymore, removing from list!");
                            // After a failed send the search goes on, so another client registered
                            // with the same package name can still receive the message.
                            messengers.remove(sdkMessenger);
                        }
                        catch (RemoteException e) {
                            AppLogger.logException(logCategory, "sendMessageToAppWithPackageName could not send message!", e);
                        }
                    }
                }
            }
            // Reached only when no send succeeded.
            AppLogger.logWarning(logCategory, "No messenger found for package name: " + packageName);
        }
    }

    public void handleMessage(int what, Bundle bundle) {
        AppLogger.logDebug(logCategory, "MessengerManager/handleMessage Message from SDK received: [" + what + "]");
        // A null bundle is rejected before the code is examined, so no code is handled without
        // data.
        if (bundle == null) {
            AppLogger.logWarning(logCategory, "MessengerManager/handleMessage Invalid data! Did not handle the message!");
            return;
        }
        switch (what) {
            case 1: { // register messenger
                // Registration needs both keys. Only one package name is read, and it is wrapped
                // in a one-element array.
                if (bundle.containsKey("com.bosch.myspin.KEY_SDK_MESSENGER")
                        && bundle.containsKey("com.bosch.myspin.KEY_PACKAGE_NAME")) {
                    String[] packageNames = new String[]{bundle.getString("com.bosch.myspin.KEY_PACKAGE_NAME")};
                    Messenger messenger = bundle.getParcelable("com.bosch.myspin.KEY_SDK_MESSENGER");
                    if (messenger != null) {
                        addSdkMessageHandler(new SdkMessenger(packageNames, messenger.getBinder()));
                    } else {
                        AppLogger.logError(logCategory, "MessengerManager/handleMethod Received messenger must not be null!");
                    }
                } else {
                    AppLogger.logError(logCategory, "MessengerManager/handleMethod Received data is incomplete!");
                }
                break;
            }
            case 2: { // unregister messenger
                // Unregistration needs only the messenger, whose binder identifies the entry to
                // remove.
                if (bundle.containsKey("com.bosch.myspin.KEY_SDK_MESSENGER")) {
                    Messenger messenger = bundle.getParcelable("com.bosch.myspin.KEY_SDK_MESSENGER");
                    if (messenger != null) {
                        removeSdkMessageHandler(messenger.getBinder());
                    } else {
                        AppLogger.logError(logCategory, "MessengerManager/handleMethod Received messenger must not be null!");
                    }
                } else {
                    AppLogger.logError(logCategory, "MessengerManager/handleMethod Received data is incomplete!");
                }
                break;
            }
            case 3:
            {
                // Audio focus bundles are passed on unchanged.
                eventListener.processAudioFocusData(bundle);
                break;
            }
            default:
                AppLogger.logError(logCategory, "MessengerManager/handleMethod Unknown message received! " + what);
                break;
        }
    }

}
