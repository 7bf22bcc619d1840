package unnamed;

import android.content.Context;

import com.bosch.myspin.common.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps apps in a user-chosen order whose slots may be empty (null). The order is persisted
 * through PrefManager as a map from package name to slot index.
 */
public class WhitelistSorter {
    private ArrayList<AppInfo> orderedPackages = new ArrayList<AppInfo>();
    private AppInfo[] packages;
    private PrefManager appSettings;

    public WhitelistSorter(Context context) {
        if (context == null) throw  new IllegalArgumentException();

        appSettings = PrefManager.getInstance(context);
    }

    /**
     * Set the packages info, before calling {@link #getOrderedPackages()},
     * {@link #movePackage(int, int)} or{@link #savePackageOrder()} methods.
     * @param apps list of packages info.
     */
    public void setPackages(List<AppInfo> apps) {
        if (apps == null) return;

        // All applications that have no saved position, or whose saved position is out of range, will be here included. The order of the list is the received app order.
        ArrayList<AppInfo> appsWithoutOrder = new ArrayList<AppInfo>();

        Map<String, Integer> savedPositions = appSettings.getSortedApps();
        // Example: 3 apps and saved positions {a:5, b:1} give maxUsedPosition 5. With no saved
        // positions it stays at 2.
        int maxUsedPosition = apps.size() - 1; // Preset to the last index of apps, in order to set a minimum size to the result. Usually maxUsedPosition will change because of the sortedApps items.

        for (Integer savedPosition : savedPositions.values()) {
            maxUsedPosition = savedPosition > maxUsedPosition ? savedPosition : maxUsedPosition;
        }

        // The length is never below apps.size(), so every app without a usable saved slot finds an
        // empty slot below.
        AppInfo[] idealPositions = new AppInfo[maxUsedPosition + 1]; // initialized with nulls

        // Highest position that holds an application.
        int firstEmptyPosition = -1;

        // Look up all installed applications, and try to place the applications in the position based on the saved order, storing in the same order array the rest of the applications ...
        for (AppInfo app : apps) {
            Integer targetPosition = savedPositions.get(app.getPackageName());

            // Negative saved positions, and apps with no saved entry, go to the unordered list.
            if (targetPosition != null && targetPosition >= 0 && targetPosition < idealPositions.length) {
                firstEmptyPosition = targetPosition > firstEmptyPosition ? targetPosition : firstEmptyPosition;
                idealPositions[targetPosition] = app;
            } else {
                appsWithoutOrder.add(app);
            }
        }

        // ... and then add the rest of applications in any empty position.
        if (appsWithoutOrder.size() != 0) {
            int notFilled = appsWithoutOrder.size();
            for (int i = 0; i < idealPositions.length; i++) {
                if (idealPositions[i] == null) {
                    firstEmptyPosition = i > firstEmptyPosition ? i : firstEmptyPosition;
                    // The index runs 0, 1, 2, … so unordered apps fill the lowest gaps in the
                    // order they were received.
                    idealPositions[i] = appsWithoutOrder.get(appsWithoutOrder.size() - notFilled);
                    notFilled--;
                    if (notFilled == 0)
                        break;
                }
            }
        }

        // If the last positions are empty, reduce the array size to firstEmptyPosition + 1. If no position is used, there are no packages.
        if (firstEmptyPosition < idealPositions.length - 1) {
            if (firstEmptyPosition >= 0) {
                AppInfo[] tmpArray = new AppInfo[firstEmptyPosition + 1];
                System.arraycopy(idealPositions, 0, tmpArray, 0, firstEmptyPosition + 1);
                idealPositions = tmpArray;
            } else {
                // packages becomes null, and movePackage then throws IllegalStateException. An
                // empty apps list with no saved positions instead leaves a zero-length array.
                idealPositions = null;
            }
        }

        packages = idealPositions;
        updateOrderedPackages(packages);
    }

