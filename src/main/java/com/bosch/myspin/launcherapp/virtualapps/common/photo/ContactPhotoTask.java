/*
 * Loads a contact's given and family name and the contact photo off the main thread, then sets an
 * InitialsAvatarDrawable built from them on an ImageView. The constructor tags the view with the
 * contact id, and applyPhoto draws only if the tag still matches. This keeps a view that has been
 * rebound to another contact from being overwritten. doInBackground fills the name fields that
 * applyPhoto reads afterwards; the execute arguments are not read.
 */
package com.bosch.myspin.launcherapp.virtualapps.common.photo;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;


/** AsyncTask which loads the contact picture for the given Android contact ID. */
public class ContactPhotoTask extends AsyncTask<Integer, Void, Bitmap> {
    /**
     * The weak reference lets the view be collected while the task is still running.
     */
    private final WeakReference<ImageView> imageRef;
    private final Context context;
    private int contactId;
    private String firstName;
    private String lastName;

    public ContactPhotoTask(Context context, ImageView imageView, int contactId) {
        // The tag is set on the calling thread before the task runs; a later task for the same
        // view replaces it.
        imageView.setTag(contactId);
        this.imageRef = new WeakReference<ImageView>(imageView);
        this.context = context;
        this.contactId = contactId;
        this.firstName = "";
        this.lastName = "";
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        Bitmap photo = null;
        // A negative id skips both lookups, so the avatar gets empty names and no photo and falls
        // back to the default image.
        if (context != null && contactId >= 0) {
            // These are selection arguments, matching the mimetype and contact id placeholders in
            // that order.
            String[] projection = new String[]{StructuredName.CONTENT_ITEM_TYPE, String.valueOf(contactId),};
            Cursor names = context.getContentResolver().query(Data.CONTENT_URI, null, Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + " = ?", projection, null);
            if (names != null) {
                // If the contact has several structured-name rows, the last one read supplies the
                // names.
                while (names.moveToNext()) {
                    this.firstName = names.getString(names.getColumnIndex(StructuredName.GIVEN_NAME));
                    this.lastName = names.getString(names.getColumnIndex(StructuredName.FAMILY_NAME));
                }
                names.close();
            }

            Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
            // A null stream means the contact has no photo, so photo stays null.
            InputStream contactPhotoStream = Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
            if (contactPhotoStream != null) {
                try {
                    photo = BitmapFactory.decodeStream(contactPhotoStream);
                } finally {
                    try {
                        contactPhotoStream.close();
                    } catch (IOException ignored) {
                        // Nothing to do; the bitmap is already decoded or decoding failed.
                    }
                }
            }
        }
        return photo;
    }

    @Override
    protected void onPostExecute(Bitmap photo) {
        applyPhoto(photo);
    }

    protected void applyPhoto(Bitmap image) {
        ImageView imageView = imageRef.get();
        // The view may have been recycled for another contact in the meantime.
        if (imageView != null && contactId == (Integer) imageView.getTag()) {
            // These colors and the text size style the circle and initials; the default resource
            // is used when there is neither a photo nor usable initials.
            int background = ContextCompat.getColor(context, R.color.contact_avatar_background);
            int text = ContextCompat.getColor(context, R.color.contact_avatar_text);
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.contact_initials_text_size);
            imageView.setImageDrawable(new InitialsAvatarDrawable.Builder().setContact(firstName, lastName, image).setDefaultResId(R.drawable.contact_default_avatar).setStyle(background, text, textSize).build(context));
        }
    }
}
