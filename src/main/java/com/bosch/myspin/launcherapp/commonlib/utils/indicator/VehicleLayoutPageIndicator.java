package com.bosch.myspin.launcherapp.commonlib.utils.indicator;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.CircleDrawable;
import unnamed.CrossDrawable;
import unnamed.RoundedSquaresDrawable;
import unnamed.SquareDrawable;
import unnamed.StrokedShapeDrawable;

/**
 * Page indicator showing one dot per page, with customisation attributes for size,
 * spacing, selected color, unselected color and the shape of the dots.
 * When "reversed" is set, an additional dot is shown before the page dots. When "withLastPage"
 * is set to "true", the last page is shown with its own symbol.
 */
public class VehicleLayoutPageIndicator extends LinearLayout {

    /**
     * Constructor
     * @param context of the application
     */
    public VehicleLayoutPageIndicator(final Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Constructor
     * @param context of the application
     * @param attrs attributes for specific styling
     */
    public VehicleLayoutPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Constructor
     * @param context of the application
     * @param attrs attributes for specific styling
     * @param defStyle of the view
     */
    public VehicleLayoutPageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Read the attributes from the the layout and attributes.
     * @param context The application context / activity
     * @param attrs The attributes for specific styling
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Animate the layout changes whenever dots are added or removed.
        setLayoutTransition(new LayoutTransition());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VehicleLayoutPageIndicator);

        // These default to 100 px when the attribute is absent. The cast truncates fractional
        // pixels.
        dotSize = (int) typedArray.getDimension(R.styleable.VehicleLayoutPageIndicator_dotSize, 100.0F);
        dotSpacing = (int) typedArray.getDimension(R.styleable.VehicleLayoutPageIndicator_dotSpacing, 100.0F);

        selectedColor = typedArray.getColor(R.styleable.VehicleLayoutPageIndicator_selectedColor, -1);
        unselectedColor = typedArray.getColor(R.styleable.VehicleLayoutPageIndicator_unselectedColor, -16777216);

        reversed = typedArray.getBoolean(R.styleable.VehicleLayoutPageIndicator_reversed, false);
        // Only styles 1 and 2 draw page dots. With any other value a page dot gets no new shape.
        indicatorStyle = typedArray.getInt(R.styleable.VehicleLayoutPageIndicator_indicatorStyle, 1);

        // The TypedArray must not be read after it is recycled.
        typedArray.recycle();
    }

    /**
     * The pages count of the ViewPager
     */
    private int pageCount;

    /**
     * Set the current page
     * @param pageCount of the ViewPager
     * @param currentPage The position of the viewPager to update the indicator to
     */
    public void setPage(final int pageCount, final int currentPage) {
        // setPage never shows the last-page symbol.
        updateDots(pageCount, currentPage, false);
    }

    /**
     * The size of a dot
     */
    private int dotSize;

    /**
     * The spacing between the dots
     */
    private int dotSpacing;

    /**
     * The color of the selected dot
     */
    private int selectedColor;

    /**
     * The color of the unselected dots
     */
    private int unselectedColor;

    /**
     * Whether the indicator shows an additional dot before the pages
     */
    private boolean reversed;

    /**
     * The shape of the dots: 1 for circles, 2 for squares
     */
    private int indicatorStyle;

    /**
     * @param reversed The boolean to set the reversed
     */
    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Update the dots for the ViewPager
     * @param pageCount The page count of the Viewpager
     * @param currentPage The position of the viewPager to update the indicator to
     * @param withLastPage The boolean to show the last page
     */
    public void updateDots(final int pageCount, final int currentPage, final boolean withLastPage) {
        // When reversed, one extra leading child precedes the page dots.
        int acNeededDotCount = pageCount;
        if (reversed) {
            acNeededDotCount++;
        }
        // Check how many views should exist vs how many do exist and add any missing views
        if (acNeededDotCount > getChildCount()) {
            // This adds views until the existing dots match the needed count. Example: reversed, no
            // existing views, new count 3 runs i from 0 to 3 and adds 4 views.
            for (int i = getChildCount(); i < acNeededDotCount; i++) {
                addView(createDotView());
            }
        }

        // Update all the imageViews
        StrokedShapeDrawable d = null;

        // i == -1 is the leading dot at child 0. When reversed, page i lives at child i + 1.
        for (int i = reversed ? -1 : 0; i < pageCount; i++) {

            // The later checks override the earlier ones: base shape, then leading symbol, then
            // last-page cross, then selection. A selected last page therefore shows the selected
            // style shape, not the cross.
            if (indicatorStyle == 1) {
                d = new CircleDrawable(dotSize, unselectedColor);
            }

            if (indicatorStyle == 2) {
                d = new SquareDrawable(dotSize, unselectedColor);
            }

            if ((i == -1) && (reversed)) {
                d = new RoundedSquaresDrawable(dotSize, unselectedColor);
            }

            if (withLastPage && i == pageCount - 1) {
                d = new CrossDrawable(dotSize, unselectedColor);
            }

            if (i == currentPage) {
                if (indicatorStyle == 1) {
                    d = new CircleDrawable(dotSize, selectedColor);
                } else if (indicatorStyle == 2)  {
                    d = new SquareDrawable(dotSize, selectedColor);
                }
            }

            ImageView imageView = (ImageView) (this.reversed ? this.getChildAt(i + 1) : this.getChildAt(i));
            // A child can be missing when fewer views exist than pages, so a null dot is skipped.
            if (imageView != null) {
                imageView.setImageDrawable(d);
            }
        }

        int j;
        if (reversed) {
            j = pageCount + 1;
        } else {
            j = pageCount;
        }
        // This compares against the previous page count. Example without reversal: going from 5
        // pages to 3 removes 2 views starting at index 3.
        if (pageCount < this.pageCount) {
            removeViews(j, this.pageCount - pageCount);
        }

        // The next call uses this stored count to know how many dots already exist.
        this.pageCount = pageCount;
    }

    /**
     * Create the view for the new Dot of the page indicator
     * @return The ImageView of the dot
     */
    private ImageView createDotView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each side gets half the spacing, so neighbours are dotSpacing apart. Example: spacing 20
        // gives 10 on each side, 20 between dots and 10 at the outer edges.
        params.setMargins(dotSpacing / 2, 0, dotSpacing / 2, 0);
        imageView.setLayoutParams(params);

        return imageView;
    }
}
