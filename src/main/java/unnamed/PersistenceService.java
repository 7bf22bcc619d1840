package unnamed;

import android.content.Context;

/**
 * Service wrapper for the context to access it when needed for the database access.
 * 
 */
public interface PersistenceService
{

    /**
     * DatabaseHelper reads this in its constructor.
     */
    Context getContext();

    String getStoragePath();
}
