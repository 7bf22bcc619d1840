package unnamed;

import java.util.LinkedHashSet;

/**
 * Interface definition for a callback to be invoked when applications are loaded.
 */
public interface AppsLoadListener
{
    
    /**
     * Notify listeners that applications are loaded and prepared to show.
     * 
     * @param apps prepared applications to be shown on MainPage.
     */
    void onAppsLoaded(final LinkedHashSet<AppInfo> apps);
    
}
