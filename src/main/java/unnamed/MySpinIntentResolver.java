package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Builds explicit launch intents for the mySPIN actions, returning null instead of throwing when
 * no usable activity is found.
 */
public class MySpinIntentResolver {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.SDKMain;

    private PackageManager packageManager;

    /**
     * Resolver for mySPIN specific activities
     * @param packageManager Android specific resolver for activities
     */
    public MySpinIntentResolver(PackageManager packageManager) {
        // Rejected here so the queries below need no null check.
        if (packageManager == null) {
            throw new IllegalArgumentException("Argument packageManager must not be null");
        }
        this.packageManager = packageManager;
    }

    /**
     * Returns an explicit intent for the navigation activity in packageName. A non-null className
     * selects the match by activity name; null takes the first match. Returns null for a null or
     * empty package, no match, or an unexported match.
     */
    public Intent queryNavigationIntent(String packageName, String className) {
        AppLogger.log(logCategory, "PackageManagerExtension/queryMySpinNavigationIntent(" + packageName + ", "
                + className +")");
        // check if the provided package exists
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }

        // check if this package has the desired activity
        Intent searchNaviIntent = new Intent("com.bosch.myspin.action.INITIATE_NAVIGATION");
        // Limits the query to activities of the given package.
        searchNaviIntent.setPackage(packageName);

        List<ResolveInfo> resolveList = packageManager
                .queryIntentActivities(searchNaviIntent, 0);

        // prepare the launch intent
        Intent navigationIntent = new Intent(searchNaviIntent);
        // NEW_TASK allows starting from a non-activity context; SINGLE_TOP reuses the instance
        // already on top.
        navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // check if there are activities with the class name
        if (resolveList.size() > 0) {
            // if class name is provided, use the one with the same value
            if (className != null) {
                // loop to find the class name, if it is found, start the navigation activity
                for (ResolveInfo resolveInfo : resolveList) {
                    // Only the first entry with this name decides; if it is not exported, the loop
                    // stops and null is returned.
                    if (resolveInfo.activityInfo.name.equals(className)) {
                        // this is the launch intent
                        if (resolveInfo.activityInfo.exported) {
                            navigationIntent.setClassName(resolveInfo.activityInfo.packageName,
                                    resolveInfo.activityInfo.name);
                            return navigationIntent;
                        } else {
                            AppLogger.warn(logCategory, "PackageManagerExtension/queryMySpinNavigationIntent, activity "
                                    + resolveInfo.activityInfo + " is not exported");
                        }
                        break;
                    }

                }
            } else {
                // no class name is provided - use the first activity
                // if this package has the activity
                if (resolveList.get(0).activityInfo.exported) {
                    navigationIntent.setClassName(resolveList.get(0).activityInfo.packageName,
                            resolveList.get(0).activityInfo.name);
                    return navigationIntent;
                } else {
                    AppLogger.warn(logCategory, "PackageManagerExtension/queryMySpinNavigationIntent, activity "
                            + resolveList.get(0) + " is not exported");
                }
            }
        }
        return null;
    }

    /**
     * Prefers the first activity handling the mySPIN MAIN action, and otherwise falls back to the
     * package's regular launch intent. Returns null for a null package or when neither exists.
     */
    public Intent getMySpinLaunchIntent(String packageName) {
        AppLogger.log(logCategory, "PackageManagerExtension/getMySpinLaunchIntentForPackage(" + packageName + ")");
        // check the main activity of the application
        if (packageName != null) {
            // check if this package has the desired activity
            Intent searchIntent = new Intent("com.bosch.myspin.action.MAIN");
            searchIntent.setPackage(packageName);

            List<ResolveInfo> resolveList = packageManager
                    .queryIntentActivities(searchIntent, 0);

            // check if there are activities, start the first activity
            if (resolveList.size() > 0) {
                ResolveInfo resolveInfo = resolveList.get(0);

                // An unexported match returns null at once, without trying the regular launch
                // intent.
                if(!resolveInfo.activityInfo.exported) {
                    AppLogger.warn(logCategory, "PackageManagerExtension/getMySpinLaunchIntentForPackage, activity "
                            + resolveInfo.activityInfo + " is not exported");
                    return null;
                }
                // found an activity with the MY_SPIN_MAIN action, create the intent
                Intent mySpinLaunchIntent = new Intent("com.bosch.myspin.action.MAIN");
                // The explicit class name targets the component directly, so the search intent's
                // package restriction is not copied.
                mySpinLaunchIntent.setClassName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);
                mySpinLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppLogger.log(logCategory, "PackageManagerExtension/resolved activity with MY_SPIN_MAIN"
                        + resolveInfo.activityInfo.name);
                return mySpinLaunchIntent;
            }

            // there was no activity with the MY_SPIN_MAIN, fall back to the regular launch intent
            AppLogger.warn(logCategory, "PackageManagerExtension/Starting an application that uses an outdated ServerSDK!");
            // Reached only when no activity handles the mySPIN MAIN action.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launchIntent;
            }
        }

        // Reached for a null package or when the package has no launch intent.
        AppLogger.warn(logCategory, "PackageManagerExtension/no activity found for " + packageName);

        return null;
    }

}
