package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * FutureTask subclass which upon completion calls a callback with the resulting data of the task.
 * 
 * @param <D>
 *            Type of the data.
 */
public class CallbackFutureTask<D> extends FutureTask<D>
{

    /**
     * Callback to be called once the task is completed.
     */
    private Callback2<D> callback;

    /**
     * Creates a new FutureTask with the given callback and a callable that will be executed in another
     * thread.
     * 
     * @param callable
     *            Callable to be executed.
     * @param callback
     *            Callback that will receive the result of the callable operation.
     */
    public CallbackFutureTask(Callable<D> callable, Callback2<D> callback)
    {
        super(callable);
        this.callback = callback;
    }

    @Override
    protected void done()
    {
        // A cancelled task reports nothing, so its callback is never called.
        if (!isCancelled())
        {
            try
            {
                // Does not block, since done() runs only after the task has completed.
                D result = get();
                if (callback != null)
                {
                    callback.onSuccess(result);
                }
            } catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            } catch (ExecutionException e)
            {
                if (callback != null)
                {
                    // Receives the ExecutionException wrapping the operation's exception, not the
                    // cause itself.
                    callback.onFailure(e);
                }
            }
        }
    }
}
