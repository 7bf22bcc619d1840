/*
 * A plain list view subclass with no behaviour of its own: each of its three constructors hands
 * its arguments straight to the matching ListView constructor, so it inflates from layouts.
 */
package com.bosch.myspin.common.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view that a {@link ScrollBar} scrolls.
 */
public class MySpinScrollableListView extends ListView {

    public MySpinScrollableListView(Context context) {
        super(context);
    }

    public MySpinScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinScrollableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
