/*
 * Renders each SettingsListFragment.SettingItem as a list row with a name and a value text view,
 * reusing a recycled row when the list passes one in and inflating a new one otherwise.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import unnamed.R;
import android.support.v4.text.BidiFormatter;

public class SettingsAdapter extends ArrayAdapter<SettingsListFragment.SettingItem> {

    public SettingsAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is already inflated and bound, so inflation and binding happen only for
        // new rows.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout._mc_setting_row, parent, false);
            DataBindingUtil.bind(view);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView value = (TextView) view.findViewById(R.id.value);

        SettingsListFragment.SettingItem item = getItem(position);

        // Wrapping both strings with the bidi formatter keeps right-to-left and left-to-right text
        // from reordering each other when a name and its value differ in direction.
        BidiFormatter formatter = BidiFormatter.getInstance();
        String nameString = formatter.unicodeWrap(item.getName());
        String valueString = formatter.unicodeWrap(item.getValue());

        name.setText(nameString);
        value.setText(valueString);

        return view;
    }
}
