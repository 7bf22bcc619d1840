package com.bosch.myspin.launcherapp.virtualapps.contacts;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

/**
 * Base class for contact fragments.
 * Holds handler to the callback, which is taken from the activity the fragment is attached to.
 */
public abstract class ContactsBaseFragment extends Fragment {
    /** The fragment action callback object. */
    protected ContactsFragmentActionCallback actionCallback;

    /**
     * Get the tag name of this fragment.
     * @return the tag name of the fragment
     */
    abstract String getFragmentTag();

    /**
     * If the activity does not implement the callback, actionCallback stays null and only an error
     * is logged; the fragments here rely on the host implementing it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ContactsFragmentActionCallback) {
            actionCallback = (ContactsFragmentActionCallback) activity;
        } else {
            Log.e("MS:ContactsBaseFragment", activity.toString() + " must implement ContactsFragmentActionCallback");
        }
    }
}
