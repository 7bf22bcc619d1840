package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.view.View;
import android.widget.CompoundButton;

import unnamed.WebContentResolver;

/**
 * Fragment of the initial setup that shows the EULA that the user can accept.
 */
public final class EulaFragment extends InitialSetupWebFragment implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rebuilt on every attach, so the resolver is bound to the current activity.
        this.contentNameBuilder = new WebContentResolver(getActivity(), R.raw.eula, "eula_row_en_us");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acceptBox.setText(getString(R.string.eula_accept));
        // From here on, every check change is forwarded to the callback.
        acceptBox.setOnCheckedChangeListener(this);
        if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            view.setRotationY(180);
        }
    }

    /**
     * @return The message shown when the content is not found.
     */
    @Override
    protected String getRegion() {
        return "EULA not found.";
    }

    @Override
    protected String getContentFolder() {
        return "eula";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the accept box drives the terms flag; other buttons are ignored.
        if (buttonView.equals(acceptBox)) {
            this.callback.setTermsAccepted(isChecked);
        }
    }

    /**
     * Resets the checkbox and the scroll state in order to start form the top of the document.
     */
    public void resetState() {
        loadContent(callback.getRegion());
        // The listener is detached while unchecking, so this reset does not report false to the
        // callback, and the callback keeps its previous accepted value.
        acceptBox.setOnCheckedChangeListener(null);
        acceptBox.setChecked(false);
        acceptBox.setOnCheckedChangeListener(this);
        // Scrolls back to the top so the document is read again from the start.
        webView.setScrollY(0);
    }

}
