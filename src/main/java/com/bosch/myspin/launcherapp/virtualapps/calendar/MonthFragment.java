/*
 * Shows one month as a grid of six week rows of seven day cells inside a three-page swiper, with a
 * background task that recolours the grid from calendar events. currentDay holds the month on
 * display and selectedDate holds the chosen day; setTimeMillis updates both, and moveBy shifts the
 * month, rebinds the pages and starts a RefreshDaysTask. Each WeekRow page owns six DayCells rows,
 * whose colour resource ids the task reads and then writes back when it finishes. Tapping a day
 * cell passes its date to the callback and asks it to close details.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.ViewSwiper;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarQueries;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;


public class MonthFragment extends DayPagerFragment implements View.OnClickListener {

    /**
     * Chosen day; it stays put while the user pages to other months, and its cell is highlighted
     * only when it lies in the displayed month.
     */
    private Calendar selectedDate;

    private RefreshDaysTask refreshTask;

    /**
     * Container ids of the six grid rows, top to bottom.
     */
    private static final int[] weekRowIds = { R.id.week_01, R.id.week_02,
            R.id.week_03, R.id.week_04, R.id.week_05,
            R.id.week_06 };

    /**
     * Weekday header views, filled left to right with the rotated names in onCreateView.
     */
    private static final int[] weekdayIds = { R.id.mondayText, R.id.tuesdayText,
            R.id.wednesdayText, R.id.thursdayText, R.id.fridayText,
            R.id.saturdayText, R.id.sundayText };

    public MonthFragment() {
        super();
        selectedDate = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.month_fragment, container, false);
        pager = (ViewSwiper) root.findViewById(R.id.main_container);

        // Starts at the date stored in the arguments, or at the time set in the constructor when
        // the key is missing.
        selectedDate.setTimeInMillis(getArguments().getLong("com.bosch.myspin.calendar.DATE",
                selectedDate.getTimeInMillis()));

        currentDay.setTimeInMillis(selectedDate.getTimeInMillis());
        for (int i = 0; i < 3; i++) {
            pages[i] = new WeekRow(root, headerIds[i]);
        }

        // Weekday headers start at the locale's first day of the week
        Locale locale = Locale.getDefault();
        // Sunday is 1 among the Calendar day constants, so this index is zero-based; with Monday
        // first it is 1, and the headers take names 1 to 6, then 0.
        int firstDayIndex = selectedDate.getFirstDayOfWeek() - 1;
        String[] weekdays = getResources().getStringArray(R.array.calendar_weekday_names);

        for (int i = 0; i < 7; i++) {
            String day = weekdays[(firstDayIndex + i) % 7].toUpperCase(locale);
            TextView tv = ((TextView) root.findViewById(weekdayIds[i]));
            tv.setText(day);
        }
        root.findViewById(R.id.previous).setOnClickListener(this);
        root.findViewById(R.id.next).setOnClickListener(this);

        // Binds the pages and starts the first event refresh for the starting month.
        moveBy(0);

        return root;
    }

    @Override
    protected void moveBy(int direction) {
        // Only the sign counts: one month forward, one month back, or zero to rebind the current
        // month.
        int dir = Integer.signum(direction);
        currentDay.add(Calendar.MONTH, dir);

        // A forward move passes false as the first flag, a backward move false as the second, and
        // zero passes true for both.
        updatePages(dir != 1, dir != -1, Calendar.MONTH);

        // The constructor cancels a refresh that is still running before this one starts.
        refreshTask = (RefreshDaysTask) new RefreshDaysTask().execute(pager.getCurrentIndex());

        if (callback != null) {
            callback.openCalendarDay(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            pager.moveToNext();
            pager.animateSwipe();
        } else if (v.getId() == R.id.previous) {
            pager.moveToPrevious();
            pager.animateSwipe();
        } else {
            // Day cells carry their date in millis as the tag, set in DayCells.fillDays; the
            // selection is not changed here, only the callback gets the date.
            Object tag = v.getTag();
            if (callback != null && tag instanceof Long) {
                callback.showDayMillis(((Long) tag).longValue());
                callback.closeDetails();
            }
        }
    }

    @Override
    protected void setTimeMillis(long time) {
        if (selectedDate != null && currentDay != null) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(time);

            // Rebinds when the day differs from the selection or lies outside the displayed month,
            // so a date in a month the user paged away from brings the grid back to it.
            if (!DateFormatProvider.isSameDay(date, selectedDate)
                    || !DateFormatProvider.isSameMonth(currentDay, date)) {
                selectedDate = date;
                // Stored in the arguments so a recreated view reopens on this date.
                getArguments().putLong("com.bosch.myspin.calendar.DATE", date.getTimeInMillis());

                currentDay.setTimeInMillis(time);
                moveBy(0);
            }
        }
    }

    /**
     * Returns the fragment's own Calendar instance, so a caller that changes it also changes the
     * displayed month.
     */
    Calendar getCalendar() {
        return currentDay;
    }

    @Override
    public void onPageSettled() {
    }

    /**
     * One swiper page: a six-week grid for one month.
     */
    private class WeekRow extends DayPage {

        private LinearLayout rowLayout;

        private DayCells[] dayRows;

        /**
         * Date of the grid's top-left cell, on or before the 1st; a rebind with the same start is
         * skipped, and RefreshDaysTask starts its query here.
         */
        private Calendar weekStart;

        private WeekRow(View parent, int containerId) {
            dayRows = new DayCells[6];

            rowLayout = (LinearLayout) parent.findViewById(containerId);
            for (int i = 0; i < 6; i++) {
                dayRows[i] = new DayCells(rowLayout, weekRowIds[i]);
            }
        }

        @Override
        protected void setHighlighted(boolean highlight) {
            if (isAdded()) {
                // One week after the top-left cell always falls in the displayed month, so its day
                // of month shows how many leading cells belong to the previous month.
                Calendar nextMonth = (Calendar) weekStart.clone();
                nextMonth.add(Calendar.WEEK_OF_YEAR, 1);

                int dayToHighlight = -1;

                if (highlight && DateFormatProvider.isSameMonth(currentDay, selectedDate)) {
                    // Grid index of the selected day: e.g. if the 1st is a Wednesday and Monday
                    // comes first, the top-left cell is the Monday two days earlier, nextMonth is
                    // the 6th, and the 15th maps to 7 - 6 + 15 = 16, which is row 2, cell 2.
                    dayToHighlight = 7 - nextMonth.get(Calendar.DATE)
                            + selectedDate.get(Calendar.DATE);
                }

                // Each row subtracts its own offset; values outside 0 to 6, including -1 for no
                // highlight, activate no cell in that row.
                for (int i = 0; i < 6; i++) {
                    dayRows[i].highlightDay(dayToHighlight - i * 7);
                }
            }
        }

        @Override
        protected void bindDay(Calendar month) {
            if (isAdded()) {
                Calendar fillDate = Calendar.getInstance();
                fillDate.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
                fillDate.set(Calendar.MILLISECOND, 0);
                // Moves back within the same week to its first day, so the grid starts on or
                // before the 1st.
                fillDate.set(Calendar.DAY_OF_WEEK, fillDate.getFirstDayOfWeek());

                // Steps back a week while the date is still inside the month but not on the 1st.
                while (fillDate.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                        && fillDate.get(Calendar.DATE) != 1) {
                    fillDate.add(Calendar.WEEK_OF_YEAR, -1);
                }

                if (weekStart != null && DateFormatProvider.isSameDay(weekStart, fillDate)) {
                    return;
                }

                weekStart = (Calendar) fillDate.clone();

                // Six rows cover the whole month, with days of the neighbouring months at either
                // end.
                for (int i = 0; i < 6; i++) {
                    dayRows[i].fillDays(fillDate, month);
                    fillDate.add(Calendar.WEEK_OF_YEAR, 1);
                }
            }
        }

    }

    /**
     * One grid row of seven day text views, with their colour resource ids.
     */
    private class DayCells {

        private TextView[] dayViews;

        /**
         * Colour state list resource per cell, kept so highlightDay can reapply it and
         * RefreshDaysTask can mark event days.
         */
        private int[] dayColors;

        private DayCells(View parent, int layoutId) {
            dayViews = new TextView[7];
            dayColors = new int[7];

            View l = parent.findViewById(layoutId);

            for (int i = 0; i < 7; i++) {
                dayViews[i] = (TextView) l.findViewById(dayCellIds[i]);
                dayViews[i].setOnClickListener(MonthFragment.this);
            }

            TypefaceHelper.applyPrimaryFont(getActivity(), dayViews);
        }

        /**
         * Activates the cell at index day (0 to 6); any other value clears the whole row.
         */
        private void highlightDay(int day) {
            for (int i = 0; i < 7; i++) {
                dayViews[i].setActivated(i == day);
                dayViews[i].setTextColor(getResources().getColorStateList(dayColors[i]));
            }
        }

        private void fillDays(Calendar startDate, Calendar month) {
            // Iterates over a copy, so the caller's start date does not move; bindDay advances it
            // by a week itself.
            Calendar dateIter = (Calendar) startDate.clone();
            Calendar today = Calendar.getInstance();
            NumberFormat nf = NumberFormat.getInstance();

            for (int i = 0; i < 7; i++) {
                dayViews[i].setText(nf.format(dateIter.get(Calendar.DATE)));
                dayViews[i].setTag(dateIter.getTimeInMillis());

                // Days of other months get tertiary, today within the month gets highlighted, and
                // the rest get primary.
                if (DateFormatProvider.isSameMonth(dateIter, month)) {
                    if (DateFormatProvider.isSameDay(dateIter, today)) {
                        dayColors[i] = R.color.highlighted;
                    } else {
                        dayColors[i] = R.color.primary;
                    }
                } else {
                    dayColors[i] = R.color.tertiary;
                }

                dayViews[i].setTextColor(getResources().getColorStateList(dayColors[i]));

                dateIter.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }

    /**
     * Recolours all 42 cells of one page from calendar events off the UI thread and returns that
     * page's index.
     */
    private class RefreshDaysTask extends AsyncTask<Integer, Void, Integer> {

        private int[] markedColors;

        @Override
        protected Integer doInBackground(Integer... params) {
            return computeDays(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            applyDays(result);
        }

        private RefreshDaysTask() {
            // Runs before execute: a predecessor that is still running is cancelled, so its
            // onPostExecute does not run and cannot overwrite newer colours.
            if (refreshTask != null && refreshTask.getStatus() == Status.RUNNING) {
                refreshTask.cancel(true);
            }
        }

        protected Integer computeDays(Integer... params) {
            // params[0] is the pager's current page at the time of execute.
            Calendar startDate = (Calendar) ((WeekRow) pages[params[0]]).weekStart.clone();
            // Colors of all six week rows, seven days each
            int[] colors = new int[42];

            for (int i = 0; i < 6; i++) {
                // Flattens the six rows so that index row * 7 + cell follows the grid's day order
                // from startDate.
                System.arraycopy(((WeekRow) pages[params[0]]).dayRows[i].dayColors, 0, colors,
                        i * 7, 7);
            }

            // Receives the flattened colours and the top-left date; applyDays splits the resulting
            // array back into rows.
            CalendarQueries.markEventDays(colors, startDate, getActivity());

            markedColors = colors;

            return params[0];
        }

        protected void applyDays(Integer result) {
            for (int i = 0; i < 6; i++) {
                // Row i gets colours i*7 up to, but not including, i*7+7; e.g. row 2 takes indices
                // 14 to 20.
                int start = i * 7;
                ((WeekRow) pages[result]).dayRows[i].dayColors = Arrays.copyOfRange(markedColors,
                        start, start + 7);
            }
            if (isAdded()) {
                // Re-highlighting reapplies each cell's colour; the selection is shown only when
                // it lies in the displayed month.
                pages[result].setHighlighted(DateFormatProvider.isSameMonth(currentDay,
                        selectedDate));
            }

            super.onPostExecute(result);
        }
    }

}
