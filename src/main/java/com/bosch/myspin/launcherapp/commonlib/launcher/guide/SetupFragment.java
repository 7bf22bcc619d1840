/*
 * Base for setup guide pages, providing finishSetup. It marks the quick start guide as finished
 * and closes the hosting activity, first launching a follow-up intent from the activity's extras
 * if there is one.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedActivity;

public abstract class SetupFragment extends Fragment {

    protected void finishSetup() {
        // Without an activity, an intent or extras, nothing happens, and the finished flag is not
        // set either.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {

            PrefManager.getInstance(getActivity()).setFinishedQuickStartGuide(true);

            boolean isFired = false;

            Parcelable nextIntent = getActivity().getIntent().getExtras().getParcelable("com.bosch.myspin.INTENT_EXTRA_INTENT_TO_START_AFTER_SETUP");
            if (nextIntent != null && nextIntent instanceof Intent) {
                // Only the launcher's own activities are started after the setup
                if (DisconnectedMySpinServiceControlActivity.class.getName().equals(((Intent) nextIntent).getComponent().getClassName()) ||
                    ConnectedActivity.class.getName().equals(((Intent) nextIntent).getComponent().getClassName())) {
                    startActivity((Intent) nextIntent);
                    getActivity().finish();
                    // Stops the finish call below from running a second time; a missing,
                    // non-Intent or foreign target only finishes the activity.
                    isFired = true;
                }
            }
            if (!isFired) {
                getActivity().finish();
            }
        }
    }
}
