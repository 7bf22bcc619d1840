package com.bosch.myspin.launcherapp.virtualapps.contacts;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import unnamed.BaseActivity;

/**
 * Contacts app entry activity. This activity is responsible to display corresponding contacts
 * fragment, have the corresponding call state listener and do the real call.
 */
public class ContactsMainActivity extends BaseActivity implements
        ContactsFragmentActionCallback, FragmentManager.OnBackStackChangedListener {

    /** Delegate for observing call states. */
    private PhoneCallDelegate contactsObserver;
    /** True once the current intent has been applied by onResume. */
    private boolean intentHandled = false;
    /** Names of items in back-stack. */
    private static ArrayList<String> backStackNames = new ArrayList<>();
    /** If true restore the fragment manager state with stored backStackNames data. */
    private static boolean restoreBackStack = false;

    /**
     * Lifecycle entry. The back stack listener is registered before any fragment is shown, so an
     * empty back stack always leads back to the contact list. Without READ_CONTACTS no observer is
     * created and only the unavailable layout is set, which is why later steps check stateFlag
     * before using contactsObserver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFragmentManager().addOnBackStackChangedListener(this);

        if (stateFlag) {
            // use layout for main content view and create the observer
            contactsObserver = new PhoneCallDelegate(this);
            setContentView(R.layout.contacts_main);

            // reset the stored fragment states on first launch
            if (recordFirstLaunch()) {
                resetState();
            }

            // show the first fragment
            showContactsList();
        } else {
            // use no content available layout for main content view
            setContentView(R.layout.contacts_unavailable);
        }
    }

    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        // Losing the connection drops the recorded back stack and every fragment's static scroll,
        // selection and pending ids, so the next start begins at the contact list. The reset
        // happens before the base class handles the change.
        if (!isConnected) {
            resetState();
        }
        super.onConnectionStateChanged(isConnected);
    }

    /**
     * Clears the static state that outlives activity instances. backStackNames gets a new list
     * rather than being cleared.
     */
    private void resetState() {
        backStackNames = new ArrayList<>();
        ContactsListFragment.resetState();
        ContactDetailFragment.resetState();
        FavoritesFragment.resetState();
        FavoriteSelectFragment.resetState();
        FavoriteDetailFragment.resetState();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stateFlag) {
            contactsObserver.startListening();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume, which reads getIntent(), acts on the latest
        // action and not on the one that first launched the activity.
        setIntent(intent);
        intentHandled = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Chooses the screen from the intent action. Any other action either opens favorite
        // selection for a non-negative position extra, with the favorites list below it so back
        // returns there, or rebuilds the back stack once from the names saved in onPause.
        if (stateFlag && !intentHandled) {
            intentHandled = true;
            if (getIntent().getAction().equals("com.bosch.myspin.ACTION_CONTACTS_LIST")) {
                showContactsList();
            } else if (getIntent().getAction().equals("com.bosch.myspin.ACTION_CONTACTS_FAVORITE")) {
                showFragment(new FavoritesFragment());
            } else {
                // open the favorite selection for the given favorite position
                int position = getIntent().getIntExtra("com.bosch.myspin.CONTACT_FAVORITE_POSITION_EXTRA", -1);
                if (position >= 0) {
                    showFragment(new FavoritesFragment());
                    showFragment(FavoriteSelectFragment.newInstance(position));
                } else if (restoreBackStack) {
                    // Cleared first so the rebuild runs only once after each onDestroy.
                    restoreBackStack = false;

                    for (String stackName : backStackNames) {
                        // Rebuilt fragments take their content from their own static fields, which
                        // survive the activity, not from the new instances.
                        ContactsBaseFragment fragment = null;
                        switch (stackName) {
                            // The contact list is already on the stack from onCreate, so it is not
                            // added again.
                            case "CONTACT_LIST":
                                break;
                            case "CONTACT_DETAIL":
                                fragment = new ContactDetailFragment();
                                break;
                            case "CONTACT_FAVORITES":
                                fragment = new FavoritesFragment();
                                break;
                            case "CONTACT_FAVORITE_SELECT":
                                fragment = new FavoriteSelectFragment();
                                break;
                            case "CONTACT_FAVORITE_DETAIL":
                                fragment = new FavoriteDetailFragment();
                                break;
                            default:
                                break;
                        }

                        if (fragment != null) {
                            showFragment(fragment);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Records back stack names bottom to top while the fragment manager still holds them;
        // onResume replays this list after the activity is recreated.
        FragmentManager fragmentManager = getFragmentManager();
        backStackNames.clear();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            String name = fragmentManager.getBackStackEntryAt(i).getName();
            backStackNames.add(name);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (stateFlag) {
            contactsObserver.stopListening();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getFragmentManager().removeOnBackStackChangedListener(this);

        // Lets the next onResume rebuild the back stack from backStackNames.
        restoreBackStack = true;
    }

    @Override
    public void initViews() {
        // check the contacts permission.
        int appPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        // stateFlag is true only when READ_CONTACTS is granted; it decides between the contacts
        // layout and the unavailable layout.
        stateFlag = appPermissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showFragment(ContactsBaseFragment fragment) {
        if (fragment != null) {
            replaceFragment(fragment, fragment.getFragmentTag());
        }
    }

    /**
     * Add the fragment to back stack, and replace current fragment with it.
     * @param fragment Fragment to add/replace
     * @param tag Tag and back stack name of the fragment
     */
    public void replaceFragment(ContactsBaseFragment fragment, String tag) {
        if (fragment != null) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The tag is also the back stack name; onPause, onResume and onBackRequested all match
            // on these names.
            transaction.replace(R.id.fragment_container, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
            // Runs the transaction now, so the back stack count and findFragmentByTag reflect it
            // before the caller goes on, e.g. when onResume shows two fragments in a row.
            manager.executePendingTransactions();
        }
    }

    /**
     * Show the first fragment (Contact list). All contact entries are removed from the back
     * stack first, an existing contact list fragment is reused.
     */
    private void showContactsList() {
        FragmentManager manager = getFragmentManager();
        Fragment fragment = null;

        // Each name is popped inclusively, together with every entry above it, so none of the
        // contact entries remain afterwards. The existing list fragment is looked up first so it
        // can be added again instead of recreated.
        if (manager.getBackStackEntryCount() > 0) {
            fragment = manager.findFragmentByTag("CONTACT_LIST");
            // The stack runs empty here; onBackStackChanged must not show the list from inside
            // these pops (the fragment manager refuses the nested executePendingTransactions).
            manager.removeOnBackStackChangedListener(this);
            // remove all contact entries from the back stack
            manager.popBackStackImmediate("CONTACT_LIST", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStackImmediate("CONTACT_DETAIL", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStackImmediate("CONTACT_FAVORITES", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStackImmediate("CONTACT_FAVORITE_SELECT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.popBackStackImmediate("CONTACT_FAVORITE_DETAIL", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.addOnBackStackChangedListener(this);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        // instanceof is also false for null, when nothing was found or the stack was empty.
        if (!(fragment instanceof ContactsListFragment)) {
            fragment = new ContactsListFragment();
        }
        transaction.replace(R.id.fragment_container, fragment, "CONTACT_LIST");
        transaction.addToBackStack("CONTACT_LIST");
        transaction.commit();
        manager.executePendingTransactions();
    }

    @Override
    public void onBackRequested() {
        FragmentManager manager = getFragmentManager();
        // popBackStack only schedules the pop, so the count read next still includes the entry
        // being removed, and the tag names that entry. Its static state is reset from a later main
        // thread message, after the pop and the fragment's onPause that saves scroll state.
        manager.popBackStack();

        // reset the state of the top back stack entry
        int index = manager.getBackStackEntryCount();
        if (index > 0) {
            final String tag = manager.getBackStackEntryAt(index - 1).getName();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    switch (tag) {
                        case "CONTACT_LIST":
                            ContactsListFragment.resetState();
                            break;
                        case "CONTACT_DETAIL":
                            ContactDetailFragment.resetState();
                            break;
                        case "CONTACT_FAVORITES":
                            FavoritesFragment.resetState();
                            break;
                        case "CONTACT_FAVORITE_SELECT":
                            FavoriteSelectFragment.resetState();
                            break;
                        case "CONTACT_FAVORITE_DETAIL":
                            FavoriteDetailFragment.resetState();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onContactSelected(String name, String phoneNumber) {
        contactsObserver.callNumber(name, phoneNumber);
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager manager = getFragmentManager();
        // Keeps the container from staying empty: when the last entry is popped, the contact list
        // is shown again.
        if (manager.getBackStackEntryCount() == 0) {
            // show the contact list again when the back stack is empty
            showContactsList();
        }
    }
}
