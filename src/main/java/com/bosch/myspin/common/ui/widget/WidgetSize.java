/*
 * Immutable cell width and height with value equality: sizes with the same dimensions are equal
 * and hash alike.
 */
package com.bosch.myspin.common.ui.widget;

/**
 * Size of a widget in grid cells.
 */
public class WidgetSize {

    private final int width;
    private final int height;

    public WidgetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidgetSize)) {
            return false;
        }
        WidgetSize other = (WidgetSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Example: 2x1 hashes to 31 * 2 + 1 = 63, and any other 2x1 size gives the same value.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
