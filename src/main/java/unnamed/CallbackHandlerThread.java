package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background thread with an associated Handler instance.
 * <p>
 * Initialize the thread (local or anonymous) class, start it ({@link #start()}) and then retrieve the
 * associated handler instance via {@link #getHandler()}.
 */
public class CallbackHandlerThread extends HandlerThread {
    /**
     * Created on this thread in onLooperPrepared and read in getHandler, both under this object's
     * monitor.
     */
    private Handler handler;
    private Handler.Callback callback;

    /**
     * Creates a new thread with the given name and callback.
     * <p>
     * You need to call {@link #start()} yourself.
     * 
     * @param threadName
     *            name of the thread
     * @param callback
     *            the default callback handler
     * @see #start()
     */
    public CallbackHandlerThread(String threadName, Handler.Callback callback) {
        super(threadName);

        this.callback = callback;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.HandlerThread#onLooperPrepared()
     */
    @Override
    protected synchronized void onLooperPrepared() {
        if (callback != null) {
            // onLooperPrepared runs on this thread, so the Handler binds to this thread's looper.
            handler = new Handler(callback);
        } else {
            // if no callback is set
            handler = new Handler();
        }
        // Wakes callers blocked in getHandler.
        notifyAll();
    }

    /**
     * Returns the handler associated to this thread. Blocks until a handler is available.
     * 
     * @return handler associated with this thread
     */
    public synchronized Handler getHandler() {
        // synch with handler initialization (onLooperPrepared)
        getLooper();
        // wait for handler initialization
        while (handler == null) {
            try {
                // wait releases the monitor so onLooperPrepared can run. An interrupt is only
                // printed and the loop keeps waiting. If start() was never called, the handler
                // never appears and this blocks forever.
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return handler;
    }

}
