/*
 * Shows today's date and up to two of today's remaining calendar instances, or a message with an
 * icon when READ_CALENDAR is not granted or nothing is left today. createContentView builds the
 * views and checks the permission once. onStart then calls reloadEvents, which queries events,
 * rebuilds the rows, picks events or message in updateViews and sets the next update time.
 * onResume registers a content observer and a once-a-minute time tick receiver, and onPause
 * unregisters them. Ticks reload the rows once the earliest shown event has ended, and they
 * refresh the date. Tapping the date or the message opens the current date; tapping a row opens
 * that event.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar.widget;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.widget.Space;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarQueries;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import android.support.v4.text.BidiFormatter;

/** Fragment class which is responsible for showing the calendar widget. */
public class CalendarWidgetFragment extends WidgetFragment {

    /** The tag that this widget uses for its logs. */
    private static final String TAG = "MySpin:CalendarWidget";

    /**
     * Holds the result of the last query, at most two instances; it stays null until a query runs
     * with the permission granted.
     */
    private List<CalendarEvent> events;
    private TextView dateText;
    /**
     * Together with hasPermission, this decides in updateViews whether the event rows or the
     * message view is shown.
     */
    private boolean hasEvents;
    /**
     * Set only when the content view is created; onResume and onPause both test it, so the
     * observer registration and unregistration stay paired.
     */
    private boolean hasPermission;
    private LinearLayout eventsContainer;
    /**
     * One listener serves every event row; it finds the event through the row's tag.
     */
    private EventClickListener eventClickListener = new EventClickListener();
    /**
     * Epoch millis of the earliest end among the shown events; a tick at or after this time
     * triggers a reload.
     */
    private long nextUpdateTime;
    private CalendarContentObserver contentObserver;
    private View permissionPrompt;
    private TextView messageText;
    private ImageView iconView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.calendar_widget, container, false);
        eventsContainer = (LinearLayout) result.findViewById(R.id.events_container);
        // The container is sized for two rows; each empty slot added by addEmptySlots takes weight
        // 1 of this sum.
        eventsContainer.setWeightSum(2.0F);
        dateText = (TextView) result.findViewById(R.id.date_text);
        TypefaceHelper.applySecondaryFont(getContext(), dateText);
        // rowHeight comes from WidgetFragment; the date label is half a row tall and the icon
        // below is two rows tall.
        dateText.getLayoutParams().height = (int) (rowHeight / 2.0F);
        dateText.setOnClickListener(this);
        permissionPrompt = result.findViewById(R.id.message_container);
        messageText = (TextView) result.findViewById(R.id.message_text);
        TypefaceHelper.applyDefaultFont(getContext(), messageText);
        iconView = (ImageView) result.findViewById(R.id.message_icon);
        iconView.getLayoutParams().height = (int) (rowHeight * 2.0F);
        // Granting the permission later is only picked up when the content view is created again.
        hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        hasEvents = false;
        // hasEvents is still false here, so the message view shows either the missing-permission
        // or the no-events text until the first reload.
        updateViews();
        // The Handler binds to the creating thread, so onChange runs there and may touch views.
        contentObserver = new CalendarContentObserver(new Handler());
        updateDate();
        return result;
    }

    private void updateViews() {
        if (hasPermission && hasEvents) {
            permissionPrompt.setOnClickListener(null);
            eventsContainer.setVisibility(View.VISIBLE);
            permissionPrompt.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        } else {
            eventsContainer.setVisibility(View.GONE);
            permissionPrompt.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            permissionPrompt.setOnClickListener(this);
            // A missing permission takes priority, so the no-events text only appears once the
            // permission is granted.
            if (!hasPermission) {
                messageText.setText(R.string.calendar_permission_missing);
            } else if (!hasEvents) {
                messageText.setText(R.string.calendar_no_events);
            }
        }
    }

    /**
     * Inflates one row, fills in the title, location and time label, and tags the row with its
     * event for the click listener. It returns the time label so reloadEvents can measure it and
     * align the widths.
     */
    private TextView addEventView(CalendarEvent event) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View container = inflater.inflate(R.layout.calendar_widget_event, eventsContainer, false);
        TextView title = (TextView) container.findViewById(R.id.event_title);
        TypefaceHelper.applyDefaultFont(getContext(), title);
        TextView startTime = (TextView) container.findViewById(R.id.event_detail);
        TypefaceHelper.applyDefaultFont(getContext(), startTime);
        TextView endTime = (TextView) container.findViewById(R.id.event_time);
        TypefaceHelper.applyDefaultFont(getContext(), endTime);
        BidiFormatter formatter = BidiFormatter.getInstance();
        // Wrapping isolates the text direction of the title and location, so mixed left-to-right
        // and right-to-left text renders correctly.
        String start = formatter.unicodeWrap(event.getTitle());
        String end = formatter.unicodeWrap(event.getLocation());
        title.setText(start);
        startTime.setText(end);
        if (event.isAllDay()) {
            endTime.setText(getContext().getResources().getString(R.string.calendar_all_day));
        } else {
            boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
            // The label is built relative to now and follows the device's 12- or 24-hour setting.
            endTime.setText(event.getTimeLabel(Calendar.getInstance(), is24HourFormat));
        }
        container.setTag(event);
        container.setOnClickListener(eventClickListener);
        eventsContainer.addView(container);
        return endTime;
    }

    private void addSpacer() {
        int height = (int) getResources().getDimension(R.dimen.calendar_event_spacing);
        // The gap has zero width and the calendar_event_spacing dimension as its height.
        LinearLayout.LayoutParams space = new LinearLayout.LayoutParams(0, height);
        eventsContainer.addView(new Space(getContext()), space);
    }

    /** Fills the rows not used by events with weighted spaces. */
    private void addEmptySlots() {
        // With one event this adds one weighted space and no spacer. With no events it adds two
        // spaces with one spacer between them.
        int emptySlots = 2 - events.size();
        for (int i = 0; i < emptySlots; ++i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            eventsContainer.addView(new Space(getContext()), params);
            if (i < emptySlots - 1) {
                addSpacer();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the date label and the message container, passing the current time in
        // millis.
        Intent intent = new Intent("com.bosch.myspin.ACTION_CALENDAR_DATE");
        intent.putExtra("com.bosch.myspin.CALENDAR_DATE", Calendar.getInstance().getTimeInMillis());
        getContext().startActivity(intent);
    }

    public void reloadEvents() {
        // Requests at most two instances, one per row.
        queryEvents(2);
        hasEvents = !events.isEmpty();
        // Old rows are cleared first, so each reload replaces the rows instead of appending to
        // them.
        eventsContainer.removeAllViews();
        List<TextView> allDurations = new ArrayList<TextView>();
        int maxTextWidth = 0;
        for (int i = 0; i < events.size(); ++i) {
            TextView view = addEventView(events.get(i));
            allDurations.add(view);
            // Measures the time label in pixels with its own paint; the widest label sets the
            // minimum width of every label so the labels line up.
            float durationLength = view.getPaint().measureText(String.valueOf(view.getText()));
            maxTextWidth = durationLength > maxTextWidth ? (int) durationLength : maxTextWidth;
            if (i < events.size() - 1) {
                addSpacer();
            }
        }
        // Floors the width at 90% of a row. For example, with rowHeight 100 and a widest label of
        // 70 px, every label gets a minimum width of 90.
        int minimumWidth = (int) (rowHeight * 0.9);
        if (maxTextWidth < minimumWidth) {
            maxTextWidth = minimumWidth;
        }
        for (TextView itemView : allDurations) {
            itemView.setMinimumWidth(maxTextWidth);
        }
        // Pads the missing rows with weighted spaces, so one event still takes only one row's
        // height.
        if (events.size() < 2) {
            addEmptySlots();
        }
        updateViews();
        // With no events, nextUpdateTime keeps its old value; the tick receiver ignores it because
        // hasEvents is false.
        if (hasEvents) {
            computeNextUpdateTime();
        }
    }

    /**
     * The window runs from now to the end of the current day in the default time zone. The zone's
     * offset at the start time is passed along. Without the permission this does nothing and
     * leaves events as it was.
     */
    void queryEvents(int maxResults) {
        if (hasPermission) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The field maxima are 23, 59, 59 and 999, so the end is 23:59:59.999 today.
            end.set(Calendar.HOUR_OF_DAY, end.getMaximum(Calendar.HOUR_OF_DAY));
            end.set(Calendar.MINUTE, end.getMaximum(Calendar.MINUTE));
            end.set(Calendar.SECOND, end.getMaximum(Calendar.SECOND));
            end.set(Calendar.MILLISECOND, end.getMaximum(Calendar.MILLISECOND));
            TimeZone timezone = start.getTimeZone();
            // The offset is in milliseconds and includes daylight saving at the start time.
            int timezoneOffset = timezone.getOffset(start.getTimeInMillis());
            events = CalendarQueries.queryInstancesLimited(getContext(), start.getTimeInMillis(), end.getTimeInMillis(), timezoneOffset, maxResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because notifyForDescendants is false, only changes reported on the instances URI itself
        // arrive.
        if (hasPermission) {
            getContext().getContentResolver().registerContentObserver(CalendarContract.Instances.CONTENT_URI, false, contentObserver);
        }
        // ACTION_TIME_TICK is broadcast once a minute, so the date and rows are checked every
        // minute while the fragment is resumed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hasPermission) {
            // Loads the rows in onStart, before onResume starts listening for changes.
            reloadEvents();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasPermission) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
        // Pairs with the registration in onResume, which happens once per resume.
        getContext().unregisterReceiver(timeTickReceiver);
    }

    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reload drops events that have already finished. The date is refreshed on every
            // tick so it changes after midnight.
            if (hasEvents) {
                if (Calendar.getInstance().getTimeInMillis() >= nextUpdateTime) {
                    reloadEvents();
                }
            }
            updateDate();
        }
    };

    /** Finds the earliest time at which one of the shown events changes. */
    private void computeNextUpdateTime() {
        // Starting at Long.MAX_VALUE means no tick reloads if the list is empty. For events ending
        // at 10:30 and 12:00, the result is 10:30.
        long updateTime = Long.MAX_VALUE;
        for (int i = 0; i < events.size(); ++i) {
            long endTime = events.get(i).getEndMillis();
            if (endTime < updateTime) {
                updateTime = endTime;
            }
        }
        nextUpdateTime = updateTime;
    }

    private class CalendarContentObserver extends ContentObserver {

        public CalendarContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Changes caused by this app's own writes are ignored; only outside changes reload the
            // rows.
            if (!selfChange) {
                Log.d(TAG, "Calendar Content Changed -> Update Calendar Events");
                reloadEvents();
            }
        }
    }

    private void updateDate() {
        Calendar now = Calendar.getInstance();
        dateText.setText(DateFormatProvider.getDayMonthFormat().format(now.getTime()));
    }

    private class EventClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof CalendarEvent) {
                CalendarEvent event = (CalendarEvent) v.getTag();
                Intent intent = new Intent("com.bosch.myspin.ACTION_CALENDAR_DETAILS");
                // The event travels as an intent extra to the details screen.
                intent.putExtra("com.bosch.myspin.CALENDAR_EVENT", event);
                getContext().startActivity(intent);
            }
        }
    }
}
