/*
 * Lists all contacts so the user can pick one for a favorite slot. newInstance stores the slot in
 * a static field. A tapped row's tag supplies the contact id, and the id and slot both go to
 * FavoriteDetailFragment.newInstance, whose fragment the activity callback then shows. The list's
 * scroll position is kept in static fields across pause and resume until resetState clears it.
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

import unnamed.ContactCursorAdapter;
import unnamed.ContactsFetcher;
import unnamed.ExternalScreenHelper;

/**
 * Shows contact list for selection of favorite.
 */
public class FavoriteSelectFragment extends ContactsBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The current favorite index. */
    private static int favoriteIndex = -1;

    /** The view which display contacts for selection. */
    private MySpinScrollableListView listView;

    /** First visible position of the list view. */
    private static int savedPosition = 0;
    /** The Y offset of the list view. */
    private static int savedOffset = 0;

    /**
     * Creates and returns a new instance of {@link FavoriteSelectFragment}.
     * @param position Position in favorites list.
     * @return New instance of {@link FavoriteSelectFragment}
     */
    public static FavoriteSelectFragment newInstance(int position) {
        FavoriteSelectFragment fragment = new FavoriteSelectFragment();
        // The slot is static rather than a fragment argument, so it also serves an instance
        // rebuilt with the plain constructor, and any later call replaces it.
        favoriteIndex = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.favorite_select, container, false);

        View screenTitle = currentView.findViewById(R.id.select_title_bar);
        screenTitle.getLayoutParams().height = (int) ExternalScreenHelper.getRowHeight();

        TextView headerTextView = (TextView) currentView.findViewById(R.id.select_header);
        TypefaceHelper.applyPrimaryFont(getActivity(), headerTextView);

        ContactCursorAdapter recyclerAdapter = ContactsFetcher.fetchContacts(getActivity(), null, true);
        listView = (MySpinScrollableListView) currentView.findViewById(R.id.select_list);
        // The empty view is shown in place of the list while the adapter has no rows.
        listView.setEmptyView(currentView.findViewById(R.id.empty_view));
        listView.setAdapter(recyclerAdapter);
        listView.setOnItemClickListener(this);

        View cancelView = currentView.findViewById(R.id.select_cancel_button);
        cancelView.setOnClickListener(this);

        ScrollBar scrollBar = (ScrollBar) currentView.findViewById(R.id.scroll_bar);
        scrollBar.attachTo(listView);

        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause use listView without a null check and rely on onCreateView having
        // set it.
        listView.setSelectionFromTop(savedPosition, savedOffset);
    }

    @Override
    public void onPause() {
        savedPosition = listView.getFirstVisiblePosition();

        // The saved offset is the first visible row's top edge, which may be negative, and 0 when
        // the list has no child views yet.
        View currentItemView = listView.getChildCount() > 0 ? listView.getChildAt(0) : null;
        savedOffset = currentItemView != null ? currentItemView.getTop() : 0;

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is given this listener, so any click here means go back.
        actionCallback.onBackRequested();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The row tag is taken as an Integer contact id and unboxed, and the slot saved by
        // newInstance goes along as the favorite position.
        int contactId = (int) itemView.getTag();
        actionCallback.showFragment(
                FavoriteDetailFragment.newInstance(contactId, FavoriteSelectFragment.favoriteIndex));
    }

    /**
     * Reset state and clears member.
     */
    protected static void resetState() {
        FavoriteSelectFragment.savedPosition = 0;
        FavoriteSelectFragment.savedOffset = 0;
        // -1 marks that no slot has been chosen.
        FavoriteSelectFragment.favoriteIndex = -1;
    }

    @Override
    String getFragmentTag() {
        return "CONTACT_FAVORITE_SELECT";
    }
}
