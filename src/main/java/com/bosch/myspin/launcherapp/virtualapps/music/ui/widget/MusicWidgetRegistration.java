/*
 * Tells the widget host which sizes the music widget offers and builds a widget fragment for a
 * requested size.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.ui.widget;

import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.common.ui.widget.WidgetRegistrationReceiver;
import com.bosch.myspin.common.ui.widget.WidgetSize;

/**
 * Registers the {@link MusicWidgetFragment} as "MusicWidget" for the white-listed app com.bosch.myspin.music.
 */
public class MusicWidgetRegistration extends WidgetRegistrationReceiver {

    @Override
    public WidgetSize[] getSizes() {
        return new WidgetSize[]{new WidgetSize(1, 2), new WidgetSize(2, 2)};
    }

    @Override
    public WidgetFragment createWidget(WidgetSize size, int rows, float rowHeight) {
        MusicWidgetFragment widget = new MusicWidgetFragment();
        // Layout metrics are set right after construction, before the fragment is returned to the
        // host.
        widget.setLayoutMetrics(size, rows, rowHeight);
        return widget;
    }

    @Override
    protected String getWidgetId() {
        // Id under which the widget is registered; it differs from getWidgetName, which returns a
        // package name.
        return "MusicWidget";
    }

    @Override
    public String getWidgetName() {
        return "com.bosch.myspin.music";
    }
}
