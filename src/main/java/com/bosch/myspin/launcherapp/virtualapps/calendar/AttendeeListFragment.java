/*
 * Shows a scrollable list of an event's attendees taken from the fragment arguments, fetching each
 * attendee's contact photo in the background. Taps on attendees with a positive contact id are
 * forwarded to the activity callback to open that contact. The instance is retained, so the
 * adapter field survives view recreation. The scroll position lives in static fields: onPause
 * writes them and onResume reads them back. They are therefore shared by every instance and
 * persist until resetScrollPosition sets both to 0.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.scroll.MySpinScrollableListView;
import com.bosch.myspin.common.ui.scroll.ScrollBar;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.CalendarAttendee;
import com.bosch.myspin.launcherapp.virtualapps.calendar.data.DateFormatProvider;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.ContactPhotoTask;

import java.util.ArrayList;

import unnamed.ExternalScreenHelper;

/**
 * Displays a list of contacts invited to a given calendar event.
 * Enclosing activity needs to implement the {@link CalendarFragmentActionCallback} interface
 * for action execution.
 */
public class AttendeeListFragment extends BaseCalendarFragment implements AdapterView.OnItemClickListener {

    /**
     * Index of the first visible row, held statically so it outlives this fragment instance; 0
     * (the top) until a pause has saved a value.
     */
    private static int scrollPosition = 0;
    /**
     * Pixel distance of the first visible row's top edge from the list top; it is 0 or negative
     * when that row is partly scrolled off.
     */
    private static int scrollOffset = 0;

    private AttendeeAdapter adapter;
    private MySpinScrollableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // allow fragment to be retained across configuration changes
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.calendar_attendee_list, container, false);

        listView = (MySpinScrollableListView) result.findViewById(R.id.attendee_list);
        // The instance is retained, so a view rebuilt after a configuration change reuses the
        // existing adapter's attendees in a new adapter bound to the current activity; the
        // attendee list is read from the arguments only on the first view creation.
        if (adapter == null) {
            // The attendees are read from the arguments only when no adapter exists yet, so later
            // view creations ignore this key.
            ArrayList<CalendarAttendee> attendees = getArguments().getParcelableArrayList("com.bosch.myspin.calendar.ATTENDEES");
            adapter = new AttendeeAdapter(getActivity(), attendees);
        } else {
            ArrayList<CalendarAttendee> attendees = new ArrayList<CalendarAttendee>(adapter.getCount());
            for (int i = 0; i < adapter.getCount(); i++) {
                attendees.add(adapter.getItem(i));
            }
            adapter = new AttendeeAdapter(getActivity(), attendees);
        }
        listView.setAdapter(adapter);
        // Row taps go to onItemClick; rows that isEnabled reports as disabled are not clickable by
        // the list.
        listView.setOnItemClickListener(this);
        listView.setSmoothScrollbarEnabled(true);
        ScrollBar scrollBar = (ScrollBar) result.findViewById(R.id.scroll_bar);
        // The scroll bar is bound to this list view, which is recreated with each view.
        scrollBar.attachTo(listView);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        //restore scroll position
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
    }

    @Override
    public void onPause() {
        //save scroll position
        scrollPosition = listView.getFirstVisiblePosition();
        // With no rows laid out, for example an empty list, the offset falls back to 0. A first
        // child whose top is -12 makes onResume restore the list 12 px scrolled into that row.
        scrollOffset = listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0;

        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CalendarAttendee item = adapter.getItem(position);
        // A null item yields id 0, which fails the positive check below, so nothing opens.
        int contactId = (item == null ? 0 : item.getContactId());
        // The callback is null when the activity does not implement the callback interface (see
        // onAttach in the base class).
        if (contactId > 0 && callback != null) {
            callback.openContact(contactId, false);
        }
    }

    static void resetScrollPosition() {
        scrollPosition = 0;
        scrollOffset = 0;
    }

    /**
     * ArrayAdapter inflates the row layout and writes each attendee's toString into attendee_name;
     * this subclass adds font, photo, sizing and enabled state.
     */
    private static class AttendeeAdapter extends ArrayAdapter<CalendarAttendee> {

        private AttendeeAdapter(Context context, ArrayList<CalendarAttendee> attendees) {
            super(context, R.layout.calendar_attendee_row, R.id.attendee_name, attendees);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or recycles the row and sets the name text before the extra
            // styling.
            View result = super.getView(position, convertView, parent);

            // apply primary font
            TypefaceHelper.applyPrimaryFont(getContext(), (TextView) result.findViewById(R.id.attendee_name));

            final ImageView contactImage = (ImageView) result.findViewById(R.id.attendee_image);
            CalendarAttendee item = getItem(position);
            if (item != null) {
                // A photo task is started for every bind, recycled rows included.
                // THREAD_POOL_EXECUTOR lets several rows load in parallel instead of queuing on
                // AsyncTask's default serial executor.
                final int contactId = item.getContactId();
                // load contact image asynchronously
                (new ContactPhotoTask(getContext(), contactImage, contactId))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            float rowHeight = ExternalScreenHelper.getRowHeight();
            // The photo is a square 90% of the row height, with a left margin of 5%. For a row
            // height of 100 px that gives a 90 px image and a 5 px margin.
            int size = (int) (rowHeight * 0.9);
            // The cast requires the image's parent in the row layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactImage.getLayoutParams();
            params.height = size;
            params.width = size;
            contactImage.setMaxWidth(size);
            params.setMargins((int)(rowHeight*0.05),0,0,0);

            // The name is greyed out for attendees without a contact, using the same test as
            // isEnabled.
            result.findViewById(R.id.attendee_name).setEnabled(isEnabled(position));

            //apply default row height
            DateFormatProvider.applyDefaultHeight(result);

            return result;
        }

        /**
         * Only attendees with a positive contact id are enabled. This gates both clickability and
         * the enabled look of the name.
         */
        @Override
        public boolean isEnabled(int position) {
            CalendarAttendee attendee = getItem(position);
            return attendee != null && attendee.getContactId() > 0;
        }
    }
}
