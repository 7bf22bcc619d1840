/*
 * Shows up to two favorite contacts in a mySPIN widget: createContentView sets up the header,
 * empty hint and slot count, and each onStart reloads the favorites and rebuilds the entry views
 * only when the list differs from the previous load. Without the READ_CONTACTS permission the slot
 * count stays 0, the container is hidden and a hint opens the app instead. Each entry carries its
 * ContactEntry, or its position when empty, as a view tag. The shared ContactClickListener reads
 * that tag to call the number through PhoneCallDelegate, start navigation to the address, or open
 * the contacts app to add a favorite. The phone delegate listens to service state between onStart
 * and onStop.
 */
package com.bosch.myspin.launcherapp.virtualapps.contacts.widget;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;
import com.bosch.myspin.launcherapp.virtualapps.contacts.PhoneCallDelegate;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.Contact;
import unnamed.ContactEntry;
import unnamed.ContactField;
import unnamed.ContactsFetcher;
import unnamed.ListenerException;
import android.support.v4.text.BidiFormatter;

/**
 * The mySPIN widget for the contacts app.
 */
public class ContactsWidget extends WidgetFragment {

    /**
     * One listener instance serves all entry views and dispatches on each view's tag.
     */
    private ContactClickListener clickListener = new ContactClickListener();
    /**
     * Favorites from the last load; null before the first onStart, which makes contactsChanged
     * report a change.
     */
    private List<ContactEntry> contacts;
    /** number of slots available for contacts, either 2 or 0 */
    private int slotCount;
    private LinearLayout contactsContainer;
    private PhoneCallDelegate phoneDelegate;
    /**
     * Refreshed on each rebuild by updateNavigationCapability; when false, address entries are
     * drawn grayed out and clicking them does nothing.
     */
    private boolean navigationEnabled;
    private ImageView emptyIcon;

    @Override
    public void onClick(final View v) {
        // Both the header and the permission hint open the full contacts list through this action.
        final Intent intent = new Intent("com.bosch.myspin.ACTION_CONTACTS_LIST");
        getContext().startActivity(intent);
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.widget_contacts, container, false);

        contactsContainer = (LinearLayout) rootView.findViewById(R.id.contacts_container);
        //set up header
        final TextView headerView = (TextView) rootView.findViewById(R.id.widget_header);
        headerView.setText(R.string.widget_title);
        TypefaceHelper.applySecondaryFont(getContext(), headerView);
        // The header is half a row high; rowHeight 120 gives 60 px.
        headerView.getLayoutParams().height = (int) (rowHeight / 2.0f);
        headerView.setOnClickListener(this);
        final TextView emptyView = (TextView) rootView.findViewById(R.id.widget_hint_text);
        TypefaceHelper.applyPrimaryFont(getContext(), emptyView);
        //empty icon is two rows high
        emptyIcon = (ImageView) rootView.findViewById(R.id.widget_empty_icon);
        emptyIcon.getLayoutParams().height = (int) (rowHeight * 2.0f);

        //if contact permission is granted, show contacts
        //contacts container is visible per default so we only need to hide it in the else-case
        final View openAppHint = rootView.findViewById(R.id.widget_open_app_hint);
        // Without permission slotCount keeps its default of 0, so the weight sum below is 0 as
        // well.
        if (hasContactsPermission()) {
            //show 2 contact slots
            slotCount = 2;
            openAppHint.setVisibility(View.GONE);
        } else {
            contactsContainer.setVisibility(View.GONE);
            openAppHint.setOnClickListener(this);
            emptyView.setText(R.string.permission_hint);
        }
        // Empty slots each take weight 1 of this sum.
        contactsContainer.setWeightSum(slotCount);

        // Uses the activity, because the delegate builds its error dialogs with this context.
        phoneDelegate = new PhoneCallDelegate(getActivity());

