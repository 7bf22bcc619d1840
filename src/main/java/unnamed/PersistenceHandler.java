package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Abstracts a generic thread safe storage for the database access. <br/>
 * A {@link DatabaseHelper} will be created with the given PersistenceService.
 * 
 * @param <T>
 *            any kind of DatabaseHelper
 */
public abstract class PersistenceHandler<T extends DatabaseHelper>
{

    private static final Logger logger = LoggerFactory.getLogger("PersistenceHandler");
    /**
     * Database helper of this storage.
     */
    protected T databaseHelper;

    /**
     * An asynchronous task manager for concurrent database access.
     */
    protected ExecutorService executor;

    /**
     * Creates a database store instance. <br/>
     * Provides an database helper instance ({@link T}) with the persistence service using reflection.
     * 
     * @param clazz
     *            the Class of the database helper of type {@link T}
     * @param persistenceService
     *            passed to the database helper
     * 
     */
    public PersistenceHandler(Class<T> clazz, PersistenceService persistenceService)
    {
        // If the helper cannot be created, the error is only logged and databaseHelper stays null.
        // The executor is still created.
        try
        {
            this.databaseHelper = clazz.getDeclaredConstructor(PersistenceService.class).newInstance(persistenceService);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e)
        {
            logger.error("Error initializing databaseOpenHelper: " + e.getLocalizedMessage());
        }
        // One thread runs every database operation in submission order. This serial execution is
        // what makes the storage thread safe.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("PersistenceHandler:Executor"));
    }

    /**
     * Helper method to perform a callable operation on the database storage asynchronously. The result of the
     * callable operation is passed to the callback on success. If an error occurred while processing the
     * operation on the database storage the callback will receive an error.
     *
     * @param operation
     *            Operation to execute in background.
     * @param callback
     *            Callback to notify on success or failure.
     * @param <D>
     *            The type of the data.
     */
    protected <D> void performOnDatabase(final Callable<D> operation, final Callback2<D> callback)
    {
        try
        {
            // The callback runs on the executor thread, not on the caller's.
            executor.submit(new CallbackFutureTask<D>(operation, callback));
        } catch (RejectedExecutionException ex)
        {
            logger.debug("performOnDatabase " + ex.getLocalizedMessage(), ex);
            if (callback != null)
            {
                callback.onFailure(ex);
            }
        }
    }

    /**
     * Stops the executor.
     */
    public void stop()
    {
        // Queued work gets up to one second to finish. Tasks still queued after that are dropped
        // and their callbacks never run.
        executor.shutdown();
        List<Runnable> pendingTasks = Collections.emptyList();
        try
        {
            if (!executor.awaitTermination(1L, TimeUnit.SECONDS))
            {
                pendingTasks = executor.shutdownNow();
            }
        } catch (InterruptedException e)
        {
            // Restores the interrupt flag after forcing the shutdown.
            pendingTasks = executor.shutdownNow();
            Thread.currentThread().interrupt();
        }

        // Collection is never null
        if (!pendingTasks.isEmpty())
        {
            logger.warn("{} remaining threads couldn't be stopped.", pendingTasks.size());
        }
    }
}
