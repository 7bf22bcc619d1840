package com.bosch.myspin.launcherapp.virtualapps.contacts;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;

import unnamed.ExternalScreenHelper;

/**
 * Shows contact detail with contacts selection behaviour.
 */
public class ContactDetailFragment extends ContactDetailBaseFragment implements View.OnClickListener {

    /** The id of the contact to show. */
    private static int pendingPosition = -1;

    /** The first visible list position. */
    private static int savedPosition = 0;
    /** The Y offset of the view. */
    private static int savedOffset = 0;

    /** The view which displays title. */
    protected TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // titleView is looked up before bindContactView because setContactName, called from there,
        // writes the title. The contact id comes from the static pendingPosition, not from
        // fragment arguments.
        View currentView = inflater.inflate(R.layout.contact_detail, container, false);

        View titleBar = currentView.findViewById(R.id.detail_title_bar);
        titleBar.getLayoutParams().height = (int) ExternalScreenHelper.getRowHeight();

        titleView = (TextView) currentView.findViewById(R.id.detail_title);
        TypefaceHelper.applyPrimaryFont(getActivity(), titleView);

        View returnBtn = currentView.findViewById(R.id.detail_back_button);
        returnBtn.setOnClickListener(this);

        bindContactView(currentView, pendingPosition);
        return currentView;
    }

    @Override
    public void setContactName(String contactName) {
        super.setContactName(contactName);
        titleView.setText(contactName);
    }

    /**
     * Binds values to the {@link com.bosch.myspin.launcherapp.virtualapps.contacts.ContactDetailFragment},
     * creates new instance of ContactDetailFragment.
     * @param selectedContact Contact id to show.
     * @return New instance of {@link ContactDetailFragment}
     */
    static ContactDetailFragment newInstance(int selectedContact) {

        ContactDetailFragment fragment = new ContactDetailFragment();
        // The id is kept in a static field shared by all instances, so the latest call wins, and a
        // fragment rebuilt after recreation shows the same contact.
        pendingPosition = selectedContact;

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the scroll saved by the last onPause of any instance, or the top after
        // resetState.
        if (listView != null) {
            listView.setSelectionFromTop(savedPosition, savedOffset);
        }
    }

    @Override
    public void onPause() {
        if (listView != null) {
            savedPosition = listView.getFirstVisiblePosition();

            // The offset is the top edge of the first visible row, 0 when the list has no children;
            // with the position it lets onResume return to the same scroll.
            View currentItemView = listView.getChildCount() > 0 ? listView.getChildAt(0) : null;
            savedOffset = currentItemView != null ? currentItemView.getTop() : 0;
        }

        super.onPause();
    }

    /**
     * Reset the state of the fragment.
     */
    protected static void resetState() {
        savedPosition = 0;
        savedOffset = 0;
        // -1 marks that no contact is pending.
        pendingPosition = -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_back_button && actionCallback != null) {
            actionCallback.onBackRequested();
        }
    }
}
