/*
 * Turns an implicit service intent into an explicit one by asking the package manager which
 * services answer it. With no match it throws ServiceNotFoundException, and with exactly one match
 * that service is used. With several, the one whose package equals the calling app's package is
 * chosen; if none does, MultipleServicesException is thrown. The returned intent is a copy of the
 * original with only the component added.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Makes a service intent explicit: the one installed service that answers it, or the one in this
 * app's own package when several do.
 */
public final class IntentResolver {

    private IntentResolver() {
    }

    public static Intent createExplicitIntent(Context context, Intent implicitIntent)
            throws MultipleServicesException, ServiceNotFoundException {
        // Flags 0 asks for every service matching the intent with no extra query options.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (services == null || services.isEmpty()) {
            throw new ServiceNotFoundException("No service for " + implicitIntent.getAction());
        }
        ResolveInfo chosen = null;
        if (services.size() == 1) {
            chosen = services.get(0);
        } else {
            for (ResolveInfo info : services) {
                // If several matches share the app's package, the loop keeps the last one.
                if (context.getPackageName().equals(info.serviceInfo.packageName)) {
                    chosen = info;
                }
            }
            if (chosen == null) {
                throw new MultipleServicesException(services.size() + " services for " + implicitIntent.getAction());
            }
        }
        // A new intent is built so the caller's implicit intent keeps no component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(chosen.serviceInfo.packageName, chosen.serviceInfo.name));
        return explicitIntent;
    }

    public static class MultipleServicesException extends Exception {
        public MultipleServicesException(String message) {
            super(message);
        }
    }

    public static class ServiceNotFoundException extends Exception {
        public ServiceNotFoundException(String message) {
            super(message);
        }
    }
}
