/*
 * Draws a vertical scroll bar made of an up arrow, a track with a draggable thumb and a down
 * arrow, and turns touches into calls on a ScrollListener. The owner sets a listener and passes
 * the current position as a 0 to 1 fraction to setScrollPosition. That call moves the thumb, shows
 * or hides the whole control and refreshes the arrows from the listener's canScroll answers.
 * Dragging the thumb in the inner track sends an absolute scrollTo with the new fraction, while
 * holding an arrow sends repeated relative scrollBy steps that speed up. The thumb position, thumb
 * height and drag offset are fields of the outer view that the track also uses.
 */
package com.bosch.myspin.common.ui.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.R;

/**
 * Scroll control view displaying a scroll thumb on a track and arrows for two discrete scroll steps.
 */
public class ScrollControlView extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Sits between the two arrows and places the thumb itself from thumbPosition and thumbHeight.
	 */
	private final ScrollTrack track;
	private ImageView upButton;
	private ImageView downButton;
	private ImageView upInactiveImage;
	private ImageView downInactiveImage;

	private ScrollListener scrollListener;

	private View thumb;
	/**
	 * Fraction from 0 (top) to 1 (bottom) of the distance the thumb can travel, kept in that range
	 * by setThumbPosition.
	 */
	private float thumbPosition;
	/**
	 * Thumb height in pixels; it starts at 0 because the track is built before minThumbHeight is
	 * read, then comes from the thumb drawable or from setThumbSize.
	 */
	private int thumbHeight;
	private int minThumbHeight;

	/**
	 * Read from the attributes with a default of true; when false, setThumbHeightFraction does
	 * nothing.
	 */
	private boolean scrollEnabled;

	/**
	 * Static, so all instances share these lists; the constructor fills each one only while it is
	 * empty, so later instances add no duplicates.
	 */
	private static final ArrayList<Integer> dragActions = new ArrayList<Integer>();
	private static final ArrayList<Integer> releaseActions = new ArrayList<Integer>();
	/**
	 * Distance from the thumb's top to the finger during a drag; -1 means no drag is in progress.
	 */
	private float touchOffset = -1;
	/**
	 * Milliseconds until the next arrow repeat; each repeat shrinks it to no less than 50, and a
	 * release resets it to 500.
	 */
	private int repeatDelay = 500;
	/** The arrow's repeat task that is posted last; a new press removes it first. */
	private Runnable repeatTask;
	private Drawable thumbDrawable;


	private class ScrollTrack extends FrameLayout {

		ScrollTrack(Context context) {
			this(context, null);
		}

		ScrollTrack(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		ScrollTrack(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			thumb = new View(context);
			thumbHeight = minThumbHeight;
			addView(thumb);
		}

		/**
		 * Skips FrameLayout's own child layout and places the thumb by hand, so the thumb ignores
		 * layout params.
		 */
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			layoutThumb();
		}

		private void layoutThumb() {
			// Example: a 400 px track with a 100 px thumb at position 0.5 gives a top of 0.5 * 300
			// = 150, so 0 puts the thumb flush at the top and 1 flush at the bottom.
			int thumbTop = (int) (thumbPosition * (getBottom() - getTop() - thumbHeight));
			thumb.layout(0, thumbTop, getRight() - getLeft(), thumbTop
					+ thumbHeight);
		}

		private synchronized void setThumbPosition(float position) {
			// Clamps before the layout, so a drag past either end pins the thumb at that end.
			thumbPosition = Math.max(0, Math.min(1, position));
			layoutThumb();
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Without a listener the track returns false and leaves the touch to other views.
			if (event != null && scrollListener != null) {
				float ypos = event.getY();
				// A press above the thumb's top gives a negative offset and a press below its
				// bottom sets none, so only a press on the thumb itself starts a drag.
				if (event.getAction() == MotionEvent.ACTION_DOWN && ypos <= thumb.getBottom()) {
					// determine offset between thumb top and touch position
					touchOffset = ypos - thumb.getTop();
				}
				if (touchOffset >= 0) {
					int scrollableSpace = getHeight() - thumb.getHeight();
					// UP is also in dragActions, so the release applies the last position before
					// the offset is reset; a scrollableSpace of zero or less skips the move, so
					// there is no division by it. Example: height 400, thumb 100 and offset 30
					// with the finger at 180 gives (180 - 30) / 300 = 0.5.
					if (dragActions.contains(event.getAction()) && scrollableSpace > 0) {
						setThumbPosition((ypos - touchOffset) / scrollableSpace);
						scrollListener.scrollTo(thumbPosition);
						updateArrows();
					}
					if (releaseActions.contains(event.getAction())) {
						// reset touch offset
						touchOffset = -1;
						// Posted, so the arrows are refreshed on a later pass of the message loop
						// and not inside the touch event.
						post(new Runnable() {
							@Override
							public void run() {
								updateArrows();
							}
						});
					}
				}
				return true;
			}
			return false;
		}

		private void setThumbDrawable(Drawable drawable) {
			thumb.setBackground(drawable);
			// The thumb takes the drawable's natural height until setThumbSize replaces it.
			thumbHeight = drawable.getIntrinsicHeight();
		}

        private void setThumbSize(float fraction) {
            fraction = Math.min(1, fraction);
            // Example: a fraction of 0.25 on a 400 px track gives 100 px; fractions above 1 are
            // capped at the full track height, and tiny ones are raised to minThumbHeight.
            thumbHeight = (int) Math.max(minThumbHeight, fraction * getHeight());
            layoutThumb();
        }

    }

	public ScrollControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// action codes for touch events
		if (dragActions.size() == 0) {
			dragActions.add(MotionEvent.ACTION_DOWN);
			dragActions.add(MotionEvent.ACTION_UP);
			dragActions.add(MotionEvent.ACTION_MOVE);
		}
		if (releaseActions.size() == 0) {
			releaseActions.add(MotionEvent.ACTION_UP);
			releaseActions.add(MotionEvent.ACTION_CANCEL);
		}

		// Built before the attributes are read, so its constructor sees minThumbHeight as 0.
		track = new ScrollTrack(context);

		TypedArray ta = null;
        Drawable backArrow = null;
        Drawable backArrowInactive = null;
        Drawable forwardArrow = null;
        Drawable forwardArrowInactive = null;
        Drawable trackBackground = null;

        // If the styleable class cannot be loaded, the catch leaves every attribute at its Java
        // default: null drawables, minThumbHeight 0 and scrollEnabled false.
        try {
		ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollControlView);
		backArrow = ta.getDrawable(R.styleable.ScrollControlView_backArrow);
		forwardArrow = ta.getDrawable(R.styleable.ScrollControlView_forwardArrow);
		backArrowInactive = ta.getDrawable(R.styleable.ScrollControlView_backArrowInactive);
		forwardArrowInactive = ta.getDrawable(R.styleable.ScrollControlView_forwardArrowInactive);
		trackBackground = ta.getDrawable(R.styleable.ScrollControlView_trackBackground);
		thumbDrawable = ta.getDrawable(R.styleable.ScrollControlView_thumb);
		minThumbHeight = (int) ta.getDimension(R.styleable.ScrollControlView_minThumbHeight, 1);
		scrollEnabled = ta.getBoolean(R.styleable.ScrollControlView_scrollEnabled, true);
		ta.recycle();
        } catch (NoClassDefFoundError e)
        {
            Log.e("MS:ScrollControlView", "R.styleable not defined -> unit test running");
        }

		buildViews(context, backArrow, forwardArrow, backArrowInactive,
				forwardArrowInactive, trackBackground, thumbDrawable);
		// Stays hidden until setScrollPosition receives a position in range.
		setVisibility(GONE);
	}

	/**
	 * Each inactive image shares its arrow's layout params, so both sit in the same spot and
	 * updateArrows shows one of them; the track is added last, with ABOVE and BELOW rules that
	 * depend on the ids already set on the arrows.
	 */
	@SuppressLint("NewApi")
	private void buildViews(Context context, Drawable backArrow,
			Drawable forwardArrow, Drawable backArrowInactive,
			Drawable forwardArrowInactive, Drawable trackBackground,
			Drawable thumbDrawable) {
		upButton = new ImageView(context);
		if (backArrow != null) {
			upButton.setImageDrawable(backArrow);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP, TRUE);
		addView(upButton, lp);
		upButton.setId(android.R.id.button1);
		upButton.setOnTouchListener(this);
		upButton.setScaleType(ImageView.ScaleType.CENTER);
		upInactiveImage = new ImageView(context);
		upInactiveImage.setScaleType(ImageView.ScaleType.CENTER);
		if (backArrowInactive != null) {
			upInactiveImage.setImageDrawable(backArrowInactive);
		}
		addView(upInactiveImage, lp);
		downButton = new ImageView(context);
		if (forwardArrow != null) {
			downButton.setImageDrawable(forwardArrow);
		}
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
		addView(downButton, lp);
		downButton.setId(android.R.id.button2);
		downButton.setOnTouchListener(this);
		downButton.setScaleType(ImageView.ScaleType.CENTER);
		downInactiveImage = new ImageView(context);
		downInactiveImage.setScaleType(ImageView.ScaleType.CENTER);
		if (forwardArrowInactive != null) {
			downInactiveImage.setImageDrawable(forwardArrowInactive);
		}
		addView(downInactiveImage, lp);
		if (trackBackground != null) {
			track.setBackground(trackBackground);
		}
		if (thumbDrawable != null) {
			track.setThumbDrawable(thumbDrawable);
		}
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(ABOVE, downButton.getId());
		lp.addRule(BELOW, upButton.getId());
		addView(track, lp);
	}

	/**
	 * @param scrollListener the scroll listener to be called when scroll control is used
	 */
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
		// Clearing the listener hides the control, but setting one does not show it; only
		// setScrollPosition does that.
		if (this.scrollListener == null) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Set scroll position, value between 0.0 and 1.0
	 */
	public void setScrollPosition(float position) {
		// A NaN or out-of-range position fails this test and hides the control, and the thumb
		// keeps its old position.
		if (position >= 0 && position <= 1) {
			track.setThumbPosition(position);
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		// Runs even when the control is hidden, and does nothing without a listener.
		updateArrows();
	}

	private void updateArrows() {
		if (scrollListener != null) {
			// INVISIBLE rather than GONE keeps the arrow's space, so the track does not shift when
			// an arrow is swapped for its inactive image.
			if (scrollListener.canScroll(ScrollListener.ScrollDirection.UP)) {
				upButton.setVisibility(View.VISIBLE);
				upInactiveImage.setVisibility(View.INVISIBLE);
			} else {
				upButton.setVisibility(View.INVISIBLE);
				upInactiveImage.setVisibility(View.VISIBLE);
			}
			if (scrollListener.canScroll(ScrollListener.ScrollDirection.DOWN)) {
				downButton.setVisibility(View.VISIBLE);
				downInactiveImage.setVisibility(View.INVISIBLE);
			} else {
				downButton.setVisibility(View.INVISIBLE);
				downInactiveImage.setVisibility(View.VISIBLE);
			}
		}
	}

    public void setThumbHeightFraction(float thumbFraction) {
        if (scrollEnabled) {
            track.setThumbSize(thumbFraction);
        }
    }

    @Override
	public boolean onTouch(final View view, MotionEvent event) {
		// Handles both arrows and consumes every event by returning true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setPressed(true);
			// Each run scrolls one step while the arrow is still pressed and visible, then reposts
			// itself and cuts the delay by a quarter. Delays go 500, 375, 281, 210, 157, 117, 87,
			// 65, then 50, so from the ninth step on it scrolls by 2 every 50 ms.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (view.isPressed() && view.getVisibility() == VISIBLE) {
						if (view == downButton) {
							scrollListener.scrollBy(repeatDelay == 50 ? 2 : 1);
						} else if (view == upButton) {
							scrollListener.scrollBy(repeatDelay == 50 ? -2 : -1);
						}
						postDelayed(this, repeatDelay);
						repeatDelay = Math.max(repeatDelay * 3 / 4, 50);
					}
				}
			};
			// A press before the previous repeat ran stops that chain, so only one repeats.
			removeCallbacks(repeatTask);
			repeatTask = runnable;
			// The first step happens at once, not after a delay.
			runnable.run();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.setPressed(false);
			// The pending run finds the view unpressed and ends the chain, and the reset delay
			// makes the next hold start slow again.
			repeatDelay = 500;
			break;
		default:
			break;
		}
		return true;
	}

}
