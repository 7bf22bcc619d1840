/*
 * Shows the favorite slots built by ContactsFetcher and acts on a tapped row according to its
 * Integer tag. An empty slot opens contact selection for that slot, a phone entry asks the
 * activity to place a call, and an address entry starts navigation. The header button goes back.
 * The scroll position is saved into static fields on pause and applied again when the view is next
 * created, rather than in onResume.
 */
package com.bosch.myspin.launcherapp.virtualapps.contacts;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.scroll.MySpinScrollableListView;
import com.bosch.myspin.common.ui.scroll.ScrollBar;

import unnamed.BaseActivity;
import unnamed.ContactEntry;
import unnamed.ContactField;
import unnamed.ContactsFetcher;
import unnamed.ExternalScreenHelper;
import unnamed.FavoritesAdapter;
import unnamed.PostalAddress;

/**
 * View with list of favorite contacts.
 */
public class FavoritesFragment extends ContactsBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /** The first visible list position. */
    private static int savedPosition = 0;
    /** The current Y offset. */
    private static int savedOffset = 0;

    /** The favorites adapter. */
    private FavoritesAdapter adapter;
    /** The list view which display favorite contacts. */
    private MySpinScrollableListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.favorites, container, false);

        View titleBar = currentView.findViewById(R.id.favorites_title_bar);
        titleBar.getLayoutParams().height = (int) ExternalScreenHelper.getRowHeight();

        View addBtn = currentView.findViewById(R.id.favorites_header_button);
        addBtn.setOnClickListener(this);

        // The adapter is kept because onItemClick looks up the ContactEntry at the tapped
        // position.
        adapter = ContactsFetcher.createFavoritesAdapter(getActivity());
        listView = (MySpinScrollableListView) currentView.findViewById(R.id.favorites_list);
        listView.setEmptyView(currentView.findViewById(R.id.empty_view));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TextView headerTextView = (TextView) currentView.findViewById(R.id.favorites_header);
        TypefaceHelper.applyPrimaryFont(getActivity(), headerTextView);

        ScrollBar scrollBar = (ScrollBar) currentView.findViewById(R.id.scroll_bar);
        scrollBar.attachTo(listView);

        // Restoring here, before the view is returned, reapplies the scroll from the last pause
        // each time the view is recreated, such as on returning from the selection screen.
        listView.setSelectionFromTop(savedPosition, savedOffset);

        return currentView;
    }

    @Override
    public void onPause() {
        savedPosition = listView.getFirstVisiblePosition();
        // The offset is the first child's top edge, or 0 when the list has no child views.
        savedOffset = listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.favorites_header_button) {
            actionCallback.onBackRequested();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Rows without an Integer tag are ignored.
        if (itemView.getTag() != null && itemView.getTag() instanceof Integer) {
            int viewType = (Integer) itemView.getTag();
            ContactEntry clickedContact = adapter.getItem(position);

            switch (viewType) {
                case -1:
                    // empty favorite slot: select a contact for it
                    if (actionCallback != null) {
                        // The row position is used as the favorite slot index, so tapping the
                        // empty row at position 3 opens selection for slot 3.
                        actionCallback.showFragment(FavoriteSelectFragment.newInstance(position));
                    }
                    break;
                // The entry's text is sent as the phone number and its contact's display label as
                // the name.
                case 1:
                    // phone entry
                    actionCallback.onContactSelected(clickedContact.getContact().getDisplayLabel(), clickedContact.getText());
                    break;
                case 2:
                    // address entry: navigate to the matching address
                    Boolean checkSource = itemView.isEnabled();
                    // Disabled address rows do nothing.
                    if (checkSource) {
                        for (ContactField field : clickedContact.getContact().getAddresses()) {
                            if (field != null && field.getAddress() != null) {
                                // The entry holds only address text, so the contact's addresses
                                // are matched by their string form; this break leaves the loop at
                                // the first match, and the switch's own break follows.
                                if (field.getAddress().toString().equals(clickedContact.getText())) {
                                    PostalAddress letsNavigate = field.getAddress();
                                    BaseActivity.startNavigation(letsNavigate.getPostcode(), letsNavigate.getCity(), letsNavigate.getStreet(), null, null, letsNavigate.getCountry(), letsNavigate.getRegion());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reset state and clears member.
     */
    protected static void resetState() {
        // Only the scroll position is kept as state here; the favorite list itself comes from a
        // new adapter each time the view is built.
        savedPosition = 0;
        savedOffset = 0;
    }

    @Override
    String getFragmentTag() {
        // ContactsMainActivity matches on this exact string when it rebuilds its back stack and
        // resets state.
        return "CONTACT_FAVORITES";
    }
}
