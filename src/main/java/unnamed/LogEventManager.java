/*
 * Turns connection events reported through Reporter into Android broadcasts. init stores the
 * context and registers the single instance as a listener; each event is then broadcast with its
 * text as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public
class LogEventManager
        implements ConnectionListener2
{
    private static final LogEventManager INSTANCE = new LogEventManager();

    private static final Intent logEventIntent;

    static
    {
        logEventIntent = new Intent("com.bosch.softtec.ACTION_LOG_EVENT_SDK");
    }

    private Context context;

    public
    void init(Context context)
    {
        this.context = context;
        Reporter.addListener(this);
    }

    /**
     * Broadcasts the event reported, once init has given the context.
     */
    @Override
    public
    void onConnectionEvent(String event)
    {
        if (context != null)
        {
            // A copy is built from the static template for each event, so the shared intent itself
            // never gets an extra put on it.
            context.sendBroadcast(new Intent(logEventIntent).putExtra(LogEventDispatcher.EXTRA_LOG_EVENT, event));
        }
    }

    public static
    LogEventManager getInstance()
    {
        return INSTANCE;
    }

    private
    LogEventManager()
    {
    }
}
