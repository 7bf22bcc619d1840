package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import android.app.Activity;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bosch.myspin.launcherapp.commonlib.launcher.LocaleListFragment;

/**
 * Fragment of the initial setup that shows a region picker for the user to choose from.
 */
public final class AppPickerFragment extends LocaleListFragment {

    private InitialSetupCallback callback;

    @Override
    public void onResume() {
        super.onResume();
        // Preselects the stored region when it is in the list; a negative index leaves the region
        // unchanged.
        int toSelect = indexOfLocale(callback.getRegion());
        if (toSelect >= 0) {
            // Passing null parent and view works because onItemClick only uses the position.
            onItemClick(null, null, toSelect, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            view.setRotationY(180);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the activity does not implement InitialSetupCallback, so callback is never
        // null after attach.
        if (!(activity instanceof InitialSetupCallback)) {
            throw new RuntimeException("The calling activity of this fragment must be an InitialSetupCallback");
        }
        callback = (InitialSetupCallback) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocaleEntry entry = this.adapter.getItem(position);
        String region = callback.getRegion();
        // The region is stored as the list gives it (the cloud's lower-case code). setRegion is
        // skipped only when the stored value equals the entry's code exactly.
        if (region == null || !region.equals(entry.getCountryCode())) {
            callback.setRegion(entry.getCountryCode());
        }
    }
}
