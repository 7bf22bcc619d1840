/*
 * Checks that WhitelistSorter keeps a saved slot order across new sorters on the same application.
 * Moving slot 0 to 4 in a, b, c leaves gaps at 0 and 3; on the next load a and b keep slots 4 and
 * 1 and new app d takes gap 0. With only b and c, the slots after c are dropped but the leading
 * gap stays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The car home's app order: moved apps keep their slots across loads, new apps fill the lowest
 * gaps, and empty slots at the end are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelistSorterTest {

    /**
     * Each sorter is built on this one application, so the order saved by the first is what the
     * later ones load.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedOrderSurvivesTheNextLoadAndNewAppsFillTheGaps() {
        WhitelistSorter sorter = new WhitelistSorter(app);
        sorter.setPackages(apps("a", "b", "c"));
        sorter.movePackage(0, 4);
        assertEquals(Arrays.asList(null, "b", "c", null, "a"), names(sorter.getOrderedPackages()));
        sorter.savePackageOrder();

        WhitelistSorter next = new WhitelistSorter(app);
        next.setPackages(apps("d", "c", "a", "b"));
        assertEquals(Arrays.asList("d", "b", "c", null, "a"), names(next.getOrderedPackages()));

        WhitelistSorter fewer = new WhitelistSorter(app);
        fewer.setPackages(apps("b", "c"));
        assertEquals(Arrays.asList(null, "b", "c"), names(fewer.getOrderedPackages()));
    }

    private List<AppInfo> apps(String... names) {
        List<AppInfo> apps = new ArrayList<>();
        for (String name : names) {
            Application2 application = new Application2();
            application.setIdentifier(name);
            application.setName(name);
            // The identifier and name are both set to the given name; the assertions compare
            // getPackageName with that same name.
            apps.add(new AppInfo(app, application, false));
        }
        return apps;
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : apps) {
            // Empty slots come back as null entries and stay null here, keeping their positions in
            // the compared lists.
            names.add(info == null ? null : info.getPackageName());
        }
        return names;
    }
}
