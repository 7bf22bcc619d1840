/*
 * Shows a single week as a strip of seven day cells inside a three-page swiper, with the events of
 * the selected day listed below it. Moving between weeks or picking a day goes through moveBy,
 * which shifts currentDay, rebinds the pages, stores the date in the fragment arguments, reloads
 * the event list and starts an EventsTask that recolours the current week's cells from calendar
 * data. Each WeekView page owns seven DayView cells, while the selected cell index and the weekday
 * titles live on the fragment and are shared by all three pages. The list scroll position is kept
 * in static fields, so it survives recreating the fragment.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.MidnightNotifier;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.ViewSwiper;
import com.bosch.myspin.common.ui.scroll.MySpinScrollableListView;
import com.bosch.myspin.common.ui.scroll.ScrollBar;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarQueries;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;


public class AgendaFragment extends DayPagerFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MidnightNotifier.MidnightListener {

    /**
     * Backs the event list; it is refilled for currentDay whenever an EventsTask is constructed.
     */
    private DayEventAdapter eventAdapter;

    /**
     * Most recently started task; a finishing task writes its colours back only while it is still
     * this one.
     */
    private EventsTask eventsTask;

    private MySpinScrollableListView eventList;

    private TextView emptyView;

    /**
     * Cell index (0 to 6) of currentDay within the bound week, set by WeekView.bindDay and used
     * both for highlighting and to find the week's first day when loading events. It is shared by
     * all three pages, so the last page bound that contains currentDay decides it.
     */
    private int selectedIndex;

    /**
     * Weekday titles rotated to the locale's first day of week; built once by the first WeekView
     * and reused by the others.
     */
    private String[] weekdayNames;

    /**
     * Static, so the list position outlives this fragment instance and is restored by any later
     * one until resetScroll clears it.
     */
    private static int savedPosition;
    private static int savedOffset;

    public AgendaFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.agenda_fragment, container, false);

        pager = (ViewSwiper) root.findViewById(R.id.calendar_container);
        DateFormatProvider.applyDefaultHeight(pager);
        DateFormatProvider.applyDefaultHeight(root.findViewById(R.id.actionbar));

        eventList = (MySpinScrollableListView) root.findViewById(R.id.event_list);
        emptyView = (TextView) root.findViewById(R.id.no_events);

        // The list shows emptyView in its place while the adapter has no rows.
        eventList.setEmptyView(emptyView);
        eventAdapter = new DayEventAdapter(getActivity());
        eventList.setAdapter(eventAdapter);
        eventList.setOnItemClickListener(this);
        eventList.setSmoothScrollbarEnabled(true);

        ScrollBar scrollBar = (ScrollBar) root.findViewById(R.id.scrollbar);
        scrollBar.attachTo(eventList);

        TypefaceHelper.applyPrimaryFont(getActivity(), new TextView[]{emptyView});

        // One WeekView per swiper page, each bound to one of the three header containers.
        for (int i = 0; i < 3; i++) {
            pages[i] = new WeekView(root, headerIds[i]);
        }

        root.findViewById(R.id.previous_week).setOnClickListener(this);
        root.findViewById(R.id.next_week).setOnClickListener(this);

        // Starts at the date stored in the arguments, falling back to currentDay's own value when
        // the key is absent; moveBy writes the key back on each move.
        currentDay.setTimeInMillis(getArguments().getLong("com.bosch.myspin.calendar.DATE",
                currentDay.getTimeInMillis()));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the first visible row and its pixel offset saved in onPause.
        eventList.setSelectionFromTop(savedPosition, savedOffset);
    }

    @Override
    public void onPause() {
        savedPosition = eventList.getFirstVisiblePosition();
        // Offset of the top row's view, so a partly scrolled row is kept; zero when nothing is
        // laid out.
        savedOffset = (eventList.getChildCount() > 0) ? eventList.getChildAt(0).getTop() : 0;
        super.onPause();
    }

    @Override
    protected void moveBy(int direction) {
        // Only the sign is used, so any positive value moves one week forward and zero keeps the
        // week and just rebinds.
        int dir = Integer.signum(direction);
        currentDay.add(Calendar.WEEK_OF_YEAR, dir);
        // After a week step the day snaps to Monday, e.g. from Thursday the 10th a step forward
        // lands on Monday the 14th; for zero the chosen day is kept.
        if (Math.abs(dir) == 1) {
            currentDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }

        // A forward move passes false as the first flag, a backward move false as the second, and
        // zero passes true for both.
        updatePages(dir != 1, dir != -1, Calendar.WEEK_OF_YEAR);
        // Keeps the arguments in step, so a recreated view opens on the same day.
        getArguments().putLong("com.bosch.myspin.calendar.DATE", currentDay.getTimeInMillis());

        // The constructor runs before this assignment, so it still sees the previous task and can
        // cancel it.
        eventsTask = (EventsTask) new EventsTask().execute(pager.getCurrentIndex());

        // The empty-list text names today specially; any other day is named by currentDay's long
        // weekday name.
        if (DateFormatProvider.isSameDay(currentDay, Calendar.getInstance())) {
            emptyView.setText(getResources().getString(R.string.no_events_today));
        } else {
            emptyView.setText(String.format(getResources().getString(R.string.no_events),
                    currentDay.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale
                            .getDefault())));
        }

        if (callback != null) {
            callback.showDayMillis(currentDay.getTimeInMillis());
            callback.openCalendarDay(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The week buttons clear the highlight on the current page before swiping to the
        // neighbouring one.
        if (v.getId() == R.id.next_week) {
            pages[pager.getCurrentIndex()].setHighlighted(false);
            pager.moveToNext();
            pager.animateSwipe();
        } else if (v.getId() == R.id.previous_week) {
            pages[pager.getCurrentIndex()].setHighlighted(false);
            pager.moveToPrevious();
            pager.animateSwipe();
        } else {
            // Day cells carry their date in millis as the tag, set in DayView.bindDay.
            Object tag = v.getTag();
            if (tag instanceof Long) {
                setTimeMillis((Long) tag);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null) {
            callback.openEvent((CalendarEvent) parent.getItemAtPosition(position));
        }
    }

    /**
     * Clears the saved list position, so the next instance that resumes starts at the top.
     */
    static void resetScroll() {
        savedPosition = 0;
        savedOffset = 0;
    }

    @Override
    protected void setTimeMillis(long time) {
        Calendar tmp = Calendar.getInstance();
        tmp.setTimeInMillis(time);

        // Tapping the day already selected does nothing; any other day rebinds through moveBy(0)
        // without a week step.
        if (!DateFormatProvider.isSameDay(tmp, currentDay)) {
            currentDay.setTimeInMillis(time);
            moveBy(0);
        }
    }

    @Override
    public void onPageSettled() {
        // Leaves the settled page unhighlighted; EventsTask.applyEvents sets the highlight again.
        pages[pager.getCurrentIndex()].setHighlighted(false);
    }

    /**
     * One swiper page: a row of seven DayView cells for one week.
     */
    private class WeekView extends DayPage {

        private LinearLayout rowLayout;

        private DayView[] days;

        /**
         * Date last bound to this page, so rebinding the same day is skipped.
         */
        private Calendar weekStart;

        private WeekView(View parent, int id) {
            days = new DayView[7];

            rowLayout = (LinearLayout) parent.findViewById(id);

            // Weekday titles start at the locale's first day of the week
            if (weekdayNames == null) {
                weekdayNames = getResources().getStringArray(R.array.calendar_weekday_names);
                // Calendar day constants start at 1 for Sunday, so this gives a zero-based index;
                // with Monday first it is 1, and the titles are taken from entries 1 to 6, then
                // entry 0.
                int firstDayIndex = currentDay.getFirstDayOfWeek() - 1;

                // This local array shadows the days field only inside this block.
                String[] days = new String[7];
                for (int i = 0; i < 7; i++) {
                    days[i] = weekdayNames[(firstDayIndex + i) % 7]
                            .toUpperCase(Locale.getDefault());
                }

                weekdayNames = days;
            }

            for (int i = 0; i < 7; i++) {
                days[i] = new DayView(rowLayout, dayCellIds[i], weekdayNames[i]);
            }

        }

        @Override
        protected void setHighlighted(boolean highlight) {
            // Skipped while the fragment is detached, because resources are needed.
            if (isAdded()) {
                for (int i = 0; i < days.length; i++) {
                    boolean h = highlight && (i == selectedIndex);
                    days[i].setHighlighted(h);
                }
            }
        }

        @Override
        protected void bindDay(Calendar date) {
            // Skips binding when the fragment is detached, when the date is null, or when it is
            // the same day as the last bound one.
            if (isAdded() && date != null
                    && (weekStart == null || !DateFormatProvider.isSameDay(weekStart, date))) {

                // Colours are reset to primary only on a first bind or a different week; a new day
                // within the same week keeps the colours the event task set.
                boolean highlight = weekStart == null
                        || !DateFormatProvider.isSameWeek(weekStart, date);

                weekStart = (Calendar) date.clone();

                Calendar fillDate = Calendar.getInstance();
                fillDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                        date.get(Calendar.DATE), 0, 0, 0);
                fillDate.set(Calendar.MILLISECOND, 0);

                // Steps back one day at a time until leaving date's week, ending on the last day
                // of the previous week; e.g. for a Wednesday with Monday first it goes back three
                // days to the Sunday before.
                while (date.get(Calendar.WEEK_OF_YEAR) == fillDate.get(Calendar.WEEK_OF_YEAR)) {
                    fillDate.add(Calendar.DATE, -1);
                }

                for (int i = 0; i < days.length; i++) {
                    // Advancing before binding makes cell 0 the week's first day and cell 6 its
                    // last.
                    fillDate.add(Calendar.DATE, 1);
                    days[i].bindDay(fillDate, highlight);
                    // Records which cell holds currentDay, for highlighting and for EventsTask.
                    if (currentDay.get(Calendar.WEEK_OF_YEAR) == fillDate
                            .get(Calendar.WEEK_OF_YEAR)
                            && DateFormatProvider.isSameDay(currentDay, fillDate)) {
                        selectedIndex = i;
                    }
                }
            }
        }

    }

    /**
     * One clickable day cell with a weekday title and a date number.
     */
    private class DayView {

        private LinearLayout row;

        private TextView titleView;

        private TextView numberView;

        /**
         * Colour state list resource for both texts; it is kept across binds, so event marking and
         * the today colour survive a rehighlight.
         */
        private int color = R.color.primary;

        private DayView(View parent, int layoutId, String title) {
            row = (LinearLayout) parent.findViewById(layoutId);
            row.setOnClickListener(AgendaFragment.this);

            titleView = (TextView) row.findViewById(R.id.title);
            titleView.setText(title);

            numberView = (TextView) row.findViewById(R.id.number);

            TypefaceHelper.applyPrimaryFont(getActivity(), new TextView[]{titleView});
            TypefaceHelper.applySecondaryFont(getActivity(), numberView);
        }

        private void setHighlighted(boolean highlight) {
            // Reapplies the colour lists so the texts follow the activated state.
            row.setActivated(highlight);
            titleView.setTextColor(getResources().getColorStateList(color));
            numberView.setTextColor(getResources().getColorStateList(color));
        }

        private void bindDay(Calendar date, boolean refreshColor) {
            NumberFormat nf = NumberFormat.getInstance();
            // Uses the locale's number format, so digits follow the device locale.
            numberView.setText(nf.format(date.get(Calendar.DATE)));

            row.setTag(date.getTimeInMillis());

            // Today always gets the highlighted colour; any other day is reset to primary only
            // when refreshColor is set and otherwise keeps its current colour.
            if (DateFormatProvider.isSameDay(date, Calendar.getInstance())) {
                color = R.color.highlighted;
            } else if (refreshColor) {
                color = R.color.primary;
            }

            titleView.setTextColor(getResources().getColorStateList(color));
            numberView.setTextColor(getResources().getColorStateList(color));
        }
    }

    /**
     * Recolours the current week's cells from calendar events off the UI thread.
     */
    private class EventsTask extends AsyncTask<Integer, Void, Void> {

        private int page;

        /**
         * Colour resource ids of the seven cells, copied out before the background query and
         * written back after it.
         */
        private int[] colors;

        protected Void loadEvents(Integer... selected) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(currentDay.get(Calendar.YEAR), currentDay.get(Calendar.MONTH),
                    currentDay.get(Calendar.DATE), 0, 0, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            // Goes back selectedIndex days to the first cell's date; e.g. with Monday first, a
            // Thursday in cell 3 gives that week's Monday.
            startDate.add(Calendar.DAY_OF_WEEK, -selectedIndex);

            // Receives the colour array and the first cell's date; whatever it leaves in the array
            // is written back in onPostExecute.
            CalendarQueries.markEventDays(colors, startDate, getActivity());

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The colours of the current page are copied out here and written back in
            // onPostExecute after markEventDays.
            page = pager.getCurrentIndex();
            colors = new int[7];
            for (int i = 0; i < 7; i++) {
                colors[i] = ((WeekView) pages[page]).days[i].color;
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return loadEvents(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            // A task that is no longer the latest does not overwrite the cells' colours.
            if (eventsTask == this) {
                for (int i = 0; i < colors.length; i++) {
                    ((WeekView) pages[page]).days[i].color = colors[i];
                }
            }
            // Runs for each finished task and re-highlights the current page, which also reapplies
            // each cell's colour.
            applyEvents(result);
        }

        /**
         * Runs on the thread that calls new EventsTask(), before execute: it cancels a predecessor
         * that is still running, so that task's onPostExecute does not run, then loads the day's
         * list and scrolls it to the top.
         */
        private EventsTask() {
            if (eventsTask != null && eventsTask.getStatus() == Status.RUNNING) {
                eventsTask.cancel(true);
            }
            eventAdapter.loadEventsForDay(currentDay);
            eventList.scrollTo(0, 0);
        }

        protected void applyEvents(Void result) {
            if (isAdded()) {
                // The selected cell is highlighted only when the pager is not in the middle of a
                // swipe.
                pages[pager.getCurrentIndex()].setHighlighted(!pager.isSwiping());
            }
            super.onPostExecute(result);
        }

    }
}
