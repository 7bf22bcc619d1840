/*
 * Fakes the contacts provider on top of TableProvider. schema() supplies the tables and route()
 * turns a request path into a table plus an optional selection with its arguments. addContact
 * fills both tables through insert. Every data row repeats its contact's display names, so a data
 * query alone gives a phone, e-mail or address together with the name it belongs to.
 */
package com.bosch.myspin.launcherapp.hosts;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.List;

/**
 * Test helper: Android's contacts provider (authority com.android.contacts) as the apps read it:
 * contacts with their display names (also filtered by a typed text) and the data rows (names,
 * phones, e-mails, postal addresses). No contact has a photo.
 */
public class ContactsProvider extends TableProvider {

    /**
     * Follows the generic data1 to data10 columns of ContactsContract.Data; addData fills only
     * data1 to data4, data7, data9 and data10, so data5, data6 and data8 stay null.
     */
    private static final String DATA_COLUMNS = "contact_id INTEGER, mimetype TEXT, display_name TEXT,"
            + " display_name_alt TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT,"
            + " data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT";

    @Override
    String[] schema() {
        return new String[]{
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, display_name_alt TEXT,"
                        + " has_phone_number INTEGER)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY, " + DATA_COLUMNS + ")"};
    }

    @Override
    Route route(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && path.get(0).equals("contacts")) {
            return new Route("contacts", null);
        }
        if (path.size() == 3 && path.get(0).equals("contacts") && path.get(1).equals("filter")) {
            // a name matches when one of its words starts with the text
            String text = path.get(2);
            // Because of the two patterns, text "Ch" matches "Ben Chen" through "% Ch%" and a name
            // starting "Ch" through "Ch%", but not "Rich"; SQLite's LIKE also ignores ASCII case.
            return new Route("contacts", "display_name LIKE ? OR display_name LIKE ?", text + "%", "% " + text + "%");
        }
        if (path.size() == 1 && path.get(0).equals("data")) {
            return new Route("data", null);
        }
        if (path.size() == 2 && path.get(0).equals("data")) {
            // Maps the phones, emails and postals paths to their MIME types; any other second
            // segment leaves type null, so the path gets no route.
            String type = path.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE
                    : path.get(1).equals("emails") ? Email.CONTENT_ITEM_TYPE
                    : path.get(1).equals("postals") ? StructuredPostal.CONTENT_ITEM_TYPE : null;
            return type == null ? null : new Route("data", "mimetype = ?", type);
        }
        return null;
    }

    /**
     * Adds a contact with its name row, and a phone, e-mail and address row for each one given.
     *
     * @return the contact id
     */
    public int addContact(String given, String family, String phone, String email, String street, String city,
            String postcode, String country) {
        // For "Anna", "Berger" this gives "Anna Berger" and the alternative form "Berger, Anna".
        String name = given + " " + family;
        String alt = family + ", " + given;
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("display_name_alt", alt);
        contact.put("has_phone_number", phone == null ? 0 : 1);
        Uri uri = insert(ContactsContract.Contacts.CONTENT_URI, contact);
        // The new contact id is parsed from the last segment of the URI that insert returns, so
        // that segment has to be numeric.
        int id = Integer.parseInt(uri.getLastPathSegment());

        // In the name row, data1 holds the full name, data2 the given name and data3 the family
        // name.
        addData(id, name, alt, StructuredName.CONTENT_ITEM_TYPE, name, given, family, null, null, null, null);
        if (phone != null) {
            // data2 is the type column; every phone is stored as mobile and every e-mail as work.
            addData(id, name, alt, Phone.CONTENT_ITEM_TYPE, phone, String.valueOf(Phone.TYPE_MOBILE), null, null, null,
                    null, null);
        }
        if (email != null) {
            addData(id, name, alt, Email.CONTENT_ITEM_TYPE, email, String.valueOf(Email.TYPE_WORK), null, null, null,
                    null, null);
        }
        if (street != null) {
            // data1 holds a formatted address such as "Robert-Bosch-Platz 1, 70839 Gerlingen",
            // while data4, data7, data9 and data10 hold street, city, postcode and country.
            addData(id, name, alt, StructuredPostal.CONTENT_ITEM_TYPE, street + ", " + postcode + " " + city,
                    String.valueOf(StructuredPostal.TYPE_HOME), null, street, city, postcode, country);
        }
        return id;
    }

    private void addData(int contactId, String name, String alt, String mimeType, String data1, String data2,
            String data3, String data4, String data7, String data9, String data10) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("mimetype", mimeType);
        values.put("display_name", name);
        values.put("display_name_alt", alt);
        values.put("data1", data1);
        values.put("data2", data2);
        values.put("data3", data3);
        values.put("data4", data4);
        values.put("data7", data7);
        values.put("data9", data9);
        values.put("data10", data10);
        insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