        return rootView;
    }

    private boolean hasContactsPermission() {
        return ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening starts here so the service state is known when callNumber checks it after a
        // click.
        phoneDelegate.startListening();

        if (hasContactsPermission()) {
            // Otherwise the existing entry views are kept unchanged.
            if (contactsChanged()) {
                // Navigation capability is refreshed only on a rebuild, so address entries are
                // grayed according to the value at that moment.
                updateNavigationCapability();
                contactsContainer.removeAllViewsInLayout();
                boolean nextEmpty = true;

                for (int position = 0; position < contacts.size(); position++) {
                    // check if we need to show "favorites" icon
                    final ContactEntry contactEntry = contacts.get(position);
                    // Stays true only while every entry so far is null: [null, null] keeps it
                    // true, and [null, entry] turns it false.
                    nextEmpty = nextEmpty && contactEntry == null;
                    addContactView(contactEntry, position);
                    // Inside the loop position is below size, so a spacer follows every entry,
                    // including the last.
                    if (position != contacts.size()) {
                        addSpacer();
                    }
                }
                // Fewer favorites than slots are padded with blank weighted spaces; one favorite
                // and 2 slots adds one blank slot.
                if (contacts.size() < slotCount) {
                    addEmptySlots();
                }

                // The empty icon appears when all loaded entries are null, and also when no
                // entries were loaded at all.
                if (nextEmpty) {
                    emptyIcon.setVisibility(View.VISIBLE);
                } else {
                    emptyIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Stopping also dismisses any error dialog the delegate is still showing.
        phoneDelegate.stopListening();
        super.onStop();
    }

    /**
     * Adds a spacing between to contact entries
     */
    private void addSpacer() {
        // The space gets width 0, the spacer size as height, and no weight.
        final int spacerWidth = (int) getResources().getDimension(R.dimen.spacer_size);
        final LinearLayout.LayoutParams spacerLayout = new LinearLayout.LayoutParams(0, spacerWidth);
        final Space space = new Space(getContext());
        contactsContainer.addView(space, spacerLayout);
    }

    /**
     * Adds a gap where to contact entries would be displayed according to {@link #slotCount}
     */
    private void addEmptySlots() {
        // slotCount 2 and one contact give one blank slot, followed by a spacer like the contact
        // entries.
        final int emptyCount = slotCount - contacts.size();
        for (int i = 0; i < emptyCount; i++) {
            final LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            final Space emptyView = new Space(getContext());
            contactsContainer.addView(emptyView, params);
            addSpacer();
        }
    }

    /**
     * adds a contact entry or a placeholder with open contacts application hint to the view layout. The {@link
     * View.OnClickListener} of {@link #clickListener} will be added for this contact view as well as their initial
     * display. In particular the profile image and a letter tile are chosen.
     */
    private void addContactView(final ContactEntry contact, final int position) {
        // inflate blank contact info layout into frame
        final View entryLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_contact_entry, contactsContainer, false);

        final ImageView picture = (ImageView) entryLayout.findViewById(R.id.contact_picture);
        final ImageView icon = (ImageView) entryLayout.findViewById(R.id.contact_type_icon);
        final TextView name = (TextView) entryLayout.findViewById(R.id.contact_name);
        final TextView details = (TextView) entryLayout.findViewById(R.id.contact_details);
        final View separator = entryLayout.findViewById(R.id.contact_separator);
        TypefaceHelper.applyPrimaryFont(getContext(), name, details);

        // A null entry is an unset favorite slot: it shows the add-favorite tile and stores its
        // position as tag.
        if (contact == null) {
            //show empty entry
            picture.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_empty_favorite));
            //calculate 90% of row height
            final int size = (int) (rowHeight * 0.9);
            // With a 5% margin on each side the tile plus its margins fill one row: rowHeight 100
            // gives a 90 px tile and 5 px margins.
            final int margin = (int) (rowHeight * 0.05);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picture.getLayoutParams();
            params.height = size;
            params.width = size;
            picture.setMaxWidth(size);
            params.setMargins(margin, 0, margin, 0);

            separator.setVisibility(View.GONE);

            name.setText(R.string.add_favorite);
            entryLayout.setBackgroundColor(Color.TRANSPARENT);
            // The Integer tag marks an empty slot; the click listener sends this position with the
            // add-favorite request.
            entryLayout.setTag(Integer.valueOf(position));
        } else {
            // The avatar is built from first and last name plus the loaded photo, with
            // ic_default_avatar as the default resource.
            if (contact.getContact() != null) {
                final int backgroundColor =
                        ContextCompat.getColor(getContext(), R.color.avatar_background);
                final int tileColor =
                        ContextCompat.getColor(getContext(), R.color.avatar_tile);
                // Holds the avatar_size dimension in pixels, passed as the third setStyle
                // argument.
                final int color = getContext().getResources().getDimensionPixelSize(R.dimen.avatar_size);

                final Contact contactItem = contact.getContact();
                picture.setImageDrawable(new InitialsAvatarDrawable.Builder()
                        .setContact(contactItem.getFirstName(), contactItem.getLastName(),
                                contactItem.loadPhoto(getContext())).setDefaultResId(R.drawable.ic_default_avatar)
                        .setStyle(backgroundColor, tileColor, color).build(getContext()));

                //set size and margin for centering in RelativeLayout
                final int size = (int) (rowHeight * 0.9);
                final int margin = (int) (rowHeight * 0.05);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picture.getLayoutParams();
                params.height = size;
                params.width = size;
                picture.setMaxWidth(size);
                // Start and end margins, so the gap follows the layout direction.
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
            }

            // Default icon color, replaced by the disabled color for an address entry when
            // navigation is not enabled.
            int color = ContextCompat.getColor(getContext(), R.color.icon);
            //choose correct label icon and color (1 = phone number, 2 = address)
            if (!navigationEnabled && contact.getMatchKind() == 2) {
                //disable address
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
                details.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
                // Only a real photo is desaturated; see grayOut.
                grayOut(picture);
                color = ContextCompat.getColor(getContext(), R.color.icon_disabled);
            }
            if (contact.getMatchKind() == 1) {
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_phone));
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // When too long for the line, phone numbers are cut in the middle and addresses at
                // the end.
                details.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else if (contact.getMatchKind() == 2) {
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_navigation));
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                details.setEllipsize(TextUtils.TruncateAt.END);
            }

            // unicodeWrap isolates each text's direction, so right-to-left names or numbers keep
            // their order inside the line.
            final BidiFormatter formatter = BidiFormatter.getInstance();
            // contact name as first line, phone number or address as second line
            final String nameText = formatter.unicodeWrap(contact.getContact().getDisplayLabel());
            final String detailsText = formatter.unicodeWrap(contact.getText());

            name.setText(nameText);
            details.setText(detailsText);

            // remember the contact entry for the click listener
            entryLayout.setTag(contact);
        }

        // Filled and empty entries share this listener; it ignores views whose tag is neither a
        // ContactEntry nor an Integer.
        entryLayout.setOnClickListener(clickListener);
        // actually add view
        contactsContainer.addView(entryLayout);
    }

    /**
     * Tests if the contacts or its contact entries have changed the last time they were loaded. The contacts get
     * reloaded in the process.
     * @return true if any of the contact entries changed
     */
    private boolean contactsChanged() {
        final List<ContactEntry> previousContacts = contacts;
        contacts = ContactsFetcher.getFavorites(getActivity(), slotCount);
        // Any size change counts as a change; otherwise entries are compared pairwise, null-aware,
        // stopping at the first difference.
        boolean changed = previousContacts == null || previousContacts.size() != contacts.size();

        if (!changed) {
            for (int i = 0; i < previousContacts.size() && !changed; i++) {
                if (previousContacts.get(i) == null) {
                    changed = contacts.get(i) != null;
                } else {
                    // Relies on ContactEntry.equals; [a, null] against [a, b] finds the change at
                    // index 1.
                    changed = !previousContacts.get(i).equals(contacts.get(i));
                }
            }
        }

        return changed;
    }

    /**
     * Applies a gray color filter and reduces the opacity to 50%
     */
    private void grayOut(final ImageView imageView) {
        // gray out picture
        final ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every color to gray.
        cm.setSaturation(0);
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

        final Drawable drawable = imageView.getDrawable();
        // Only avatars with a photo are filtered, so letter tiles keep their colors; alpha 127 of
        // 255 is about 50%.
        if (drawable != null && drawable instanceof InitialsAvatarDrawable
                && ((InitialsAvatarDrawable) drawable).hasPhoto()) {
            drawable.setColorFilter(filter);
            drawable.setAlpha(127);
        }
    }

    /**
     * Updates the navigation capability by querying the MySpinFacade. The result will be available in {@link
     * ContactsWidget#navigationEnabled}.
     */
    public void updateNavigationCapability() {
        // If the query throws, count stays Integer.MAX_VALUE, so navigation counts as disabled.
        int count = Integer.MAX_VALUE;
        try {
            count = MySpinFacade.getInstance().getNavigationCapability();
        } catch (ListenerException e) {
            Log.e("MySpin:Widget:Contacts", "Could not get navigation capability from MySpinSdk!", e);
        }
        // Only a capability value of 0 enables navigation.
        navigationEnabled = count == 0;
    }

    /**
     * Handles contact item click events.
     */
    private class ContactClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // ContactEntry tags come from filled entries, Integer tags from empty slots.
            if (v.getTag() != null && v.getTag() instanceof ContactEntry) {
                final ContactEntry contactEntry = (ContactEntry) v.getTag();
                switch (contactEntry.getMatchKind()) {
                    // Match kind 1 is a phone number; it is called with the display label as name,
                    // and the delegate shows a dialog instead when a call is active or there is no
                    // service.
                    case 1:
                        //start call
                        phoneDelegate.callNumber(contactEntry.getContact().getDisplayLabel(),
                                contactEntry.getText());
                        break;
                    // Kind 2 is an address; navigation starts only when it is enabled.
                    case 2:
                        //start navigation to address
                        openContactDetails(contactEntry);
                        break;
                    default:
                        break;
                }
            } else if (v.getTag() != null && v.getTag() instanceof Integer) {
                final Intent intent = new Intent("com.bosch.myspin.ACTION_CONTACTS");
                // The position tells the contacts app which favorite slot to fill.
                intent.putExtra("com.bosch.myspin.CONTACT_FAVORITE_POSITION_EXTRA", (Integer) v.getTag());
                startActivity(intent);
            }
        }

        private void openContactDetails(final ContactEntry contact) {
            if (navigationEnabled) {
                // Finds the address field whose string form equals the entry text and starts
                // navigation with its parts; the first match wins.
                for (final ContactField field : contact.getContact().getAddresses()) {
                    if (field != null && field.getAddress() != null &&
                            field.getAddress().toString().equals(contact.getText())) {
                        BaseActivity.startNavigation(field.getAddress().getPostcode(), field.getAddress().getCity(),
                                field.getAddress().getStreet(), null, null, field.getAddress().getCountry(),
                                field.getAddress().getRegion());
                        break;
                    }
                }
            }
        }
    }
}
