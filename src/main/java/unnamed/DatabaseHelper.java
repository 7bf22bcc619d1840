package unnamed;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Abstracts the OrmLiteSqliteOpenHelper to provide constructor that doesn't need additional arguments.
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

    /**
     * Database name
     */
    private static final String DATABASE_NAME = "default_database.db";

    /**
     * default database version
     */
    private static final int VERSION = 1;

    /**
     * PersistenceService available from the created instance.
     */
    protected PersistenceService persistenceService;

    /**
     * Creates the database helper instance for the given context. Override this constructor to change
     * database name and/or version number.
     *
     * @param persistenceService
     *            PersistenceService for database access.
     * @param databaseName
     *            Name of the database
     * @param versionNumber
     *            Version number for the database
     */
    protected DatabaseHelper(PersistenceService persistenceService, String databaseName, int versionNumber)
    {
        // The null is the cursor factory. The context is read from persistenceService here, so it
        // must already be available.
        super(persistenceService.getContext(), databaseName, null, versionNumber);
        this.persistenceService = persistenceService;
    }

    /**
     * Default constructor which uses DATABASE_NAME and VERSION to create the
     * database helper.
     *
     * @param persistenceService
     *            PersistenceService for database access.
     */
    public DatabaseHelper(PersistenceService persistenceService)
    {
        // PersistenceHandler creates helpers reflectively through a constructor taking only a
        // PersistenceService, so subclasses must keep one.
        super(persistenceService.getContext(), DATABASE_NAME, null, VERSION);
        this.persistenceService = persistenceService;
    }


    /**
     * @return Returns the PersistenceService of this helper.
     */
    public PersistenceService getPersistenceService()
    {
        return persistenceService;
    }
}
