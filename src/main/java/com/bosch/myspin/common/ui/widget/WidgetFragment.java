package com.bosch.myspin.common.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the widgets shown on the widget grid of the home screen. The size and the row metrics
 * are kept in the arguments, so they survive a recreation of the fragment.
 */
public abstract class WidgetFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_WIDTH = "com.bosch.myspin.widget.WIDTH";
    private static final String ARG_HEIGHT = "com.bosch.myspin.widget.HEIGHT";
    private static final String ARG_ROWS = "com.bosch.myspin.widget.ROWS";
    private static final String ARG_ROW_HEIGHT = "com.bosch.myspin.widget.ROW_HEIGHT";

    /** Size of the widget in grid cells */
    protected WidgetSize size = new WidgetSize(1, 1);
    /** Number of rows of the connected screen */
    protected int rows;
    /** Height of one row of the connected screen in pixels */
    protected float rowHeight;

    /**
     * Sets the size of the widget and the row metrics of the connected screen.
     */
    public void setLayoutMetrics(WidgetSize size, int rows, float rowHeight) {
        Bundle args = new Bundle();
        args.putInt(ARG_WIDTH, size.getWidth());
        args.putInt(ARG_HEIGHT, size.getHeight());
        args.putInt(ARG_ROWS, rows);
        args.putFloat(ARG_ROW_HEIGHT, rowHeight);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            size = new WidgetSize(args.getInt(ARG_WIDTH, 1), args.getInt(ARG_HEIGHT, 1));
            rows = args.getInt(ARG_ROWS);
            rowHeight = args.getFloat(ARG_ROW_HEIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * Creates the content of the widget for its {@link #size} and {@link #rowHeight}.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
