/*
 * Reads address-book contacts from the Android contacts provider and keeps the favorites as JSON
 * strings in the preferences. fetchContacts queries the contacts table for a list adapter.
 * loadContactsById queries the data table for chosen ids and builds Contact objects row by row
 * through addData. Each favorite-changing method reads the stored list, sorts it by position,
 * changes it and writes the whole list back. loadFavorites joins the stored entries with their
 * loaded contacts and drops entries whose contact is gone. The name-order preference selects the
 * label column in both queries.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bosch.myspin.common.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the contacts of the address book and keeps the favorites (in the preferences, each as
 * position, contact id and the chosen phone number or address text).
 */
public final class ContactsFetcher {

    private static final String TAG = "MySpin:ContactsFetcher";

    /**
     * addData and loadContactsById read columns by index: 0 contact id, 1 MIME type, 2 display
     * name, 3 alternative name, 4 DATA1, 5 DATA2, 6 DATA3, 7 DATA4, 8 DATA7, 9 DATA8, 10 DATA9, 11
     * DATA10. Reordering this array breaks those indices.
     */
    private static final String[] DATA_PROJECTION = {
            Data.CONTACT_ID, Data.MIMETYPE, Data.DISPLAY_NAME, Data.DISPLAY_NAME_ALTERNATIVE,
            Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10};

    private ContactsFetcher() {
    }

