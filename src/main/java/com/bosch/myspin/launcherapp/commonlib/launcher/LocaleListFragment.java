package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.R;

/**
 * Shows a list of all regional settings to choose from.
 */
public abstract class LocaleListFragment extends DisconnectedBaseFragment implements AdapterView.OnItemClickListener {

    protected LocaleListener listener2;
    /** The list view to show all locales to choose from */
    protected ListView listView;
    /** List of available locale entries */
    protected ArrayList<LocaleEntry> entries;
    /** Adapter to fill the list with items */
    protected LocaleAdapter adapter;
    protected WhitelistClient localeProvider;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_disconnected_locale, container, false);
        DataBindingUtil.bind(rootView);
        listView = (ListView) rootView.findViewById(R.id.lv_locale_list);
        localeProvider = WhitelistClient.getInstance(getActivity());
        loadEntries();
        adapter = new LocaleAdapter(getActivity(), entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.addFooterView(new View(getActivity()));

        return rootView;
    }

    /**
     * Select a specific locale given by its code. The selected locale will be visually selected.
     * @param locale the target locale, or null for the current region code
     * @return position of locale if found, -1 otherwise
     */
    protected int selectLocale(final String locale) {
        String selectedLocale = locale != null ? locale : localeProvider.getRegionCode();
        if (selectedLocale != null && containsLocale(selectedLocale)) {
            int position = indexOfLocale(selectedLocale);
            if (position != -1) {
                listView.setSelection(position);
                listView.setItemChecked(position, true);
                return position;
            }
        }
        return -1;
    }

    /**
     * Set the listener.
     *
     * @param listener the new listener to set
     */
    public void setListener(final LocaleListener listener) {
        this.listener2 = listener;
    }

    /**
     * check if a given language code exists in the list of available locales
     * @param localeCode region code to find in list
     * @return true if found, false otherwise
     */
    protected boolean containsLocale(final String localeCode) {
        boolean result = false;
        for (LocaleEntry localeEntry: entries) {
            if (localeCode.equals(localeEntry.getCountryCode())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * get the index of a given locale in list
     * @param localeCode a given locale code, or null for the current region code
     * @return index of a given locale in list, -1 if not found
     */
    protected int indexOfLocale(final String localeCode) {
        int index = -1;
        String code = localeCode != null ? localeCode : localeProvider.getRegionCode();
        for (int i = 0; i< entries.size(); i++) {
            LocaleEntry localeEntry = entries.get(i);
            if (localeEntry.getCountryCode().equals(code)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Fill locale entry list, sorted by display name.
     */
    private void loadEntries() {
        entries = new ArrayList<LocaleEntry>();
        List<String> regionCodes = localeProvider.getRegionCodes();
        if (regionCodes != null) {
            for (String regionCode : regionCodes) {
                String countryName = localeProvider.getCountryName(regionCode);
                entries.add(new LocaleEntry(regionCode, countryName));
            }
        }
        Collections.sort(entries);
    }

    /**
     * Listener interface callback for changes
     */
    public interface LocaleListener {

        void onLocaleSelected(String countryCode);
    }

    /**
     * Entry holding a region code and its display name.
     */
    public static final class LocaleEntry implements Comparable {

        /** The region code of this entry */
        private String countryCode;
        /** The display name of this entry */
        private String displayName;

        @Override
        public int compareTo(final Object locale) {
            return compareByName((LocaleEntry)locale);
        }

        /**
         * Constructor
         *
         * @param countryCode region code
         * @param displayName display name of the region
         */
        public LocaleEntry(final String countryCode, final String displayName) {
            this.countryCode = countryCode;
            this.displayName = displayName;
        }

        /**
         * Compares these objects based on display names unless the other one is null
         */
        public int compareByName(final LocaleEntry another) {
            if (another.displayName != null) {
                return displayName.compareTo(another.displayName);
            }
            return 0;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocaleEntry)) {
                return false;
            }

            final LocaleEntry appEntry = (LocaleEntry) o;

            if (displayName != null ? !displayName.equals(appEntry.displayName) : appEntry.displayName != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return displayName != null ? displayName.hashCode() : 0;
        }

        @Override
        public String toString() {
            return displayName;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }

    /**
     * Adapter showing the locale entries
     */
    public static final class LocaleAdapter extends ArrayAdapter<LocaleEntry> {

        private Context context;

        public LocaleAdapter(final Context context,
                final ArrayList<LocaleEntry> locales) {
            super(context, R.layout.locale_list_item, locales);
            this.context = context;
        }

        /**
         * Fill the view with data
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = convertView;
            if (row == null) {
                row = inflater.inflate(R.layout.locale_list_item, parent, false);
                DataBindingUtil.bind(row);
            }

            TextView localeTextView = (TextView) row.findViewById(R.id.tv_localeName);
            TextView warningTextView = (TextView) row.findViewById(R.id.tv_warning);
            LocaleEntry countryCode = getItem(position);
            final String countryName = getItem(position).toString();
            localeTextView.setText(countryName);

            if (Locale.CHINA.getCountry().equalsIgnoreCase(countryCode.getCountryCode())) {
                warningTextView.setText(R.string.china_region_warning);
                warningTextView.setVisibility(View.VISIBLE);
            } else {
                warningTextView.setVisibility(View.GONE);
            }
            return row;
        }
    }
}
