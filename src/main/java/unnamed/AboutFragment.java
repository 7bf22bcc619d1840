/*
 * Builds the About page: a header title and a list in which each row pairs a label string with a
 * value. The values come from package info, PrefManager, the configuration, the cloud user
 * provider and the Android release. The adapter fills every row once, in its constructor, so the
 * PrefManager field must be set before the adapter is created. When FeatureSetConfiguration
 * reports its primary feature as enabled, a clickable last-update row is placed first. Tapping it
 * starts a whitelist update and shows a spinner on that row; when the result arrives the spinner
 * is hidden, the timestamp is re-read and, on failure, a no-connection dialog is shown.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudUserProvider;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment shows information about the app, installation and the whitelist. In addition, the user can
 * update the the whitelist manually by navigating to the respective item.
 */
public class AboutFragment extends DisconnectedBaseFragment implements View.OnClickListener {

    /**
     * Source of the infotainment and region values shown in the rows; set in onCreateView before
     * the adapter reads it.
     */
    private PrefManager systemInfo;
    /**
     * Kept so onClick can toggle the spinner on the header row after the list is built.
     */
    private AboutInfoAdapter infoAdapter;

    @SuppressWarnings("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is not used; this fragment inflates its own layout below.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_about_page, container, false);
        // The binding returned here is not kept; the views below are found with findViewById
        // instead.
        android.databinding.DataBindingUtil.bind(view);

        SubPageHeaderView headerView = (SubPageHeaderView) view.findViewById(R.id.new_gen_subpage_header);
        headerView.setTitle(getResources().getString(R.string.new_gen_about_title));
        // Hands the listener field inherited from DisconnectedBaseFragment on to the header view.
        headerView.onDisconnected(listener);

        // Must run before the adapter is built, because the adapter's constructor reads the row
        // values through this field at once.
        systemInfo = PrefManager.getInstance(getActivity());

        ListView infoListView = (ListView) view.findViewById(R.id.new_gen_about_list);
        // The constructor fills every row right away; afterwards only the header subtitle and
        // spinner change, through setLoading.
        infoAdapter = new AboutInfoAdapter(getActivity(), R.layout.fragment_about_item);
        infoListView.setAdapter(infoAdapter);
        // An empty View is added as a list footer, giving one extra non-item row after the last
        // entry.
        View footer = new View(getActivity());
        infoListView.addFooterView(footer);

        return view;
    }

    /**
     * @param version MySpin version number to trim.
     * @return Trimmed version number (remove trailing dots and zeroes).
     */
    private String trimVersion(String version) {
        // Remove zeros: e.g. "2.0.0.0" -> 2.0"
        String trimmedVersion = version.replaceFirst("(\\d+\\.\\d+)(\\.[.0]*$)", "$1");
        // Remove dots at the end: e.g. "2.0." -> "2.0"
        return trimmedVersion.replaceFirst("(\\.*$)", "");
    }

