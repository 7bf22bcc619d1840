package com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.common.ui.widget.WidgetSize;


/**
 * A dynamic grid layout for widgets, with a configurable number of rows and columns, as well as widget-specific sizes.
 */
public class WidgetGridLayout extends ViewGroup {

    /**
     * These are defaults for views built in code or missing the attributes. There are no setters,
     * so only XML attributes change them.
     */
    private int rows = 1;
    private int columns = 1;

    /**
     * Default constructor
     * @param context Context to use for creating the layout.
     */
    public WidgetGridLayout(Context context) {
        super(context);
    }

    /**
     * Default constructor that is used for inflating a layout.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attributeSet The attributes of the XML tag that is inflating the view.
     */
    public WidgetGridLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    /**
     * Default constructor that is used for inflating a layout.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attributeSet The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a reference to a style resource
     * that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public WidgetGridLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
    }

    /**
     * Default constructor that is used for inflating a layout.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attributeSet The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a reference to a style resource
     * @param styleResourceId A resource identifier of a style resource that supplies default values for the view,
     * used only if defStyle is 0 or cannot be found in the theme. Can be 0 to not look for defaults.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WidgetGridLayout(Context context, AttributeSet attributeSet, int defStyle, int styleResourceId) {
        super(context, attributeSet, defStyle, styleResourceId);
        readAttributes(context, attributeSet);
    }

    /**
     * Reads the attributes of this view.
     * @param context Context which provides the style information.
     * @param attributeSet The attributes of the XML tag that is inflating the view.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // The TypedArray is recycled right after reading and must not be used afterwards.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.WidgetGridLayout, 0, 0);
            rows = typedArray.getInt(R.styleable.WidgetGridLayout_rows, 1);
            columns = typedArray.getInt(R.styleable.WidgetGridLayout_columns, 1);
            typedArray.recycle();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The own size is resolved first, because the cell size is derived from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widgetWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int widgetHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only these containers carry a placement, so any other child aborts measuring with an
            // exception.
            if (!(child instanceof WidgetGridElementContainer)) {
                throw new IllegalArgumentException("WidgetGridLayout only allows WidgetGridElementContainer as children");
            }
            WidgetGridElementContainer widgetFrameLayout = (WidgetGridElementContainer) child;
            WidgetSize widgetSize = widgetFrameLayout.getSize();
            // A widget spans whole cells. For example, cells of 200 × 150 and a 2 × 2 size give
            // 400 × 300.
            int width = widgetSize.getWidth() * widgetWidth;
            int height = widgetSize.getHeight() * widgetHeight;
            widgetFrameLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        int xPadded = left + getPaddingLeft();
        int paddedRight = right - getPaddingRight();
        int yPadded = top + getPaddingTop();
        int paddedBottom = bottom - getPaddingBottom();
        // Cell size is computed as in onMeasure, so children laid out here match their measured
        // size.
        int widgetWidth = (paddedRight - xPadded) / columns;
        int widgetHeight = (paddedBottom - yPadded) / rows;
        // Overlaps are not checked here. The cells come from WidgetPlacementGrid, which keeps
        // placed widgets apart.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof WidgetGridElementContainer)) {
                throw new IllegalArgumentException("WidgetGridLayout only allows WidgetGridElementContainer as children");
            }
            WidgetGridElementContainer childNode = (WidgetGridElementContainer) child;
            WidgetSize widgetSize = childNode.getSize();
            int cellX = childNode.getColumn();
            int cellY = childNode.getRow();
            // For Locale.RIGHT_TO_LEFT, we calculate the position of each child in reverse order.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                // The column is counted from the right. With 4 columns of 100, paddingLeft 10 and
                // cellX 0, the right edge is 410. A width-2 widget then starts at 210.
                int right2 = (columns - cellX) * widgetWidth + getPaddingLeft();
                int left2 = right2 - widgetSize.getWidth() * widgetWidth;
                int top2 = getPaddingTop() + cellY * widgetHeight;
                int bottom2 = top2 + widgetSize.getHeight() * widgetHeight;
                childNode.layout(left2, top2, right2, bottom2);
            } else {
                // For example, paddingLeft 10, cells 100 wide and cellX 2 give left 210. A width-2
                // widget ends at 410.
                int left2 = getPaddingLeft() + cellX * widgetWidth;
                int top2 = getPaddingTop() + cellY * widgetHeight;
                int right2 = left2 + widgetSize.getWidth() * widgetWidth;
                int bottom2 = top2 + widgetSize.getHeight() * widgetHeight;
                childNode.layout(left2, top2, right2, bottom2);
            }
        }
    }

    /** @return How many rows the grid uses. */
    public int getRows() {
        return rows;
    }

    /** @return How many columns the grid uses. */
    public int getColumns() {
        return columns;
    }
}
