/*
 * Supplies WidgetRegistrationReceiver with the calendar widget's only size, its id and name, and a
 * factory that builds a new CalendarWidgetFragment on each request.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar.widget;

import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.common.ui.widget.WidgetRegistrationReceiver;
import com.bosch.myspin.common.ui.widget.WidgetSize;

/**
 * Registers the {@link CalendarWidgetFragment} as "CalendarWidget" for the white-listed app com.bosch.myspin.calendar.
 */
public class CalendarWidgetRegistration extends WidgetRegistrationReceiver {

    @Override
    public WidgetSize[] getSizes() {
        // Offers a single size of 1 by 1 and no other.
        return new WidgetSize[]{new WidgetSize(1, 1)};
    }

    @Override
    public WidgetFragment createWidget(WidgetSize size, int rows, float rowHeight) {
        // Builds a new fragment on every call and gives it the size, row count and row height it
        // was asked for.
        CalendarWidgetFragment widget = new CalendarWidgetFragment();
        widget.setLayoutMetrics(size, rows, rowHeight);
        return widget;
    }

    @Override
    protected String getWidgetId() {
        return "CalendarWidget";
    }

    @Override
    public String getWidgetName() {
        return "com.bosch.myspin.calendar";
    }
}