    /**
     * Get the sorted list of installed applications. Before calling this method, normally it has to exist a method call
     * to {@link #setPackages(List)} (initialization) and usually a call to {@link #movePackage(int, int)}.
     * @return the list of installed applications in correct order.
     */
    public ArrayList<AppInfo> getOrderedPackages() {
        // Returns the live list, which is cleared and refilled on every set and move. It can
        // contain nulls for empty slots.
        return orderedPackages;
    }

    /**
     * Set new position for an package at some position in list of packages. When a package is move to a position, the
     * rest of packages does not change. Only changes if any of the package fill the source or target position if is Empty.
     * @param positionFrom position of the first package to change position.
     * @param positionTo position where will moved the first package, and second will be moved to the first pack position.
     */
    public void movePackage(int positionFrom, int positionTo) {
        if (packages == null) {
            throw new IllegalStateException("WhitelistApplicationSort not initialized with packages");
        }

        // positionTo has no upper bound on purpose: a target beyond the end grows the array in
        // swapPackages.
        if (positionFrom >= packages.length || positionFrom < 0 || positionTo < 0) {
            throw new IllegalArgumentException("Position parameters should not be negative or positionFrom not greater then the num of package positions.");
        }

        if (packages[positionFrom] == null) {
            throw new IllegalArgumentException("Source position is not a valid package.");
        }

        if (positionFrom == positionTo) return;

        swapPackages(positionFrom, positionTo);
    }

    /**
     * Save the new packages order setted with the {@link #movePackage(int, int)} calls.
     */
    public void savePackageOrder() {
        // Indices are stored with their gaps, so empty slots come back as gaps on the next
        // setPackages.
        if (packages == null) return;

        HashMap<String, Integer> ordenedPkg = new HashMap<String, Integer>();
        for (int i = 0; i < packages.length; i++) {
            if (packages[i] != null) {
                // If a package name appears twice, its higher index wins.
                ordenedPkg.put(packages[i].getPackageName(), i);
            }
        }

        appSettings.setSortedApps(ordenedPkg);
    }

    /**
     * Swaps the packages at position1 and position2.
     * If position2 lies beyond the end of the array, the array grows to hold it and position1 is left empty.
     * If position1 was the last position and becomes empty, the array is trimmed to its last non-empty position.
     *
     * @param position1 source position to move elements.
     * @param position2 target position where position1 arrive.
     */
    private void swapPackages(int position1, int position2) {

        AppInfo tmpApp = packages[position1];

        if (position2 < packages.length) {
            packages[position1] = packages[position2];
            packages[position2] = tmpApp;

            // If the last package is null, the array is reduced to its last not null position
            if (position1 == packages.length - 1 && packages[position1] == null) {
                //Lookup for the first not null position from the end of the elements, and the reduce the array to this size
                int firsPosNotNull = packages.length - 1;
                // The loop always stops at or above position2, which now holds the moved package.
                for (int i = packages.length - 1; i >= 0 ; i--) {
                    if (packages[i] != null) {
                        firsPosNotNull = i;
                        break;
                    }
                }
                AppInfo[] pkgTmp = new AppInfo[firsPosNotNull + 1];
                System.arraycopy(packages, 0, pkgTmp, 0, firsPosNotNull + 1);
                packages = pkgTmp;
            }

        } else {
            // Example: length 4, moving 1 to 6 gives length 7, with slots 1, 4 and 5 empty.
            AppInfo[] packagesTmp = new AppInfo[position2 + 1];
            System.arraycopy(packages, 0, packagesTmp, 0, packages.length);
            packages = packagesTmp;

            packages[position1] = null;
            packages[position2] = tmpApp;
        }
        updateOrderedPackages(packages);
    }

    private void updateOrderedPackages(AppInfo[] packages) {
        // Mirrors the array one to one, null slots included.
        orderedPackages.clear();
        if (packages != null) {
            orderedPackages.ensureCapacity(packages.length);
            for (int i = 0; i < packages.length; i++) {
                orderedPackages.add(packages[i]);
            }
        }
    }
}
