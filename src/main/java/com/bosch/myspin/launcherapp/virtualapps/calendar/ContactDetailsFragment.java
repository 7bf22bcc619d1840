package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.launcherapp.virtualapps.contacts.ContactDetailBaseFragment;


/**
 * Displays details of the contact assigned to a certain calendar event.
 * To be fit into the UI of the calendar app the creator needs to provide an enclosing
 * Activity implementing the {@link com.bosch.myspin.launcherapp.virtualapps.calendar.CalendarFragmentActionCallback}
 * interface steering the behavior.
 */
public class ContactDetailsFragment extends ContactDetailBaseFragment {

    /**
     * Static, so saved positions survive recreation of this fragment; resetSelection also clears
     * them.
     */
    private static int scrollPosition = 0;
    private static int scrollOffset = 0;

    /**
     * -1 means no contact selected. Static, so a recreated fragment without the argument shows the
     * last selection again.
     */
    private static int selectedContact = -1;
    private CalendarFragmentActionCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this key the previously stored selectedContact is kept.
        if (getArguments() != null && getArguments().containsKey("com.bosch.myspin.calendar.KEY_CALENDAR_CONTACT_DETAILS")) {
            selectedContact = getArguments().getInt("com.bosch.myspin.calendar.KEY_CALENDAR_CONTACT_DETAILS");
        }

        View result = inflater.inflate(R.layout.calendar_contact_details, container, false);
        bindContactView(result, selectedContact);
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CalendarFragmentActionCallback) {
            callback = (CalendarFragmentActionCallback) activity;
        } else {
            Log.e("MySpin:ContactDetails",
                    activity.toString() + " must implement CalendarFragmentActionCallback");
        }
    }

    @Override
    public void setContactName(String contactName) {
        super.setContactName(contactName);

        // The contact name is passed on for the activity to open.
        callback.openContactByName(contactName);
    }

    protected static void resetSelection() {
        //reset scroll pos for detail view
        resetScrollPosition();
        selectedContact = -1;
    }


    static void resetScrollPosition() {
        scrollPosition = 0;
        scrollOffset = 0;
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
        // Offset of the first visible row's top edge, negative when partly scrolled out; 0 for an
        // empty list.
        scrollOffset = (listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0);

        super.onPause();
    }
}
