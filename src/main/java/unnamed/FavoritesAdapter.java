/*
 * Renders favorite contacts as rows with a name, detail text, kind icon, avatar and remove button,
 * and renders null items as a footer row. getItemViewType splits the two kinds and getView fills
 * them. isEnabled uses the same match kinds and the navigation flag to decide which rows can be
 * selected. The navigation flag is read once in the constructor. Clicking a row's remove button
 * removes that favorite through ContactsFetcher and from this adapter.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import android.support.v4.text.BidiFormatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;

import java.util.List;

/**
 * Adapter implementation for list view displaying favorite contacts
 */
public class FavoritesAdapter extends ArrayAdapter<ContactEntry> implements View.OnClickListener {

    /**
     * Flag indicating whether navigation functionality is currently available
     */
    private boolean navigationAvailable;

    /**
     * Element height
     */
    private float itemHeight;

    /**
     * Creates a new favorite contacts list adapter for the given data set
     *
     * @param context the context for this adapter
     * @param data the list of favorite contacts this adapter shall display
     */
    public FavoritesAdapter(Context context, List<ContactEntry> data) {
        super(context, R.layout.favorite_item, data);
        refreshNavigationState();
        // The row height is truncated to whole pixels, so 64.8 becomes 64. It is reused for both
        // row and photo sizes.
        itemHeight = (int)ExternalScreenHelper.getRowHeight();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View element = convertView;
        // Set when a non-null entry has a match kind other than 1 or 2, so the footer block below
        // also runs for that position.
        boolean unknownMatchKind = false;

        // Type 0 means a non-null entry. Because getViewTypeCount returns 2, convertView comes
        // from this type's recycle pool and already has the item layout.
        if (getItemViewType(position) == 0) {
            if (element == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                element = inflater.inflate(R.layout.favorite_item, parent, false);
            }
            ViewGroup.LayoutParams layoutParams = element.getLayoutParams();
            // The height is set on every bind because recycled views keep whatever was set before.
            layoutParams.height = (int) itemHeight;
            ContactEntry entry = getItem(position);
            TextView detailTextView = (TextView) element.findViewById(R.id.favorite_name);
            TextView detailTextView2 = (TextView) element.findViewById(R.id.favorite_detail);
            ImageView imageView = (ImageView) element.findViewById(R.id.contact_photo);
            ImageView detailImageView = (ImageView) element.findViewById(R.id.favorite_kind_icon);
            ImageView removeImageView = (ImageView) element.findViewById(R.id.favorite_remove);

            BidiFormatter formatter = BidiFormatter.getInstance();
            // unicodeWrap isolates each string's direction, so right-to-left names don't reorder
            // the text around them.
            String text1 = formatter.unicodeWrap(entry.getContact().getDisplayLabel());
            String text2 = formatter.unicodeWrap(entry.getText());
            detailTextView.setText(text1);
            detailTextView2.setText(text2);

            removeImageView.setOnClickListener(this);
            // The row position is stored on the button so onClick can find the entry. It is reset
            // on every bind because positions shift after removals.
            removeImageView.setTag(position);

            // Match kind 1 rows always use the enabled colours, whatever the navigation flag says.
            if (entry.getMatchKind() == 1) {
                element.setTag(1);
                detailImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_phone));
                detailImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.favorite_icon), PorterDuff.Mode.SRC_IN);
                detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                detailTextView2.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary));
                // ellipsize in the middle to keep the end of the text visible
                detailTextView2.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else if (entry.getMatchKind() == 2) {
                element.setTag(2);
                detailImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_address));
                // Match kind 2 rows are greyed out while navigation is unavailable, which matches
                // isEnabled disabling them in that case.
                if(navigationAvailable) {
                    detailImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.favorite_icon), PorterDuff.Mode.SRC_IN);
                    detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                    detailTextView2.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary));
                }
                else {
                    detailImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.favorite_icon_disabled), PorterDuff.Mode.SRC_IN);
                    detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
                    detailTextView2.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
                }

                // ellipsize at the end
                detailTextView2.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // entries of unknown kind are drawn as footer item
                unknownMatchKind = true;
            }

            // generate the photo on the fly
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.photo_background);
            int textColor = ContextCompat.getColor(getContext(), R.color.photo_text);
            int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.photo_text_size);

            Contact contact = entry.getContact();
            // The avatar is rebuilt on every bind from the contact's first name, last name and
            // loaded photo.
            Bitmap bitmap = contact.loadPhoto(getContext());
            Drawable drawable = new InitialsAvatarDrawable.Builder()
                    .setContact(contact.getFirstName(), contact.getLastName(), bitmap)
                    .setDefaultResId(R.drawable.default_contact_photo)
                    .setStyle(backgroundColor, textColor, textSize)
                    .build(getContext());
            imageView.setImageDrawable(drawable);
            // resize photo and its margin
            int photoSize = (int) (itemHeight * 0.9);
            int photoMargin = (int) (itemHeight * 0.05);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The photo is 90% of the row height with a 5% start margin. A 100 px row gives a 90
            // px photo and a 5 px margin.
            params.height = photoSize;
            params.width = photoSize;
            imageView.setMaxWidth(photoSize);
            params.setMarginStart(photoMargin);

            TypefaceHelper.applyPrimaryFont(getContext(), detailTextView, detailTextView2);
        }

        // Runs for null items and for entries of unknown match kind. For the latter, element is
        // already the item view, so no footer layout is inflated.
        if(getItemViewType(position) == 1 || unknownMatchKind) {
            if (element == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                element = inflater.inflate(R.layout.favorite_footer_item, parent, false);
            }
            // Tag -1 marks the footer row, next to tags 1 and 2 for the two entry kinds.
            element.setTag(-1);
            ViewGroup.LayoutParams layoutParams = element.getLayoutParams();
            layoutParams.height = (int) itemHeight;

            // render the footer view with icon and text
            TextView detailTextView = (TextView) element.findViewById(R.id.footer_text);
            detailTextView.setText(R.string.favorites_footer);
            TypefaceHelper.applyPrimaryFont(getContext(), detailTextView);

            ImageView detailImageView = (ImageView) element.findViewById(R.id.footer_icon);

            // The footer is greyed out once the adapter holds more than 100 items, the same limit
            // that disables it in isEnabled.
            if(isListLong()) {
                detailImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.footer_icon_disabled), PorterDuff.Mode.SRC_IN);
                detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
            }
            else {
                detailImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.footer_icon), PorterDuff.Mode.SRC_IN);
                detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
            }
        }

        return element;
    }

    private boolean isListLong() {
        // getCount includes footer items, so 100 entries plus one footer already count as long.
        return getCount() > 100;
    }

    @Override
    public boolean isEnabled(int position) {
        ContactEntry contactEntry = getItem(position);
        // A row is disabled when its kind is 2 and navigation is unavailable. Otherwise it is
        // enabled if it is a non-null entry whose kind isn't -1, or if the list isn't long. So a
        // null footer item is enabled with 50 items but disabled with 150, and a kind -1 entry is
        // disabled in a 150-item list.
        return !(contactEntry != null &&
                contactEntry.getMatchKind() == 2
                && !navigationAvailable)
                && (contactEntry != null && contactEntry.getMatchKind() != -1 || !isListLong());
    }

    @Override
    public int getItemViewType(int position) {
        // null items are drawn with the footer view type
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep item and footer layouts in separate recycle pools, so getView gets a
        // convertView of the matching layout for null and non-null items.
        return 2;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer)v.getTag();
        ContactEntry entry = getItem(pos);
        if (entry != null) {
            // The position is stored on the entry before removeFavorite receives it. remove then
            // drops the entry from the adapter, which by default notifies the list, so rows rebind
            // and get fresh position tags.
            entry.setPosition(pos);
            ContactsFetcher.removeFavorite(getContext(), entry);
            remove(entry);
        }
    }

    /**
     * Refreshes the internal navigation availability flag from the mySPIN SDK.
     */
    private void refreshNavigationState() {

        int retValue = Integer.MAX_VALUE;

        try {
            // A listener failure from the SDK is logged and otherwise ignored, so the adapter
            // still works with navigation treated as unavailable.
            retValue = MySpinFacade.getInstance().getNavigationCapability();
        } catch (ListenerException er) {
            Log.e("MySpin:C.Fav.Adap.", "Could not get navigation capability from MySpinSdk!", er);
        }

        // Available only when getNavigationCapability returns 0. A failed call leaves Integer.MAX_VALUE, which
        // means unavailable.
        navigationAvailable = retValue == 0 ? true : false;
    }


}
