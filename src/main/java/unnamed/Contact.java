/*
 * Holds one address-book contact: its id, display label, given and family name, organization and
 * three lists of phone, postal-address and email fields. ContactsFetcher fills it through the
 * package-private setters and by adding to the lists the getters return. The photo is not stored;
 * loadPhoto reads it from the contacts provider on each call, using the id.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A contact of the address book with its phone numbers, postal addresses and email addresses.
 */
public class Contact {

    /**
     * Row id in the contacts provider; loadPhoto appends it to the contacts content URI.
     */
    private final int id;
    private String displayLabel;
    private String firstName;
    private String lastName;
    private String organization;
    /**
     * The lists are final and the getters hand out these same instances, so anything added to a
     * returned list becomes part of the contact.
     */
    private final ArrayList<ContactField> phones = new ArrayList<>();
    private final ArrayList<ContactField> addresses = new ArrayList<>();
    private final ArrayList<ContactField> emails = new ArrayList<>();

    public Contact(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    void setName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getOrganization() {
        return organization;
    }

    void setOrganization(String organization) {
        this.organization = organization;
    }

    public ArrayList<ContactField> getPhones() {
        return phones;
    }

    public ArrayList<ContactField> getAddresses() {
        return addresses;
    }

    public ArrayList<ContactField> getEmails() {
        return emails;
    }

    /**
     * @return the photo of the contact, or null if it has none
     */
    public Bitmap loadPhoto(Context context) {
        // Builds the URI of this contact by appending the id to the contacts content URI.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        InputStream stream = null;
        try {
            stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
            // A null stream means the contact has no photo; decodeStream itself returns null if
            // the bytes cannot be decoded.
            return stream == null ? null : BitmapFactory.decodeStream(stream);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Closes only a stream that was opened; a failing close is ignored because the result
            // is already decided.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing to release
                }
            }
        }
    }
}
