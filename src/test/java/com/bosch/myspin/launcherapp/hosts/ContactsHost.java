package com.bosch.myspin.launcherapp.hosts;

import android.Manifest;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the start's "contacts" host. Registers a contacts provider and grants the contacts
 * permission, as a phone with an address book would.
 */
public final class ContactsHost {

    private ContactsHost() {
    }

    /** Registers an empty contacts provider and grants READ_CONTACTS. */
    public static ContactsProvider register() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY).get();
    }

    /** Registers the provider holding five contacts. */
    public static ContactsProvider attach() {
        ContactsProvider provider = register();
        provider.addContact("Anna", "Berger", "+49 711 400 40 990", "anna.berger@example.com",
                "Robert-Bosch-Platz 1", "Gerlingen", "70839", "Germany");
        provider.addContact("Ben", "Chen", "+49 170 123 4567", "ben.chen@example.com", null, null, null, null);
        provider.addContact("Bettina", "Adler", "+49 89 555 0101", null, "Leopoldstrasse 12", "Munich", "80802",
                "Germany");
        provider.addContact("Carla", "Diaz", "+34 91 555 0199", "carla.diaz@example.com", null, null, null, null);
        provider.addContact("David", "Evans", null, "david.evans@example.com", "1 High Street", "Oxford", "OX1 4AA",
                "United Kingdom");
        return provider;
    }
}
