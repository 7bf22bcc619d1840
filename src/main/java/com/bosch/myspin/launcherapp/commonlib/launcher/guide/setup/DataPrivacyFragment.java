package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.view.View;

import unnamed.ConfigurationManager;
import unnamed.FeatureSetConfiguration;
import unnamed.WebContentResolver;

/**
 * Fragment of the initial setup that shows the data privacy information and which the user can confirm.
 */
public final class DataPrivacyFragment extends InitialSetupWebFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rebuilt on every attach, so the resolver is bound to the activity the fragment is
        // currently attached to.
        this.contentNameBuilder = new WebContentResolver(getActivity(), R.raw.data_privacy, "dataPrivacy_row_en");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acceptBox.setText(getString(R.string.data_privacy_accept));
        updateVisibility();
        // In right-to-left layouts the whole view is mirrored by rotating it 180 degrees around
        // its vertical axis.
        if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            view.setRotationY(180);
        }
    }

    /**
     * @return The message shown when the content is not found.
     */
    @Override
    protected String getRegion() {
        return "Data Privacy information not found.";
    }

    @Override
    protected String getContentFolder() {
        return "privacy_setup";
    }

    /**
     * Shows the confirmation checkbox only if the feature set enables it for the selected region
     * and loads the content for that region.
     */
    public void updateVisibility() {
        if (ConfigurationManager.get(getContext(), FeatureSetConfiguration.class)
                .isFeatureEnabledInRegion(callback.getRegion())) {
            acceptBox.setVisibility(View.VISIBLE);
            // A shown box is unchecked on every update, so changing the region requires a fresh
            // confirmation.
            acceptBox.setChecked(false);
        } else {
            // A hidden box keeps its check state, so isAccepted still reports whatever it was
            // before.
            acceptBox.setVisibility(View.GONE);
        }
        loadContent(callback.getRegion());
    }

    /**
     * @return True if the data privacy statement was confirmed, False otherwise.
     */
    public boolean isAccepted() {
        // False before the view is created, when acceptBox is still null.
        return acceptBox != null && acceptBox.isChecked();
    }

    /**
     * Accepts the data privacy.
     */
    public void accept() {
        // Does nothing before the view is created.
        if (acceptBox != null) {
            acceptBox.setChecked(true);
        }
    }

}
