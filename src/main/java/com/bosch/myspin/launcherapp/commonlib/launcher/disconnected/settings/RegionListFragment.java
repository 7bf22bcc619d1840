/*
 * A region list for settings that adds a gradient background and a header titled for region
 * choice. On resume it records the index of the current region. A click on any other row opens
 * ModalRegionChangeActivity in EULA-only mode for that row's country code. The result returns
 * under request code 1567 to the parent fragment when there is one, otherwise to the activity.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bosch.myspin.launcherapp.commonlib.launcher.LocaleListFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import unnamed.R;

/**
 * Modified LocaleListFragment to allow choosing another region.
 * Extends {@link LocaleListFragment}.
 */
public class RegionListFragment extends LocaleListFragment {
    /**
     * Stays -1 until the first resume, so before then a click on any row opens the modal.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View result = super.onCreateView(layoutInflater, viewGroup, bundle);
        result.setBackgroundResource(R.drawable.helpmenu_gradient);
        SubPageHeaderView header = (SubPageHeaderView) result.findViewById(R.id.root);
        header.onDisconnected(listener);
        header.setTitle(getString(R.string.string_disc_region_choice_title));
        header.setVisibility(View.VISIBLE);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the index the base class returns for a null locale; clicking that row again does
        // nothing.
        selectedIndex = indexOfLocale((String) null);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (selectedIndex != position) {
            Intent intent = new Intent(getActivity(), ModalRegionChangeActivity.class);
            intent.putExtra("MODAL_MODE_EXTRA_KEY", "MODAL_MODE_EXTRA_EULA_ONLY");
            intent.putExtra("MODAL_REGION_EXTRA_KEY", adapter.getItem(position).getCountryCode());
            if (getParentFragment() != null) {
                getParentFragment().startActivityForResult(intent, 1567);
            } else {
                getActivity().startActivityForResult(intent, 1567);
            }
            // The slide-up entry animation pairs with the slide-down exit in
            // ModalRegionChangeActivity.
            getActivity().overridePendingTransition(R.anim.modal_slide_up, 0);
        }
    }
}
