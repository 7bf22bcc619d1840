package com.bosch.myspin.launcherapp.commonlib.launcher.connected.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A dynamic grid layout for the sidebar, with a configurable number of rows and columns.
 */
public class SidebarGridLayout extends ViewGroup {

    /**
     * Both values must stay at least 1, because measure and layout divide by them.
     */
    private int rows = 1;
    private int columns = 1;

    /**
     * Default constructor
     * @param context Context to use for creating the layout.
     */
    public SidebarGridLayout(final Context context) {
        super(context);
    }

    /**
     * Constructor that is used for inflating a layout.
     * @param context Context to use for creating the layout.
     * @param attributeSet The attributes of the XML tag that is inflating the view.
     */
    public SidebarGridLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The own size is resolved first, and every child then gets exactly one cell. For example,
        // width 300, padding 10 per side and 2 columns give cells 140 wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widgetWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int widgetHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int widgetwidthSpec = MeasureSpec.makeMeasureSpec(widgetWidth, MeasureSpec.EXACTLY);
        int widgetHeightSpec = MeasureSpec.makeMeasureSpec(widgetHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widgetwidthSpec, widgetHeightSpec);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(final boolean isChanged, final int left, final int top, final int right, final int bottom) {
        int xPadded = left + getPaddingLeft();
        int paddedRight = right - getPaddingRight();
        int yPadded = top + getPaddingTop();
        int paddedBottom = bottom - getPaddingBottom();
        // Integer division leaves any remainder as unused pixels at the end edges.
        int widgetWidth = (paddedRight - xPadded) / columns;
        int widgetHeight = (paddedBottom - yPadded) / rows;

        // For Locale.RIGHT_TO_LEFT, we calculate the position of each child in reverse order.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // Columns are mirrored. With 3 columns, child 0 takes the rightmost column and child 3
            // starts row 1 on the right.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).layout(
                    getPaddingLeft() + Math.abs(columns - 1 - (i % columns)) * widgetWidth,
                    getPaddingTop() + i / columns * widgetHeight,
                    getPaddingLeft() + Math.abs(columns - 1 - (i % columns) + 1) * widgetWidth,
                    getPaddingTop() + (i / columns + 1) * widgetHeight
                );
            }
        } else {
            // Child i goes to column i % columns and row i / columns. With 3 columns, child 4 sits
            // at column 1, row 1. Children beyond rows × columns land below the visible area.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).layout(
                    getPaddingLeft() + (i % columns) * widgetWidth,
                    getPaddingTop() + i / columns * widgetHeight,
                    getPaddingLeft() + (i % columns + 1) * widgetWidth,
                    getPaddingTop() + (i / columns + 1) * widgetHeight
                );
            }
        }
    }

    /** @see #setRows(int) */
    public int getRows() {
        return rows;
    }

    /**
     * Sets how many rows the grid will use.
     * @param rows How many rows the grid will use.
     */
    public void setRows(final int rows) {
        this.rows = rows;
    }

    /**
     * Sets how many columns the grid will use.
     * @param columns How many columns the grid will use.
     */
    public void setColumns(final int columns) {
        this.columns = columns;
    }

    /**
     * Returns how many columns the grid will use.
     * @return How many columns the grid will use.
     */
    public int getColumns() {
        return columns;
    }
}
