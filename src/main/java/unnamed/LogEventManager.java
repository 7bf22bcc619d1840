package unnamed;

import android.content.Context;
import android.content.Intent;

public
class LogEventManager
        implements ConnectionListener2
{
    /**
     * Created eagerly. The private constructor leaves getInstance as the only access.
     */
    private static final LogEventManager INSTANCE = new LogEventManager();

    private static final Intent logEventIntent;

    static
    {
        logEventIntent = new Intent("com.bosch.softtec.ACTION_LOG_EVENT_SDK");
    }

    /**
     * Null until init is called.
     */
    private Context context;

    public
    void init(Context context)
    {
        this.context = context;
        Reporter.addListener(this);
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
