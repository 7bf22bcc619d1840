package com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.bosch.myspin.common.ui.widget.WidgetPlacement;
import com.bosch.myspin.common.ui.widget.WidgetSize;

/**
 * Container of a grid cell that knows the {@link WidgetPlacement} of its widget.
 */
public class WidgetGridElementContainer extends FrameLayout {

    /** Placement of the widget in this frame. */
    private WidgetPlacement placement;

    public WidgetGridElementContainer(Context context) {
        super(context);
    }

    /**
     * Must be called before the grid measures or lays out this container, since getSize(),
     * getColumn() and getRow() read the placement.
     */
    public void setPlacement(WidgetPlacement placement) {
        this.placement = placement;
    }

    public WidgetSize getSize() {
        return placement.getSize();
    }

    public int getColumn() {
        return placement.getX();
    }

    public int getRow() {
        return placement.getY();
    }
}
