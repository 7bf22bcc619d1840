package com.bosch.myspin.common.ui.widget;

/**
 * Informed when the set of registered widgets changes.
 */
public interface WidgetListener {
    void onWidgetsChanged();
}
