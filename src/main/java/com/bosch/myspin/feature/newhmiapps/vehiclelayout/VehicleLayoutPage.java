/*
 * Renders one page of an app grid as two rows of item slots and lets the user rearrange apps by
 * long-press drag and drop. The page maps each slot to a global index, page × 2 × itemsPerRow plus
 * its position, and passes that index to the page listener, which holds the dragged entry and
 * commits moves. Long clicks start a drag and blank the source slot. Drops either commit directly
 * or first animate the displaced item away. Touch handling cooperates with an external scroll
 * controller so item touches and page scrolling do not fight.
 */
package com.bosch.myspin.feature.newhmiapps.vehiclelayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.feature.newhmiapps.AppClickListener;
import com.bosch.myspin.feature.newhmiapps.R;
import com.bosch.myspin.feature.newhmiapps.appslist.ScrollLockable;

import java.util.List;
import java.util.Locale;

import unnamed.AppItem;
import unnamed.AppStore;
import unnamed.DrawableLoader;
import unnamed.FontCache;

public final class VehicleLayoutPage extends RelativeLayout implements View.OnDragListener, View.OnLongClickListener {

    private Context context;

    /** listens to events from this view fragment */
    private VehicleLayoutFragment.PageItem pageListener;

    /** count of items per row */
    private int itemsPerRow;

    /** the current page of the View to show */
    private int currentPage;

    /** the top row of this page */
    private LinearLayout topRow;

    /** the bottom row of this page */
    private LinearLayout bottomRow;

    /** the controller to handle scrolling event */
    private ScrollLockable scrollController;

    /** the item of this page which is currently dragged */
    private LinearLayout draggedItem;

    public VehicleLayoutPage(final Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public VehicleLayoutPage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public VehicleLayoutPage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    public void setScrollController(final ScrollLockable scrollController) {
        this.scrollController = scrollController;
    }

    /**
     * Scrolling of the outer container is switched off at ACTION_DOWN and back on at ACTION_UP or
     * ACTION_CANCEL, so a press on an item is not taken over by a scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        boolean handling = true;
        if (scrollController != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                scrollController.setScrollEnabled(false);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                scrollController.setScrollEnabled(true);
            }

            // While the scroller is NOT_NORMALIZED the page intercepts the whole gesture, so child
            // items receive none of it.
            if (scrollController.getScrollState().equals(ScrollLockable.ScrollState.NOT_NORMALIZED)) {
                return handling;
            }
        }

        // only intercept the touch events when the scroller can scroll fluent
        handling = super.onInterceptTouchEvent(event);
        return handling;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // In the same NOT_NORMALIZED state the page also declines the event itself.
        if (scrollController != null && scrollController.getScrollState().equals(ScrollLockable.ScrollState.NOT_NORMALIZED)) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    private void readAttributes(final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VehicleLayoutPage);
        // itemsPerRow falls back to 1 when the attribute is absent, including when attrs is null
        // from the one-argument constructor.
        itemsPerRow = a.getInt(R.styleable.VehicleLayoutPage_itemsPerRow, 1);
        a.recycle();
    }

    /**
     * The layout must contain views with ids top_row and bottom_row; each gets itemsPerRow slot
     * views here, so both rows start with equal child counts.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topRow = (LinearLayout) findViewById(R.id.top_row);
        bottomRow = (LinearLayout) findViewById(R.id.bottom_row);
        addItemViews(topRow);
        addItemViews(bottomRow);
        requestLayout();
    }

    /**
     * Appends itemsPerRow freshly inflated slots to the given row. Each slot gets this page as its
     * drag listener, so drops on any slot reach onDrag.
     */
    private void addItemViews(final LinearLayout topRow) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        for (int count = 0; count < itemsPerRow; count++) {
            final View v = inflater.inflate(R.layout.vehicle_layout_item, topRow, false);
            android.databinding.DataBindingUtil.bind(v);
            ((TextView) v.findViewById(R.id.item_title)).setTypeface(FontCache
                    .getInstance().getTypeface("light"));
            v.setOnDragListener(this);
            topRow.addView(v);
        }
    }

