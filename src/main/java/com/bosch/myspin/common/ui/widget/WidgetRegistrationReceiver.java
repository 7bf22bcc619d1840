package com.bosch.myspin.common.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registers a widget with the {@link WidgetRegistry} when the launcher asks for widgets with the
 * ordered broadcast {@link #ACTION_WIDGET_REGISTRATION_REQUEST}.
 */
public abstract class WidgetRegistrationReceiver extends BroadcastReceiver {

    public static final String ACTION_WIDGET_REGISTRATION_REQUEST =
            "com.bosch.myspin.launcher.WIDGET_REGISTRATION_REQUEST_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_WIDGET_REGISTRATION_REQUEST.equals(intent.getAction()) && getWidgetId() != null) {
            WidgetRegistry.getInstance().register(getWidgetId(), this);
        }
    }

    /**
     * @return the sizes, in grid cells, the widget can be shown in
     */
    public abstract WidgetSize[] getSizes();

    /**
     * @return a new widget of the given size, or null if there is no widget content
     */
    public abstract WidgetFragment createWidget(WidgetSize size, int rows, float rowHeight);

    /**
     * @return the id the widget is registered under
     */
    protected abstract String getWidgetId();

    /**
     * @return the package id of the app the widget belongs to (it is shown only while that app is
     * white-listed), or null if it is always shown
     */
    public abstract String getWidgetName();
}
