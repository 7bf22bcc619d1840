/*
 * Exposes a binder whose three calls go straight to the stack the proxy singleton holds at call
 * time: a support query, a destination by position, and a destination by address, which is first
 * packed into a CommandRequest. Both navigation calls log the caller's uid before forwarding.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.MySpinService;

/**
 * The binder apps get with ACTION_BIND_NAVIGATION_INTERFACE: it hands route guidance requests to
 * the current stack, which sends them when the head unit can navigate.
 */
public class NavigationBinderProvider {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinService;

    private final MySpinService service;

    /**
     * The stack is looked up anew on each call rather than kept; for a call from another process
     * getCallingUid gives that process's uid.
     */
    private final NavigationService.Stub binder = new NavigationService.Stub() {
        @Override
        public boolean isNavigationSupported() throws RemoteException {
            return MySpinStackProxy.getInstance().getStack().hasNavigationCapability();
        }

        @Override
        public void navigateToLocation(double latitude, double longitude, String title) throws RemoteException {
            AppLogger.logDebug(logCategory, "NavigationBinderProvider/navigateToLocation called by uid " + getCallingUid());
            MySpinStackProxy.getInstance().getStack().sendLocation(latitude, longitude, title);
        }

        @Override
        public void navigateToAddress(String name, String street, String houseNumber, String postalCode, String city,
                String district, String region, String state, String country, String phone, String title)
                throws RemoteException {
            AppLogger.logDebug(logCategory, "NavigationBinderProvider/navigateToAddress called by uid " + getCallingUid());
            // The title stays out of the request and is passed beside it to initiateNavigation;
            // the other ten strings fill the request in the order given.
            CommandRequest address = new CommandRequest(name, street, houseNumber, postalCode, city, district, region,
                    state, country, phone);
            MySpinStackProxy.getInstance().getStack().initiateNavigation(address, title);
        }
    };

    public NavigationBinderProvider(MySpinService service) {
        // Fails at construction on a null service instead of on a later call.
        if (service == null) {
            throw new IllegalArgumentException("service must not be null");
        }
        this.service = service;
    }

    public IBinder getBinder() {
        return binder;
    }
}