    /**
     * Fills up to 2 × itemsPerRow slots from the store's app list. For example, with itemsPerRow 4
     * and page 1, count 5 reads app 13 and fills bottom-row child 1. Indexes past the list end and
     * null items leave their slots as they were.
     */
    public void showPage(final int currentPage, final AppStore appStore) {
        this.currentPage = currentPage;
        final List<AppItem> apps = appStore.getApps();
        for (int count = 0; count < itemsPerRow * 2; count++) {
            final int itemNumber = this.currentPage * 2 * itemsPerRow + count;
            if (itemNumber < apps.size()) {
                final AppItem item = apps.get(itemNumber);
                if (item != null) {
                    final Drawable icon = item.getIcon();
                    ViewGroup itemView;
                    // Integer division picks the row: counts below itemsPerRow go to the top row,
                    // the rest to the bottom row at count − itemsPerRow.
                    if (count / itemsPerRow == 0) {
                        itemView = (ViewGroup) topRow.getChildAt(count);
                    } else {
                        itemView = (ViewGroup) bottomRow.getChildAt(count - itemsPerRow);
                    }
                    itemView.setOnLongClickListener(this);
                    itemView.setOnClickListener(new AppClickListener(context, item));
                    ((ImageView) itemView.findViewById(R.id.item_icon)).setImageDrawable(icon);
                    ((TextView) itemView.findViewById(R.id.item_title)).setText(item.getName(Locale.getDefault()));
                }
            }
        }
    }

    public void setPageListener(final VehicleLayoutFragment.PageItem pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Only slot containers start a drag. The listener is told to add a page before the drag
     * starts, and it receives the slot's global index, icon and title. The slot is then blanked,
     * and that empty title is what onDrag later treats as a free slot. pageListener is used
     * without a null check, so it must be set first.
     */
    @Override
    public boolean onLongClick(final View view) {
        if ((view instanceof LinearLayout) && view.getId() == R.id.item_container) {
            draggedItem = (LinearLayout) view;
            final ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
            final TextView title = (TextView) view.findViewById(R.id.item_title);
            final Drawable iconDrawable = icon.getDrawable();
            final String titleString = title.getText().toString();

            final View.DragShadowBuilder builder = new View.DragShadowBuilder(view) {

                @Override
                public void onProvideShadowMetrics(final Point outShadowSize,
                                                   final Point outShadowTouchPoint) {
                    super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
                    outShadowSize.x *= 1.1f;
                    outShadowSize.y *= 1.1f;
                    outShadowTouchPoint.x = (int) (outShadowSize.x / 2f);
                    outShadowTouchPoint.y = (int) (outShadowSize.y / 2f);
                }

                @Override
                public void onDrawShadow(final Canvas canvas) {
                    canvas.scale(1.1f, 1.1f);
                    super.onDrawShadow(canvas);
                }
            };
            pageListener.addPage();
            view.startDrag(null, builder, view, 0);
            pageListener.setEntry(indexForView(view), iconDrawable, titleString);
            icon.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.empty_item));
            title.setText("");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every slot accepts the drag at ACTION_DRAG_STARTED, which it must do to receive the later
     * drop.
     */
    @Override
    public boolean onDrag(final View view, final DragEvent dragEvent) {
        boolean result = false;
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                result = true;
                break;
            case DragEvent.ACTION_DROP:
                final int dropPosition = indexForView(view);
                // A negative listener index means no entry is held, and a negative drop position
                // means the view is not in either row. In both cases the drop is not accepted.
                if (pageListener.getIndex() < 0 || dropPosition < 0) {
                    break;
                }
                // A slot whose title is missing or empty counts as free and is assigned at once.
                // An occupied slot is animated aside before the assignment.
                if (view.findViewById(R.id.item_title) == null
                        || ((TextView) view.findViewById(R.id.item_title)).getText().length() == 0) {
                    pageListener.assignSlot(dropPosition);
                } else {
                      /*
                       * In case the user dropped an item on an occupied field,
                       * animate the empty field to the previous position and commit the change
                       */
                    animateDropAndCommit(view, dropPosition);
                }
                result = true;
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // When the drop was not accepted, the source slot gets back the icon and title the
                // listener holds. Only the page owning draggedItem restores it, because every slot
                // receives ACTION_DRAG_ENDED.
                if (!dragEvent.getResult() && pageListener.getIcon() != null
                        && pageListener.getTitle() != null
                        && view.equals(draggedItem)) {
                    ((ImageView) draggedItem.findViewById(R.id.item_icon)).setImageDrawable(pageListener.getIcon());
                    ((TextView) draggedItem.findViewById(R.id.item_title)).setText(pageListener.getTitle());
                    draggedItem = null;
                }
            default:
                break;
        }
        return result;
    }

