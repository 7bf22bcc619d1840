package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Arrays;

/**
 * Stateless static helpers.
 */
public final class CommonUtils {

    /**
     * Fetches metrics of currently used display.
     * 
     * @param context
     *            context to provide system services
     * @return metrics of default display
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled with the metrics of the default display of the window service from the given
        // context.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Provide the hashcode, that is based on its content rather the identity of the object.
     * 
     * @param objects
     *            an array of Object
     * @return a hash code based on the objects given
     */
    public static int hashOf(Object... objects) {
        // Order matters, and a null array hashes to 0. Nested arrays hash by identity, not by
        // content.
        return Arrays.hashCode(objects);
    }

    /**
     * Check for equals up to null objects in either parameter.
     * 
     * @param first
     *            the object that is allowed to be null (the equals method is then called on this one)
     * @param last
     *            the object to check for equality
     * 
     * @return false, if one parameter is null and the other is not, the equals function of the first object, else
     */
    public static boolean equalsNullSafe(Object first, Object last) {
        // Two nulls count as equal. A non-null first delegates to its own equals, so swapping the
        // arguments can change the result.
        if (first == null) {
            return (last == null);
        } else {
            return first.equals(last);
        }
    }

    /**
     * Format a supplied decimal encoded version code as MAJOR.MINOR.HOTFIX.
     * 
     * @param versionCode
     *            to print
     * @return the formatted string
     */
    public static String formatVersion(int versionCode) {
        final String version;
        // Every code below 131 collapses to this fixed text.
        if (versionCode < 131) {
            version = "< 1.3.1";
        } else {
            // codes below 10000 use one digit for minor and hotfix, larger ones use two
            final int major, minor, hotfix;
            // Examples: 131 -> "1.3.1", 1234 -> "12.3.4"; from 10000 up, 10203 -> "1.2.3".
            if (versionCode < 10000) {
                major = versionCode / 100;
                minor = (versionCode % 100) / 10;
                hotfix = versionCode % 10;
            } else {
                major = versionCode / 10000;
                minor = (versionCode % 10000) / 100;
                hotfix = (versionCode % 100);
            }
            version = String.valueOf(major) + "." + String.valueOf(minor) + "." + String.valueOf(hotfix);

        }
        return version;
    }
}
