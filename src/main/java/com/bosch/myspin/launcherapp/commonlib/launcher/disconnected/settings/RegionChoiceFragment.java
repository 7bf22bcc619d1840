/*
 * Offers two options from a string array and stores the choice as the contacts-sorting preference:
 * position 0 means sorting by given name, and any other position means not. onResume checks the
 * row that matches the stored preference. A click writes the preference and then asks the listener
 * to refresh the header on the main thread.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.lang.ref.WeakReference;

import unnamed.R;

/**
 * Provides an UI to choose the sorting of the contacts list.
 */
public class RegionChoiceFragment extends DisconnectedBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The preference store is fetched on attach, before the view or any click handler uses it.
     */
    private PrefManager settings;
    private ListView listView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settings = PrefManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.disc_contacts_sorting_layout, container, false);
        DataBindingUtil.bind(layout);
        SubPageHeaderView headerView = (SubPageHeaderView) layout.findViewById(R.id.header);
        headerView.onDisconnected(listener);

        listView = (ListView) layout.findViewById(R.id.disc_settings_list);
        listView.setOnItemClickListener(this);
        // An empty footer row follows the options read from the string array.
        listView.addFooterView(new View(getActivity()));

        String[] content = getResources().getStringArray(R.array.disc_contacts_sorting_items);
        OptionAdapter adapter = new OptionAdapter(getContext(), content);
        listView.setAdapter(adapter);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, so the checked row always matches the stored preference when
        // the screen comes back.
        updateSelection();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the first row stores true; tapping any other position stores false.
        settings.setContactsSortingByGivenName(position == 0);
        // Posting to the main looper runs the header update after the current click handling has
        // returned, not inside it.
        new Handler(Looper.getMainLooper()).post(
            new Runnable() {
                @Override
                public void run() {
                    listener.updateHeader();
                }
            }
        );
    }

    private void updateSelection() {
        // Update selection state:
        listView.setItemChecked(
            settings.isContactsSortingByGivenName() ? 0 : 1, true);
    }

    /** Adapter class for generating the item options. */
    // Private static nested class
    private static class OptionAdapter extends ArrayAdapter<String> {
        /**
         * The adapter holds the context only weakly, and getView reads it when it has to inflate a
         * new row.
         */
        private WeakReference<Context> contextRef;

        private OptionAdapter(Context context, String[] resource) {
            super(context, R.layout.item_checkbox, resource);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when available; only new rows are inflated and bound.
            View sructuredItem = convertView;
            if (sructuredItem == null) {
                LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                sructuredItem = inflater.inflate(R.layout.item_checkbox, parent, false);
                DataBindingUtil.bind(sructuredItem);
            }
            ((TextView) sructuredItem.findViewById(R.id.disc_option_checkbox_1)).setText(getItem(position));
            return sructuredItem;
        }
    }
}
