package unnamed;

import android.content.Context;

/**
 * Process-wide holder of the application context, set by the service when it is created.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