    /**
     * Creates the adapter of the contact list, sorted by the name the settings select.
     *
     * @param filter text the names must match, or null for all contacts
     * @param autoRequery whether the adapter follows changes of the address book
     */
    public static ContactCursorAdapter fetchContacts(Context context, CharSequence filter, boolean autoRequery) {
        // True selects DISPLAY_NAME; false selects DISPLAY_NAME_ALTERNATIVE as both the label and
        // the sort key.
        boolean byGivenName = PrefManager.getInstance(context).isContactsSortingByGivenName();
        String labelColumn = byGivenName ? ContactsContract.Contacts.DISPLAY_NAME
                : ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE;
        // The chosen name column appears twice: once at index 1 as the label and once at its own
        // place among both name columns.
        String[] projection = {ContactsContract.Contacts._ID, labelColumn,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE};
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // Only non-empty filter text switches to the filter URI, with the text URI-encoded; null
        // or "" lists all contacts.
        if (!TextUtils.isEmpty(filter)) {
            uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(filter.toString()));
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, labelColumn + " ASC");
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not read the contacts", e);
        }
        // A null cursor, or a failed query, becomes an empty MatrixCursor with the same columns,
        // so the adapter always gets a cursor.
        if (cursor == null) {
            android.database.MatrixCursor empty = new android.database.MatrixCursor(projection);
            cursor = empty;
        }
        return new ContactSectionIndexer(context, cursor, autoRequery);
    }

    /**
     * Loads the contacts with the given ids; an id without contact maps to null.
     */
    public static SparseArray<Contact> loadContactsById(int[] contactIds, Context context) {
        SparseArray<Contact> result = new SparseArray<>();
        // With no ids there is nothing to query, and the result is empty.
        if (contactIds == null || contactIds.length == 0) {
            return result;
        }
        // Every requested id is first entered with null, so ids that get no rows stay present in
        // the result and map to null.
        for (int id : contactIds) {
            result.put(id, null);
        }
        boolean byGivenName = PrefManager.getInstance(context).isContactsSortingByGivenName();

        String[] mimeTypes = {StructuredName.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE,
                Phone.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE};
        // Arguments follow the placeholder order: the ids first, then the five MIME types. For ids
        // {7, 9} the values are "7", "9" and then the types, and the selection reads "contact_id
        // IN (?,?) AND mimetype IN (?,?,?,?,?)".
        String[] args = new String[contactIds.length + mimeTypes.length];
        for (int i = 0; i < contactIds.length; i++) {
            args[i] = String.valueOf(contactIds[i]);
        }
        System.arraycopy(mimeTypes, 0, args, contactIds.length, mimeTypes.length);
        String selection = Data.CONTACT_ID + " IN (" + placeholders(contactIds.length) + ") AND "
                + Data.MIMETYPE + " IN (" + placeholders(mimeTypes.length) + ")";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Data.CONTENT_URI, DATA_PROJECTION, selection, args, null);
            // Each row is one data item; with no sort order a contact's rows can come in any
            // order, so the first row seen creates the Contact.
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                Contact contact = result.get(id);
                if (contact == null) {
                    contact = new Contact(id);
                    // The label is taken from the first row, from column 2 or 3 depending on the
                    // name-order preference.
                    contact.setDisplayLabel(cursor.getString(byGivenName ? 2 : 3));
                    result.put(id, contact);
                }
                addData(contact, cursor);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not read the contact data", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Maps one data row onto the contact by MIME type. StructuredName DATA2 and DATA3 are the
     * given and family names. For organization, phone and email rows DATA1 holds the company,
     * number or address. Rows of other types are ignored.
     */
    private static void addData(Contact contact, Cursor cursor) {
        String mimeType = cursor.getString(1);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.setName(cursor.getString(5), cursor.getString(6));
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.setOrganization(cursor.getString(4));
        } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            // Empty phone numbers and emails are skipped.
            if (!TextUtils.isEmpty(cursor.getString(4))) {
                contact.getPhones().add(ContactField.phone(cursor.getString(4)));
            }
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            if (!TextUtils.isEmpty(cursor.getString(4))) {
                contact.getEmails().add(ContactField.email(cursor.getString(4)));
            }
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            // DATA1 formatted address, DATA4 street, DATA7 city, DATA8 region, DATA9 postcode, DATA10 country
            PostalAddress address = new PostalAddress(cursor.getString(4), cursor.getString(7), cursor.getString(8),
                    cursor.getString(10), cursor.getString(9), cursor.getString(11));
            // An address is kept only when its text form is non-empty.
            if (!TextUtils.isEmpty(address.toString())) {
                contact.getAddresses().add(ContactField.address(address));
            }
        }
    }

    private static String placeholders(int count) {
        // Builds count question marks separated by commas, e.g. count 3 gives 5 chars "?,?,?".
        // count must be at least 1, which both callers ensure.
        char[] marks = new char[count * 2 - 1];
        Arrays.fill(marks, ',');
        for (int i = 0; i < marks.length; i += 2) {
            marks[i] = '?';
        }
        return new String(marks);
    }

    /**
     * @return the favorites list adapter: the favorites in their order, followed by a null entry for
     * the "add favorite" footer
     */
    public static FavoritesAdapter createFavoritesAdapter(Context context) {
        List<ContactEntry> entries = loadFavorites(context);
        // The trailing null marks the footer row, so the adapter has to accept a null entry.
        entries.add(null);
        return new FavoritesAdapter(context, entries);
    }

    /**
     * @return the favorites of the first slots: entry i is the favorite at position i, or null
     */
    public static List<ContactEntry> getFavorites(Context context, int slots) {
        // Starts with slots nulls. Favorites at positions outside 0..slots-1 are ignored, and a
        // later favorite with the same position overwrites an earlier one. For example, slots 3
        // with favorites at 0 and 2 gives [e0, null, e2].
        List<ContactEntry> result = new ArrayList<>(Collections.<ContactEntry>nCopies(slots, null));
        for (ContactEntry entry : loadFavorites(context)) {
            if (entry.getPosition() >= 0 && entry.getPosition() < slots) {
                result.set(entry.getPosition(), entry);
            }
        }
        return result;
    }

    /**
     * Stores a favorite at its position, replacing the favorite there.
     */
    public static void saveFavorite(Context context, ContactEntry entry) {
        List<ContactEntry> entries = readStored(context);
        // Walks backwards so removing an element does not skip the next one; every stored favorite
        // with this position is removed.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getPosition() == entry.getPosition()) {
                entries.remove(i);
            }
        }
        // A negative position means append: the entry is changed to take the count of remaining
        // favorites, e.g. three stored gives position 3.
        if (entry.getPosition() < 0) {
            entry.setPosition(entries.size());
        }
        // Appended unsorted; readStored sorts by position on the next read.
        entries.add(entry);
        store(context, entries);
    }

    /**
     * Removes the favorite at the position of the entry; the favorites after it move up.
     */
    public static void removeFavorite(Context context, ContactEntry entry) {
        List<ContactEntry> entries = readStored(context);
        List<ContactEntry> kept = new ArrayList<>();
        for (ContactEntry stored : entries) {
            // Stored favorites are matched only by position, not by contact or text.
            if (stored.getPosition() != entry.getPosition()) {
                kept.add(stored);
            }
        }
        // Renumbers the remaining favorites 0..n-1 in sorted order, e.g. positions 0, 1, 2 with 1
        // removed become 0 and 1.
        for (int i = 0; i < kept.size(); i++) {
            kept.get(i).setPosition(i);
        }
        store(context, kept);
    }

    /**
     * Favorites whose contact cannot be loaded are left out of the result but stay in the
     * preferences.
     */
    private static List<ContactEntry> loadFavorites(Context context) {
        List<ContactEntry> entries = readStored(context);
        // Skips the contacts query when nothing is stored.
        if (entries.isEmpty()) {
            return entries;
        }
        int[] ids = new int[entries.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = entries.get(i).getContactId();
        }
        SparseArray<Contact> contacts = loadContactsById(ids, context);
        List<ContactEntry> result = new ArrayList<>();
        for (ContactEntry entry : entries) {
            Contact contact = contacts.get(entry.getContactId());
            if (contact != null) {
                entry.setContact(contact);
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * @return the stored favorites, sorted by position
     */
    private static List<ContactEntry> readStored(Context context) {
        List<ContactEntry> entries = new ArrayList<>();
        // Each stored string is a JSON array [position, contactId, text], as written by store;
        // unreadable entries are skipped and disappear at the next store.
        for (String stored : PrefManager.getInstance(context).getSortedFavoritesOfContacts()) {
            try {
                JSONArray values = new JSONArray(stored);
                entries.add(new ContactEntry(values.getInt(0), values.getInt(1), values.getString(2)));
            } catch (JSONException e) {
                Log.w(TAG, "Dropping unreadable favorite " + stored, e);
            }
        }
        Collections.sort(entries, new Comparator<ContactEntry>() {
            @Override
            public int compare(ContactEntry first, ContactEntry second) {
                return first.getPosition() - second.getPosition();
            }
        });
        return entries;
    }

    /**
     * Rewrites the whole favorites list in the format readStored parses, replacing what was
     * stored.
     */
    private static void store(Context context, List<ContactEntry> entries) {
        List<String> values = new ArrayList<>();
        for (ContactEntry entry : entries) {
            JSONArray value = new JSONArray();
            value.put(entry.getPosition());
            value.put(entry.getContactId());
            value.put(entry.getText());
            values.add(value.toString());
        }
        PrefManager.getInstance(context).setSortedFavoritesOfContacts(values);
    }
}
