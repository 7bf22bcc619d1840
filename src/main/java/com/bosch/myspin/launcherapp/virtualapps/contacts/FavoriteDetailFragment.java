/*
 * Shows one contact for a favorite slot and lets the user pick which of its phone numbers or
 * addresses becomes that favorite. newInstance writes the contact id and the slot into static
 * fields, and onCreateView reads them from there. Because of this the values still apply when
 * ContactsMainActivity rebuilds this screen with the plain constructor while restoring its back
 * stack. Tapping a row saves a ContactEntry through ContactsFetcher and then backs out twice. The
 * list's scroll position is likewise kept in static fields across pause and resume until
 * resetState clears everything.
 */
package com.bosch.myspin.launcherapp.virtualapps.contacts;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.scroll.MySpinScrollableListView;
import com.bosch.myspin.common.ui.scroll.ScrollBar;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;

import unnamed.Contact;
import unnamed.ContactEntry;
import unnamed.ContactListAdapter;
import unnamed.ContactsFetcher;
import unnamed.ExternalScreenHelper;

/**
 * Shows favorite contact detail.
 */
public class FavoriteDetailFragment extends ContactsBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** The first visible list position. */
    private static int savedPosition = 0;
    /** The Y offset. */
    private static int savedOffset = 0;

    /** The position in favorite list. */
    private static int position = -1;
    /** The contact id of the current display contact. */
    private static int contactId = -1;

    /** The view which displays phone and address. */
    private MySpinScrollableListView listView;

    /**
     * Reuses the contact detail layout with a title, an avatar, the organization and a list of
     * phones and addresses; e-mails are not listed here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.contact_detail, container, false);

        TextView titleView = (TextView) currentView.findViewById(R.id.detail_title);

        View titleBar = currentView.findViewById(R.id.detail_title_bar);
        titleBar.getLayoutParams().height = (int) ExternalScreenHelper.getRowHeight();

        TypefaceHelper.applyPrimaryFont(getActivity(), titleView);

        // Slots are zero-based but the title counts from one, so slot 0 is shown as 1 in the
        // current locale's digits; while no slot is set (-1), the layout's own title text stays.
        if (position >= 0) {
            NumberFormat format = NumberFormat.getInstance();
            titleView.setText(getString(R.string.favorite_title, format.format(position + 1)));
        }

        View returnBtn = currentView.findViewById(R.id.detail_back_button);
        returnBtn.setOnClickListener(this);

        // The static contactId is read here, so newInstance must run before this view is built;
        // otherwise the id left by an earlier call, or -1 after a reset, is used.
        Contact contact = (Contact) ContactsFetcher.loadContactsById(new int[]{contactId}, getActivity()).valueAt(0);

        if (contact != null) {
            ImageView avatarFrame = (ImageView) currentView.findViewById(R.id.contact_avatar);
            Bitmap contactPhoto = contact.loadPhoto(getActivity());
            int initialsAvatarBackgroundColor =
                    ContextCompat.getColor(getActivity(), R.color.initials_avatar_background);
            int initialsAvatarTextColor =
                    ContextCompat.getColor(getActivity(), R.color.initials_avatar_text);
            int initialsAvatarFontSize =
                    getActivity().getResources().getDimensionPixelSize(R.dimen.initials_avatar_font_size);

            Drawable avatarDrawable = new InitialsAvatarDrawable.Builder()
                    .setContact(contact.getFirstName(), contact.getLastName(), contactPhoto)
                    .setDefaultResId(R.drawable.default_avatar)
                    .setStyle(initialsAvatarBackgroundColor, initialsAvatarTextColor, initialsAvatarFontSize)
                    .build(getActivity());

            avatarFrame.setImageDrawable(avatarDrawable);
            float rowHeight = ExternalScreenHelper.getRowHeight();
            // A square of 1.7 row heights with a margin of 0.15 row heights above and on both
            // sides; a 100 px row gives a 170 px avatar and a 15 px margin.
            int avatarEdge = (int) (1.7 * rowHeight);
            int normalMarginEdge = (int) (0.15 * rowHeight);

            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarFrame.getLayoutParams();
            avatarParams.height = avatarEdge;
            avatarParams.width = avatarEdge;
            avatarFrame.setMaxWidth(avatarEdge);
            avatarParams.setMargins(normalMarginEdge, normalMarginEdge, normalMarginEdge, 0);

            TextView organizationView = (TextView) currentView.findViewById(R.id.contact_organization);
            organizationView.setText(contact.getOrganization());

            // Only phones and then addresses fill the list, in that order.
            ArrayList rawPhoneAndAddresses = new ArrayList<>(contact.getPhones());
            if (contact.getAddresses().size() > 0) {
                rawPhoneAndAddresses.addAll(contact.getAddresses());
            }
            // Unlike the contact detail screen, no adapter reference is kept, because onItemClick
            // works from the row's tag alone.
            ContactListAdapter adapter = new ContactListAdapter(getActivity(), rawPhoneAndAddresses);

            listView = (MySpinScrollableListView) currentView.findViewById(R.id.contact_data_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            ScrollBar scrollBar = (ScrollBar) currentView.findViewById(R.id.scroll_bar);
            scrollBar.attachTo(listView);

            TypefaceHelper.applyPrimaryFont(getActivity(), titleView, organizationView);
        } else {
            // contact is unavailable, just get back
            actionCallback.onBackRequested();
        }

        return currentView;
    }

    /**
     * Binds values to the {@link com.bosch.myspin.launcherapp.virtualapps.contacts.FavoriteDetailFragment},
     * creates new instance of FavoriteDetailFragment.
     * @param id     Contact id to show.
     * @param pos  Position to put in title.
     * @return New instance of {@link FavoriteDetailFragment}
     */
    public static FavoriteDetailFragment newInstance(int id, int pos) {
        // These are static assignments, not fragment arguments: a second call before the first
        // fragment builds its view overwrites the values for both fragments.
        contactId = id;
        position = pos;

        return new FavoriteDetailFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the scroll saved by onPause; listView stays null when the contact was not
        // found, and then both methods skip it.
        if (listView != null) {
            listView.setSelectionFromTop(savedPosition, savedOffset);
        }
    }

    @Override
    public void onPause() {
        if (listView != null) {
            savedPosition = listView.getFirstVisiblePosition();

            // The offset is the first visible row's top edge, which is negative when that row is
            // partly scrolled off; with -20, setSelectionFromTop puts the same row back 20 px
            // above the list top.
            View currentItemView = listView.getChildCount() > 0 ? listView.getChildAt(0) : null;
            savedOffset = currentItemView != null ? currentItemView.getTop() : 0;
        }

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_back_button && actionCallback != null) {
            actionCallback.onBackRequested();
        }
    }

    /**
     * The parameter position shadows the static slot field, which is why the entry below names
     * FavoriteDetailFragment.position explicitly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        String nameKey = null;
        // Only rows tagged with a String can be chosen; that string becomes the entry's key, and
        // taps on other rows are ignored.
        if (itemView != null && itemView.getTag() instanceof String) {
            nameKey = (String) itemView.getTag();
        }
        if (nameKey != null) {
            ContactEntry contact = new ContactEntry(
                    FavoriteDetailFragment.position, contactId, nameKey);
            ContactsFetcher.saveFavorite(getActivity(), contact);

            // Two back requests leave both this screen and the contact selection beneath it,
            // landing on the favorites list when the user came from there.
            actionCallback.onBackRequested();
            actionCallback.onBackRequested();
        }
    }

    /**
     * Reset state and clears member.
     */
    protected static void resetState() {
        // Also clears the slot and contactId, so an instance rebuilt after a reset reads -1 for
        // both.
        savedPosition = 0;
        savedOffset = 0;
        position = -1;
        contactId = -1;
    }

    @Override
    String getFragmentTag() {
        // ContactsMainActivity matches on this exact string when it restores the back stack and
        // resets state.
        return "CONTACT_FAVORITE_DETAIL";
    }
}
