package com.bosch.myspin.launcherapp.virtualapps.calendar;

import android.app.Activity;
import android.util.Log;

import unnamed.BaseFragment;

/**
 * Base class for calendar fragments which sets a {@link CalendarFragmentActionCallback} instance
 * if implemented by the enclosing activity.
 */
abstract class BaseCalendarFragment extends BaseFragment {

    /**
     * Class name for debug logging
     */
    protected final static String TAG = "MySpin:Cal.BaseFrag.";

    /**
     * Callback for fragment action events
     */
    protected CalendarFragmentActionCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Otherwise callback stays null and the failure is only logged, so every use of callback
        // needs a null check.
        if(activity instanceof CalendarFragmentActionCallback) {
            callback = (CalendarFragmentActionCallback) activity;
        } else {
            Log.e(TAG, activity.toString() + " must implement CalendarFragmentActionCallback");
        }
    }
}