    /**
     * @return Application version followed by the configured display name
     */
    private String getAppVersion() throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package lookup fails; loadItems catches it and shows
        // the not-available text in that row.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        // Only the last four decimal digits of the version code are kept, e.g. versionName "3.1"
        // with versionCode 123456 gives "3.1.3456".
        String version = packageInfo.versionName + "."
                + String.valueOf(packageInfo.versionCode % 10000);
        String variant = ConfigurationManager.get(getContext(), DisplayNameConfiguration.class).getDisplayName();
        // The display name follows after one space, e.g. "3.1.3456 Name"; trimVersion later
        // receives this whole string, not just the numbers.
        return version + " " + variant;
    }

    /**
     * @return Device information of the infotainment system
     */
    private String getDeviceInfo() {
        String deviceName = getDeviceName();
        String deviceVersion = getDeviceVersion();
        String deviceRevision = getDeviceRevision();
        String deviceSerial = getDeviceSerial();
        String deviceInfo;
        // Each getter has already turned an empty value into "-", so this test means all four
        // values were empty; one non-empty value is enough to show the full line.
        if (deviceName.equals("-") && deviceVersion.equals("-")
                && deviceRevision.equals("-") && deviceSerial.equals("-")) {
                deviceInfo = getString(R.string.new_gen_about_not_available);
        } else {
            // The serial is placed before the revision here, unlike the order the values are read
            // in; an empty field shows as "-", e.g. "Name / - / 12 / 3".
            deviceInfo = deviceName + " / " + deviceVersion + " / " + deviceSerial + " / " + deviceRevision;
        }
        return deviceInfo;
    }

    /**
     * @return Device name
     */
    private String getDeviceName() {
        // This getter and the three below share one pattern: read a PrefManager string and map ""
        // to "-", so getDeviceInfo can detect the all-empty case.
        String deviceName = systemInfo.getIviInfotainmentName();
        if (deviceName.equals("")) {
            deviceName = "-";
        }
        return deviceName;
    }

    /**
     * @return Device version
     */
    private String getDeviceVersion() {
        String deviceVersion = systemInfo.getIviSubMicroVersion();
        if (deviceVersion.equals("")) {
            deviceVersion = "-";
        }
        return deviceVersion;
    }

    /**
     * @return Device serial number
     */
    private String getDeviceSerial() {
        String deviceSerial = systemInfo.getIviCanSignalVersion();
        if (deviceSerial.equals("")) {
            deviceSerial = "-";
        }
        return deviceSerial;
    }

    /**
     * @return Device revision
     */
    private String getDeviceRevision() {
        String deviceRevision = systemInfo.getIviMainMicroVersion();
        if (deviceRevision.equals("")) {
            deviceRevision = "-";
        }
        return deviceRevision;
    }

    /**
     * @return Protocol version of the infotainment system
     */
    private String getVersionInfo() {
        // Unlike the device getters, an empty value here maps straight to the localized
        // not-available text.
        String version = systemInfo.getIviProtocolVersion();
        if (version.equals("")) {
            version = getString(R.string.new_gen_about_not_available);
        }
        return version;
    }

    String getLibraryVersion() {
        return "2.3.0.24";
    }

    @SuppressWarnings("CheckResult")
    private String getCloudId() {
        // Starts as the not-available text and is replaced only when a cloud user provider is
        // returned.
        String id = getString(R.string.new_gen_about_not_available);

        CloudUserProvider cloudUserProvider = CloudServiceManager.getInstanceIfAvailable(getActivity());
        if (cloudUserProvider != null) {
            id = cloudUserProvider.getUsername();

            // Comparing with "".equals(id) means a null username does not throw here; it is
            // returned as null.
            if ("".equals(id)) {
                id = getString(R.string.new_gen_about_not_available);
            }
        }

        return id;
    }

    private String getCountryName() {
        // A null region shows the not-available text; any other code is turned into a country
        // name.
        String countryCode = systemInfo.getPreferredRegion();
        if (countryCode != null) {
            // A locale with only a country part lets Java name the country in the default
            // language, e.g. "DE" becomes "Germany" under an English default locale.
            Locale l = new Locale("", countryCode);
            return l.getDisplayCountry(Locale.getDefault());
        } else {
            return getString(R.string.new_gen_about_not_available);
        }
    }

    /**
     * Only the header row has this fragment as its click listener, so this runs when the
     * last-update row is tapped; setLoading relies on that header existing.
     */
    @Override
    public void onClick(View v) {
        // A fragment that is no longer attached has no activity, and the tap is then ignored.
        if (getActivity() != null) {
            final WhitelistClient whitelistClient = WhitelistClient.getInstance(getActivity());
            whitelistClient.loadUpdate(new WhitelistClient.WhitelistUpdateListener() {
                @Override
                public void onUpdateResult(boolean success) {
                    // Posting to the main looper runs setLoading(false) on the UI thread whichever
                    // thread delivers the result. It also queues that call behind the
                    // setLoading(true) below, even when the callback fires at once on the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            infoAdapter.setLoading(false);
                        }
                    });
                    // The dialog needs an attached activity, so it is skipped if the fragment was
                    // detached while the update ran.
                    if (!success && getActivity() != null) {
                        whitelistClient.showNoConnectionDialog(getActivity());
                    }
                }
            }, true);

            // Shows the spinner on the header row; the subtitle keeps its old timestamp until the
            // result arrives.
            infoAdapter.setLoading(true);
        }
    }

    /**
     * Data structure of an item shown in the list.
     */
    private static final class AboutInfoItem {
        /**
         * For the header, subtitle and loading are changed in place by setLoading; the other rows
         * keep their values.
         */
        private String title;
        private String subtitle;
        private boolean loading;
        /**
         * Null for plain info rows; getView makes a row clickable and highlighted only when this
         * is set.
         */
        private View.OnClickListener clickListener;

        /**
         * The two-argument form leaves loading false and the listener null.
         */
        public AboutInfoItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public AboutInfoItem(String title, String subtitle, boolean loading, View.OnClickListener listener) {
            this.title = title;
            this.subtitle = subtitle;
            this.loading = loading;
            this.clickListener = listener;
        }
    }

    /**
     * Adapts AboutFragment.
     */
    private class AboutInfoAdapter extends ArrayAdapter<AboutInfoItem> {

        /**
         * Holds the row inserted by addHeader; stays null when no header is added, so setLoading
         * must only be used when it exists.
         */
        private AboutInfoItem header;
        private LayoutInflater inflater;

        public AboutInfoAdapter(Context context, int viewResourceId) {
            super(context, viewResourceId);
            this.inflater = LayoutInflater.from(context);
            // Called from the constructor, so every row is built while the fragment creates its
            // view.
            loadItems();
        }

        @SuppressWarnings("CheckResult")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled, so the code below sets colors, background, listener and spinner
            // state on every call instead of relying on the inflated defaults.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_about_item, parent, false);
                android.databinding.DataBindingUtil.bind(convertView);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.about_item_title);
            TextView subtitleView = (TextView) convertView.findViewById(R.id.about_item_subtitle);

            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.about_progress_bar);
            // The spinner is tinted with the darker color, using MULTIPLY, on each call.
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getContext(), R.color.dd_dark_a70), PorterDuff.Mode.MULTIPLY);

            AboutInfoItem item = getItem(position);
            if (item.clickListener != null) {
                // Setting a listener also makes a recycled view clickable again after the else
                // branch turned that off.
                convertView.setOnClickListener(item.clickListener);
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.dd_dark_a50));
                subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.dd_dark_a50));
                convertView.setBackgroundResource(R.drawable.unnamed_background_selector_light);
            } else {
                // Without this reset, a recycled header view would keep its listener, selector
                // background and lighter text colors.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                convertView.setBackgroundResource(0);
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.dd_dark_a70));
                subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.dd_dark_a70));
            }

            titleView.setText(item.title);
            subtitleView.setText(item.subtitle);

            if (item.loading) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            return convertView;
        }

        private void loadItems() {
            // Decides whether the last-update header and the two cloud rows are shown: 9 rows in
            // that case, 7 otherwise.
            boolean isCloudVariant = ConfigurationManager.get(getContext(), FeatureSetConfiguration.class).isPrimaryFeatureEnabled();

            if (isCloudVariant) {
                // Runs while the list is still empty, and insert at index 0 keeps the header on
                // top.
                addHeader();
            }

            add(new AboutInfoItem(getString(R.string.new_gen_about_country), getCountryName()));

            // A failed package lookup shows the not-available text instead of dropping the row, so
            // the row count stays fixed.
            try {
                add(new AboutInfoItem(getString(R.string.new_gen_about_app_version), trimVersion(getAppVersion())));
            } catch (PackageManager.NameNotFoundException e) {
                add(new AboutInfoItem(getString(R.string.new_gen_about_app_version), getString(R.string.new_gen_about_not_available)));
            }

            add(new AboutInfoItem(getString(R.string.new_gen_about_library_version), trimVersion(GlobalFunctions.getLibraryVersion())));
            // trimVersion works on the whole joined string, so only its end, which is the revision
            // field, can be shortened.
            add(new AboutInfoItem(getString(R.string.new_gen_about_device_info), trimVersion(getDeviceInfo())));
            add(new AboutInfoItem(getString(R.string.new_gen_about_protocol_version), trimVersion(getVersionInfo())));

            if (isCloudVariant) {
                // The same fixed version string fills the cloud version row here and the version
                // row in the other branch.
                add(new AboutInfoItem(getString(R.string.new_gen_about_cloud_version), trimVersion(getLibraryVersion())));
                add(new AboutInfoItem(getString(R.string.new_gen_about_cloud_id), getCloudId()));
            } else {
                add(new AboutInfoItem(getString(R.string.new_gen_about_version), trimVersion(getLibraryVersion())));
            }

            // The Android release string is shown as it is, without trimVersion.
            add(new AboutInfoItem(getString(R.string.new_gen_about_android_version), Build.VERSION.RELEASE));
        }

        private void addHeader() {
            // The fragment itself is the click listener, which routes taps on this row to onClick.
            AboutInfoItem header = new AboutInfoItem(getString(R.string.new_gen_about_last_update), formatLastUpdated(), false, AboutFragment.this);
            insert(header, 0);
            // Keeping the reference lets setLoading change this item in place without searching
            // the list.
            this.header = header;
        }

        public void setLoading(boolean loading) {
            // Changes the header item itself; notifyDataSetChanged below makes the list redraw it.
            header.loading = loading;

            if (!loading) {
                // The timestamp is re-read only when loading ends, so the row shows the time
                // stored by the update, if one was stored.
                header.subtitle = formatLastUpdated();
            }

            notifyDataSetChanged();
        }

        private String formatLastUpdated() {
            long timestamp = PrefManager.getInstance(getActivity()).getLastWhitelistUpdate();

            // Zero means no update time is stored; any other value is taken as epoch milliseconds
            // and formatted in the default locale's date and time style.
            if (timestamp != 0) {
                return DateFormat.getDateTimeInstance().format(new Date(timestamp));
            } else {
                // This text is a fixed literal, not the localized not-available string used by the
                // other rows.
                return "N/A";
            }
        }

    }

}
