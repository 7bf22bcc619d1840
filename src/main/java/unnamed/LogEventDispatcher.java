/*
 * Holds one process-wide instance that keeps an Android context given through setContext. Also
 * publishes the extra key under which LogEventManager puts the event text on its broadcast intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public
class LogEventDispatcher
{
    private static final LogEventDispatcher INSTANCE = new LogEventDispatcher();
    private static final Intent logEventIntent;

    /**
     * Extra of the log event intent holding the text of the event.
     */
    public static final String EXTRA_LOG_EVENT = "com.bosch.softtec.EXTRA_LOG_EVENT";

    static
    {
        logEventIntent = new Intent("com.bosch.softtec.ACTION_LOG_EVENT_SDK");
    }

    private Context context;

    private
    LogEventDispatcher()
    {
    }

    public
    void setContext(Context context)
    {
        this.context = context;
    }

    public static
    LogEventDispatcher getInstance()
    {
        return INSTANCE;
    }

}
