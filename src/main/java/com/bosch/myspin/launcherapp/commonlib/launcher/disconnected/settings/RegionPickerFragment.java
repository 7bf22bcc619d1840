/*
 * Region list for the modal chooser. It is the locale list with a gradient background, and a click
 * passes the chosen entry's country code to listener2. Nothing happens when listener2 is null or
 * the position has no entry.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bosch.myspin.launcherapp.commonlib.launcher.LocaleListFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.LocaleListFragment.LocaleEntry;

import unnamed.R;

/**
 * Shows the list of regions to choose from.
 * This list is based on the locale list.
 *
 * Extends {@link LocaleListFragment}.
 */
public class RegionPickerFragment extends LocaleListFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View result = super.onCreateView(layoutInflater, viewGroup, bundle);
        result.setBackgroundResource(R.drawable.helpmenu_gradient);
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocaleEntry entry = adapter.getItem(position);
        if (listener2 != null && entry != null) {
            listener2.onLocaleSelected(entry.getCountryCode());
        }
    }
}
