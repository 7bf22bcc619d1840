/*
 * Binds each contact cursor row to a list item showing the contact's name and an avatar built from
 * its photo and name parts, and forces each item to one row height from the external screen
 * helper. Columns are read by position: 0 contact id, 1 display label, 2 name, 3 last name, so the
 * cursor must use that order. getView lets the base adapter create and bind the row, then
 * overrides its height.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import android.support.v4.text.BidiFormatter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.virtualapps.common.photo.InitialsAvatarDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * This adapter takes care of conjuring the UI elements required to present a list containing a thumbnail and name.
 */
public abstract class ContactCursorAdapter extends ResourceCursorAdapter {

    /**
     * The context passed at creation.
     */
    private Context appContext;

    /**
     * Element height
     */
    private float itemHeight;

    ContactCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, layout, c, autoRequery);
        appContext = context;
        // The row height is truncated to whole pixels before being kept as a float, so 72.6
        // becomes 72.
        itemHeight = (int)ExternalScreenHelper.getRowHeight();
    }

    /**
     * Displays the thumbnail and name of the contact at the current cursor position
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // get the extra info from columns
        int contactId = cursor.getInt(0);
        String displayLabel = cursor.getString(1);
        String nameLabel = cursor.getString(2);
        String lastNameLabel = cursor.getString(3);

        // Only when all three labels are null or empty is the contact loaded by its id. A single
        // id is passed, and only the first entry of the result is used.
        if ((displayLabel == null || displayLabel.isEmpty())
                && (nameLabel == null || nameLabel.isEmpty())
                && (lastNameLabel == null || lastNameLabel.isEmpty())) {
            int[] contactIDs = new int[1];
            contactIDs[0] = contactId;
            SparseArray<Contact> contacts = ContactsFetcher.loadContactsById(contactIDs, context);
            Contact contactDetail = contacts.valueAt(0);
            if (contactDetail != null) {
                displayLabel = contactDetail.getDisplayLabel();
                // nameLabel also takes the display label, so the avatar gets the display label and
                // the last name.
                nameLabel = contactDetail.getDisplayLabel();
                lastNameLabel = contactDetail.getLastName();
            } else {
                // Without a loaded contact all three labels become empty strings, so unicodeWrap
                // and the avatar builder get non-null text.
                displayLabel = nameLabel = lastNameLabel = "";
            }

        }

        // get the views
        TextView contactDetailTextView = (TextView) view.findViewById(R.id.contact_name);
        contactDetailTextView.setText(BidiFormatter.getInstance().unicodeWrap(displayLabel));
        ImageView contactImageView = (ImageView) view.findViewById(R.id.contact_photo);


        Uri baseUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // The photo is looked up through the contact's content URI, using the context kept at
        // construction.
        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(appContext.getContentResolver(),
                baseUri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // nothing more to release
                }
            }
        }

        int backgroundColor = ContextCompat.getColor(context, R.color.photo_background);
        int textColor = ContextCompat.getColor(context, R.color.photo_text);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.photo_text_size);

        Drawable drawable = new InitialsAvatarDrawable.Builder()
                .setContact(nameLabel, lastNameLabel, bitmap)
                .setDefaultResId(R.drawable.default_contact_photo)
                .setStyle(backgroundColor, textColor, textSize)
                .build(context);
        contactImageView.setImageDrawable(drawable);

        // resize photo and its margin
        int photoSize = (int) (itemHeight * 0.9);
        int photoMargin = (int) (itemHeight * 0.05);
        // The photo takes 90% of the row height, with a 5% start margin. A 100 px row gives a 90
        // px square photo and a 5 px margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contactImageView.getLayoutParams();
        params.height = photoSize;
        params.width = photoSize;
        contactImageView.setMaxWidth(photoSize);
        params.setMarginStart(photoMargin);

        TypefaceHelper.applyPrimaryFont(context, contactDetailTextView);
        // remember the contact id of this item
        view.setTag(contactId);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // super.getView moves the cursor and calls newView or bindView, so the height set
        // afterwards replaces whatever the layout gave. Both methods are final, so subclasses
        // cannot skip this sizing.
        View view = super.getView(position, convertView, parent);
        // adjust the height of the item to the row height
        view.getLayoutParams().height = (int) itemHeight;
        return view;
    }
}
