/*
 * Loads one contact by id and fills a detail layout with its avatar, organization and a scrollable
 * list of phone numbers, postal addresses and e-mails, in that order. A subclass calls
 * bindContactView from its own view creation and passes the inflated layout that holds the avatar,
 * organization, list and scroll bar views. bindContactView stores the wrapped display label
 * through setContactName, which ContactDetailFragment overrides to show it as the title as well.
 * onItemClick later sends that stored name, together with a tapped phone number, to the activity
 * callback, while a tapped address starts navigation instead.
 */
package com.bosch.myspin.launcherapp.virtualapps.contacts;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.scroll.MySpinScrollableListView;
import com.bosch.myspin.common.ui.scroll.ScrollBar;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.Contact;
import unnamed.ContactAdapter;
import unnamed.ContactField;
import unnamed.ContactsFetcher;
import unnamed.ExternalScreenHelper;
import android.support.v4.text.BidiFormatter;
import unnamed.PostalAddress;

/**
 * Shows contact detail.
 */
public abstract class ContactDetailBaseFragment extends ContactsBaseFragment implements
        AdapterView.OnItemClickListener{

    /** The adapter of the contact data list. */
    private ContactAdapter adapter;
    /** The view which displays the contact data. */
    protected MySpinScrollableListView listView;
    /** The temporary variable for caching the selected displayLabel (a name of a contact). */
    private String contactName;

    /**
     * Shows the contact views.
     * @param view The view to bind contact views
     * @param selectedContact The contact should be displayed
     */
    protected void bindContactView(View view, int selectedContact) {
        // The id is wrapped in a one-element array and the first value of the result is taken as
        // the contact; a null contact skips all binding and goes back instead.
        Contact contact =
                (Contact) ContactsFetcher.loadContactsById(new int[]{selectedContact}, getActivity()).valueAt(0);

        if (contact != null) {
            BidiFormatter nameFormatter = BidiFormatter.getInstance();
            // unicodeWrap guards a right-to-left or mixed-direction name against reordering
            // neighbouring text; this wrapped string is the name later passed to
            // onContactSelected.
            setContactName(nameFormatter.unicodeWrap(contact.getDisplayLabel()));

            ImageView avatarFrame = (ImageView) view.findViewById(R.id.contact_avatar);
            int initialsAvatarBackgroundColor =
                    ContextCompat.getColor(getActivity(), R.color.initials_avatar_background);
            int initialsAvatarTextColor =
                    ContextCompat.getColor(getActivity(), R.color.initials_avatar_text);
            int initialsAvatarFontSize =
                    getActivity().getResources().getDimensionPixelSize(R.dimen.initials_avatar_font_size);

            Drawable initialsAvatarDrawable = new InitialsAvatarDrawable.Builder()
                    .setContact(contact.getFirstName(), contact.getLastName(), contact.loadPhoto(getActivity()))
                    .setDefaultResId(R.drawable.default_avatar)
                    .setStyle(initialsAvatarBackgroundColor, initialsAvatarTextColor, initialsAvatarFontSize)
                    .build(getActivity());
            avatarFrame.setImageDrawable(initialsAvatarDrawable);
            float rowHeight = ExternalScreenHelper.getRowHeight();
            // The avatar is a square 1.7 row heights on a side, with a 0.15 row-height margin
            // left, top and right and none below; a 90 px row gives a 153 px side and a 13 px
            // margin, since the casts truncate 153.0 and 13.5.
            int avatarSideEdge = (int) (1.7 * rowHeight);
            int normalMarginEdge = (int) (0.15 * rowHeight);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarFrame.getLayoutParams();
            params.height = avatarSideEdge;
            params.width = avatarSideEdge;
            avatarFrame.setMinimumWidth(avatarSideEdge);
            avatarFrame.setMaxWidth(avatarSideEdge);
            params.setMargins(normalMarginEdge, normalMarginEdge, normalMarginEdge, 0);

            TextView organizationView = (TextView) view.findViewById(R.id.contact_organization);
            organizationView.setText(nameFormatter.unicodeWrap(contact.getOrganization()));

            // Rows are ordered as all phones, then all addresses, then all e-mails; the size
            // checks only skip an addAll of an empty list.
            ArrayList adapterData = new ArrayList<>(contact.getPhones());
            if (contact.getAddresses().size() > 0) {
                adapterData.addAll(contact.getAddresses());
            }
            if (contact.getEmails().size() > 0) {
                adapterData.addAll(contact.getEmails());
            }

            // The adapter is kept in a field because onItemClick reads address entries back from
            // it by row position.
            adapter = new ContactAdapter(getActivity(), adapterData);

            listView = (MySpinScrollableListView) view.findViewById(R.id.contact_data_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Focus goes to the list so it takes input first once the screen shows.
            listView.requestFocus();

            ScrollBar scrollBar = (ScrollBar) view.findViewById(R.id.scroll_bar);
            scrollBar.attachTo(listView);

            TypefaceHelper.applyPrimaryFont(getActivity(), organizationView);
        } else {
            // Nothing is bound for a missing contact; the activity is asked to go back, which
            // leaves this screen.
            Log.v("MySpin:ContactDetails", "Contact with " + selectedContact + " unavailable");
            actionCallback.onBackRequested();
        }
    }

    /**
     * Store the selected contact name.
     * @param contactName The name of the contact which is clicked
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * The Integer tag on the row view picks the action: 1 calls the number shown in that row's
     * detail_text view under the stored contact name, 2 navigates to the address held by the
     * adapter entry at that position, 3 does nothing, and any other value is only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((Integer) view.getTag()) {
            case 1:
                TextView valuesView = (TextView) view.findViewById(R.id.detail_text);
                // Both the row's text view and the stored name must be present; a phone row tapped
                // while no name is stored does nothing.
                if (valuesView != null && contactName != null) {
                    String phoneNumber = valuesView.getText().toString();
                    String displayLabel = this.contactName;
                    actionCallback.onContactSelected(displayLabel, phoneNumber);
                }
                break;
            case 2:
                ContactField field = adapter.getItem(position);
                // Only entries that carry a postal address start navigation; the remaining five
                // values come from that address.
                if (field != null) {
                    PostalAddress address = field.getAddress();
                    if (address != null) {
                        BaseActivity.startNavigation(address.getPostcode(), address.getCity(), address.getStreet(), null, null, address.getCountry(), address.getRegion());
                    }
                }
                break;
            case 3:
                break;
            default:
                Log.e("MySpin:ContactDetails", "Item clicked, but wrong ContactDataAdapter mode.");
                break;
        }
    }

    /**
     * This string is used by ContactsMainActivity as both the transaction tag and the back stack
     * name, and the activity matches on it when rebuilding its back stack and resetting state.
     */
    @Override
    String getFragmentTag() {
        return "CONTACT_DETAIL";
    }
}
