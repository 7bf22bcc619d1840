package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.view.View;

import com.bosch.myspin.common.ui.MidnightNotifier;
import com.bosch.myspin.common.ui.ViewSwiper;

import java.util.Calendar;


/**
 * Base class for fragments displaying calendar data in a day based fashion
 * enriched by pager functionality to browse the individual days.
 */
public abstract class DayPagerFragment extends BaseCalendarFragment implements ViewSwiper.SwipeListener, MidnightNotifier.MidnightListener {

    static final int[] headerIds = new int[]{
            R.id.header_1, R.id.header_2, R.id.header_3};
    static final int[] dayCellIds = new int[]{
            R.id.day_cell_1, R.id.day_cell_2, R.id.day_cell_3,
            R.id.day_cell_4, R.id.day_cell_5, R.id.day_cell_6,
            R.id.day_cell_7};

    protected ViewSwiper pager;
    //contains the current active day as a calendar object
    protected Calendar currentDay = Calendar.getInstance();
    /**
     * Three pages are used in a ring: the neighbours of the current page are found with index
     * arithmetic modulo 3.
     */
    protected DayPage[] pages = new DayPage[3];

    @Override
    public void onResume() {
        super.onResume();

        // On a time zone change the same instant is kept, so the day shown may change.
        if(!currentDay.getTimeZone().equals(Calendar.getInstance().getTimeZone())) {
            // Time zone has changed, update current view based on old time but within the new time zone.
            final long timeInMillis = currentDay.getTimeInMillis();
            currentDay = Calendar.getInstance();
            currentDay.setTimeInMillis(timeInMillis);
        }

        if (pager != null) {
            pager.setSwipeListener(this);
        }

        // make sure that the view is synchronized with the midnight behavior
        // (i.e. "today" marker)
        moveBy(0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is registered only between onStart and onStop, so onMidnight never fires
        // while the fragment is stopped.
        MidnightNotifier.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        MidnightNotifier.getInstance().removeListener(this);

        super.onStop();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, final int nextAnim) {
        // lock swiping while the enter animation runs
        Animator result = null;

        // Only the calendar enter animations, and only when entering, get an animator; any other
        // case returns null.
        if ((nextAnim == R.animator.calendar_enter || nextAnim == R.animator.calendar_enter_reverse) && enter) {
            result = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

            if (result != null && enter) {
                result.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        callback.setSwipeEnabled(false);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        callback.setSwipeEnabled(true);
                    }

                    public void onAnimationCancel(Animator animation) {
                        callback.setSwipeEnabled(true);
                    }
                });
            }
        }

        return result;
    }

    // Updates calendar values of adjacent pages after the pager has moved one page.
    // The current page is not queried again as this has been done by the pager already.
    protected void updatePages(final boolean dayChanged, final boolean weekChanged, final int field) {
        final int page = pager.getCurrentIndex();
        pages[page].bindDay(currentDay);
        // The current page is highlighted only when both flags are true; onMoveFinished highlights
        // it later otherwise.
        pages[page].setHighlighted(dayChanged && weekChanged);

        // local class references requires final members
        final Calendar previousDay = Calendar.getInstance();
        previousDay.setTimeInMillis(currentDay.getTimeInMillis());
        // field sets the step size, e.g. Calendar.DAY_OF_MONTH gives the adjacent days and
        // Calendar.WEEK_OF_YEAR the adjacent weeks.
        previousDay.add(field, -1);
        final Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(currentDay.getTimeInMillis());
        nextDay.add(field, 1);

        if (dayChanged || weekChanged) {
            // update views after pager has animated before or after call to current view
            int tmpNextPage;
            int tmpPreviousPage;

            // In right-to-left layouts the previous page lies on the other side. For page 0 that
            // gives previous 1 and next 2, versus previous 2 and next 1 left-to-right. Adding 3
            // keeps the value non-negative before the modulo.
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                tmpPreviousPage = (page + 1) % 3;
                tmpNextPage = (page + 3 - 1) % 3;
            } else {
                tmpPreviousPage = (page + 3 - 1) % 3;
                tmpNextPage = (page + 1) % 3;
            }

            final int nextPage = tmpNextPage;
            final int previousPage = tmpPreviousPage;

            //run delayed in the pager to postpone till after the move animation
            pager.post(new Runnable() {
                @Override
                public void run() {
                    //new data is only set if it was modified
                    if (dayChanged) {
                        pages[previousPage].bindDay(previousDay);
                    }
                    if (weekChanged) {
                        pages[nextPage].bindDay(nextDay);
                    }
                }
            });
        }
    }

    /**
     * Highlights the current page after a move animation completed.
     */
    @Override
    public void onMoveFinished() {
        // Pager callbacks can arrive after the fragment is detached; in that case pages are not
        // touched.
        if (isAdded()) {
            pages[pager.getCurrentIndex()].setHighlighted(true);
        }
    }

    /*
     * If 'forward' is true, then move one step forward. Otherwise move one step
     * backward.
     */
    @Override
    public boolean onSwipe(boolean forward) {
        boolean result = true;
        // Reports false when the fragment is not attached, so the swipe is not handled.
        if (isAdded()) {
            moveBy(forward ? 1 : -1);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onMidnight() {
        // UI has to be notified about midnight behavior
        // because otherwise "today" marker will persist even at the next day
        Activity activity = getActivity();
        // Midnight can pass while the activity is closing; nothing is updated then. The update is
        // posted to the UI thread because moveBy changes views.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // just trigger an update of the view with a no-op move
                DayPagerFragment.this.moveBy(0);
            }
        });
    }

    /**
     * Moves the calendar by the defined count.
     *
     * @param count the number of steps the calendar should be moved forward
     *              or backwards, if the given value is negative
     */
    protected abstract void moveBy(int count);

    /**
     * Sets the time of the calendar displaying the given time in milliseconds
     *
     * @param dayMillis day to be displayed in milliseconds
     */
    protected abstract void setTimeMillis(long dayMillis);

    /**
     * Type to display the actual day of a given page of the UI
     */
    protected abstract class DayPage {

        protected abstract void bindDay(Calendar day);

        protected abstract void setHighlighted(boolean today);
    }
}
