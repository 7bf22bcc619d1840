package com.bosch.myspin.common.ui.widget;

/**
 * Position (column x, row y) and size of a widget on the widget grid, with the row count and row
 * height of the connected screen the widget lays out its content by.
 */
public class WidgetPlacement {

    private final int x;
    private final int y;
    private final WidgetSize size;
    private final int rows;
    private final float rowHeight;

    public WidgetPlacement(int x, int y, WidgetSize size) {
        this(x, y, size, 0, 0f);
    }

    public WidgetPlacement(int x, int y, WidgetSize size, int rows, float rowHeight) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.rows = rows;
        this.rowHeight = rowHeight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public WidgetSize getSize() {
        return size;
    }

    public int getRows() {
        return rows;
    }

    public float getRowHeight() {
        return rowHeight;
    }
}
