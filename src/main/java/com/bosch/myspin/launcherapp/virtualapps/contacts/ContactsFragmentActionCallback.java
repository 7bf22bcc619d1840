package com.bosch.myspin.launcherapp.virtualapps.contacts;

/**
 * Call back interface after some actions user perform on certain fragment.
 */
public interface ContactsFragmentActionCallback {
    /**
     * Show specific fragment as whole screen content.
     * @param fragment the fragment which is desired to display
     */
    void showFragment(ContactsBaseFragment fragment);

    /**
     * Item(contact) is selected, Show calling window.
     * @param name The contact name
     * @param phoneNumber The contact phone number
     */
    void onContactSelected(String name, String phoneNumber);

    /** Back request occurred. */
    void onBackRequested();
}
