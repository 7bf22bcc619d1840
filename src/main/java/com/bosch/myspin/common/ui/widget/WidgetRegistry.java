package com.bosch.myspin.common.ui.widget;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The widgets registered by their {@link WidgetRegistrationReceiver}s, by widget id.
 */
public class WidgetRegistry {

    private static WidgetRegistry instance;

    private final Map<String, WidgetRegistrationReceiver> widgets = new HashMap<>();
    private final CopyOnWriteArrayList<WidgetListener> listeners = new CopyOnWriteArrayList<>();

    private WidgetRegistry() {
    }

    public static synchronized WidgetRegistry getInstance() {
        if (instance == null) {
            instance = new WidgetRegistry();
        }
        return instance;
    }

    public void addListener(WidgetListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(WidgetListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return the registration of the widget with the given id, or null
     */
    public synchronized WidgetRegistrationReceiver getWidget(String widgetId) {
        return widgets.get(widgetId);
    }

    /**
     * Registers (or replaces) a widget and tells the listeners.
     */
    public void register(String widgetId, WidgetRegistrationReceiver registration) {
        synchronized (this) {
            widgets.put(widgetId, registration);
        }
        for (WidgetListener listener : listeners) {
            listener.onWidgetsChanged();
        }
    }
}
