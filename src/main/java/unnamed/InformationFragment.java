/*
 * Presents an information menu as a list whose entries open sub-pages through a numeric id that
 * createMenuFragment maps to a fragment. About, licenses and EULA always appear. Data privacy
 * appears only when the feature-set configuration enables it and its asset opens; imprint appears
 * only when its asset opens; FAQ appears only when a boolean resource allows it. A click builds
 * the page for the chosen item, gives it the shared listener, and asks that listener to replace
 * the current page. The fragment also acts as its own feature entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class InformationFragment extends DisconnectedBaseFragment
        implements AdapterView.OnItemClickListener, Feature {

    private MenuAdapter menuAdapter;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_information, container, false);
        android.databinding.DataBindingUtil.bind(v);
        MainPageHeaderView header = (MainPageHeaderView) v.findViewById(R.id.main_page_header);
        header.setTitle(getString(R.string.information_title));
        header.onDisconnected(listener);
        ListView listView = (ListView) v.findViewById(R.id.information_list);
        listView.addFooterView(new View(getActivity()));
        listView.setOnItemClickListener(this);
        // Built on each view creation, so the entries reflect the configuration and assets present
        // at that moment.
        menuAdapter = new MenuAdapter(getActivity(), R.layout.information_list_item, buildMenuItems());
        listView.setAdapter(menuAdapter);

        return v;
    }

    private ArrayList<MenuItem> buildMenuItems() {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getResources().getString(R.string.about_title), 0));
        menuItems.add(new MenuItem(getResources().getString(R.string.licenses_title), 1));
        menuItems.add(new MenuItem(getResources().getString(R.string.eula_title), 2));
        if (getActivity() != null &&
                ConfigurationManager.get(getContext(), FeatureSetConfiguration.class)
                        .isFeatureEnabled()) {
            try {
                String englishRegionCode = "cn_en";
                // Presence is tested with the fixed "cn_en" file whatever the current region; the
                // stream is opened only to prove the file exists, then closed.
                InputStream ims = getActivity().getAssets().open("privacy/dataPrivacy_" + englishRegionCode + ".html");

                menuItems.add(new MenuItem(getResources().getString(R.string.data_privacy_title), 3));
                ims.close();
            } catch (IOException e) {
                // A missing file drops only this entry; the rest of the menu is unaffected.
                Log.i("MySpin:InformationFrag", "no data privacy information file found => no data privacy menu entry. ");
            }
        }

        try {
            String englishRegionCode = "cn_en";
            // Same existence test as for data privacy, using the imprint asset folder.
            InputStream ims = getActivity().getAssets().open("imprint/imprint_" + englishRegionCode + ".html");
            menuItems.add(new MenuItem(getResources().getString(R.string.imprint_title), 4));
            ims.close();
        } catch (IOException e) {
            Log.i("MySpin:InformationFrag", "no imprint information file found => no imprint menu entry. ");
        }
        boolean showFaq = getActivity().getResources().getBoolean(R.bool.show_faq);
        if (showFaq) {
            menuItems.add(new MenuItem(getResources().getString(R.string.faq_title), 5));
        }
        return menuItems;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids, not positions, pick the page, so omitted entries do not shift the mapping. Without
        // data privacy, imprint sits at position 3 but keeps id 4 and still opens ImprintFragment.
        MenuItem menuItem = menuAdapter.getItem(position);
        listener.replacePage(createMenuFragment(menuItem.id), true);
    }

    private Fragment createMenuFragment(final int meudId) {
        DisconnectedBaseFragment fragment = null;
        // These ids match those assigned in buildMenuItems. An unknown id leaves the fragment
        // null, and null is returned.
        switch (meudId) {
            case 0:
                fragment = new AboutFragment();
                break;
            case 1:
                fragment = new LicensesFragment();
                break;
            case 2:
                fragment = new EulaFragment();
                break;
            case 3:
                fragment = new DataPrivacyFragment();
                break;
            case 4:
                fragment = new ImprintFragment();
                break;
            case 5:
                fragment = new FaqTopicsFragment();
                break;
            default:
        }
        if (fragment != null) {
            // Each sub-page gets the same listener, so it can navigate and react in turn.
            fragment.onDisconnected(listener);
        }
        return fragment;
    }

    @Override
    public Fragment createFragment(Context context) {
        // Returns this existing instance instead of creating a new fragment.
        return this;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.information_title);
    }

    @Override
    public boolean isNew(Context context) {
        return false;
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    /**
     * Pairs the displayed title with the id that selects the page; toString supplies the title for
     * the row.
     */
    private static class MenuItem {
        private String title;
        private int id;

        private MenuItem(String title, int id) {
            this.title = title;
            this.id = id;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    private static class MenuAdapter extends ArrayAdapter<MenuItem> {
        public MenuAdapter(Context context, int layoutResourceId, ArrayList<MenuItem> menuItems) {
            super(context, layoutResourceId, menuItems);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a fresh row is inflated and bound.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.information_list_item, parent, false);
                android.databinding.DataBindingUtil.bind(convertView);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.information_item_title);
            MenuItem item = getItem(position);
            textView.setText(item.toString());
            return convertView;
        }

        @Override
        public final long getItemId(int position) {
            // A null item gives -1; otherwise the menu id is used, not the position.
            return getItem(position) != null ? getItem(position).id : -1;
        }
    }

}