    /**
     * Inserts a placeholder at the drop position and animates the view towards the dragged item's place
     *
     * @param view the view to hide
     * @param dropPosition the drop position on which to insert the new empty item
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void animateDropAndCommit(final View view, final int dropPosition) {
        insertPlaceholder(dropPosition);
        // Adding the occupied view to the overlay takes it out of its row. It can then move freely
        // above the layout, and the placeholder takes its place.
        getOverlay().add(view);
        // The page of the listener's held index decides where the displaced view flies. With
        // itemsPerRow 4, index 19 gives page 2.
        final int targetPage = pageListener.getIndex() / (itemsPerRow * 2);
        final ObjectAnimator moveVertically = createVerticalAnimator(view, targetPage);
        final ObjectAnimator moveHorizontally = createHorizontalAnimator(view, targetPage);
        final AnimatorSet set = new AnimatorSet();
        moveHorizontally.setDuration(400);
        moveVertically.setDuration(400);
        set.playTogether(moveVertically, moveHorizontally);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                getOverlay().remove(view);
                pageListener.assignSlot(dropPosition);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // On cancel the view leaves the overlay, but no assignment is made.
                getOverlay().remove(view);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Creates a vertical move animation to animate the view to the new location
     *
     * @param view the view to animate
     * @param targetPage the index of the target page
     *
     * @return the prepared animator
     */
    private ObjectAnimator createVerticalAnimator(final View view, final int targetPage) {
        // On the same page the view moves to the dragged item's slot, and draggedItem set by
        // onLongClick must still refer to it. The target row's Y is added because draggedItem's Y
        // is relative to its own row.
        if (targetPage == currentPage) {
            final float yTarget = indexForView(draggedItem) / itemsPerRow % 2 == 1
                    ? bottomRow.getY() : 0;
            return ObjectAnimator.ofFloat(view,
                    "translationY", yTarget + (draggedItem.getY() - view.getY()));
        } else {
            // For another page the view moves so its centre sits on the top row's lower edge while
            // it slides off horizontally.
            return ObjectAnimator.ofFloat(view,
                    "translationY", topRow.getHeight() - view.getY() - view.getHeight() / 2);
        }
    }

    /**
     * Creates a horizontal move animation to animate the view to the new location
     *
     * @param view the view to animate
     * @param targetPage the index of the target page
     *
     * @return the prepared animator
     */
    private ObjectAnimator createHorizontalAnimator(final View view, final int targetPage) {
        // On the same page the view's X is taken relative to the row by removing the row's left
        // margin, so it lines up with the dragged item's X inside the row.
        if (targetPage == currentPage) {
            // animate to new placeholder position
            final float parentLeftMargin = ((RelativeLayout.LayoutParams) topRow
                    .getLayoutParams()).leftMargin;
            return ObjectAnimator.ofFloat(view,
                    "translationX", draggedItem.getX() - (view.getX() - parentLeftMargin));
        } else if (targetPage > currentPage) {
            // animate off screen
            return ObjectAnimator.ofFloat(view,
                    "translationX", getWidth() - view.getX());
        } else {
            // animate off screen
            return ObjectAnimator.ofFloat(view,
                    "translationX", 0 - (view.getX() + view.getWidth()));
        }
    }

    /**
     * Inserts a placeholder at the specified position
     *
     * @param dropPosition the position to put the placeholder into
     */
    private void insertPlaceholder(final int dropPosition) {
        // put into top or bottom row?
        final LinearLayout row;
        // Rows alternate by index. With itemsPerRow 4, position 21 gives 21/4 = 5, which is odd,
        // so it lands in the bottom row at child 21 % 4 = 1.
        if (dropPosition / itemsPerRow % 2 == 1) {
            row = bottomRow;
        } else {
            row = topRow;
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View placeholder = inflater.inflate(R.layout.vehicle_layout_item, row, false);
        // The row gains one child here, so later indexForView results for that row shift by one
        // after this position.
        row.addView(placeholder, dropPosition % itemsPerRow);
        android.databinding.DataBindingUtil.bind(placeholder);
        ((TextView) placeholder.findViewById(R.id.item_title)).setTypeface(FontCache
                .getInstance().getTypeface("light"));
        placeholder.setOnDragListener(this);
        ((ImageView) placeholder.findViewById(R.id.item_icon)).setImageDrawable(pageListener.getIcon());
        ((TextView) placeholder.findViewById(R.id.item_title)).setText(pageListener.getTitle());
        // The placeholder shows the held icon and title and fades in over 200 ms.
        placeholder.setAlpha(0);
        placeholder.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Returns the index for the passed view in the vehicleLayout items
     *
     * @param view the view to return the index for
     *
     * @return the index of the view
     */
    private int indexForView(final View view) {
        // Top-row children map to page × 2 × itemsPerRow plus their position, and bottom-row
        // children also add itemsPerRow. For example, with itemsPerRow 4 and page 2, bottom child
        // 1 gives 1 + 16 + 4 = 21.
        int index = topRow.indexOfChild(view);
        if (index >= 0) {
            return index + currentPage * (itemsPerRow * 2);
        }
        index = bottomRow.indexOfChild(view);
        if (index >= 0) {
            return index + currentPage * (itemsPerRow * 2)
                    + itemsPerRow;
        }
        // Here index is −1 from indexOfChild, meaning the view is in neither row.
        return index;
    }
}
