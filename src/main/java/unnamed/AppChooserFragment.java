/*
 * Shows the whitelisted apps flagged as visible, sorted by name, as a single-choice list and
 * stores the picked one as the auto-start app package in PrefManager. Whitelist loads arrive
 * through onAppsLoaded, which only refills and sorts the items field. onResume turns items into
 * icon rows, binds the adapter and restores the stored choice. The fragment is a whitelist
 * listener only between onResume and onPause. Clicking a row stores or clears the choice and asks
 * the host listener to update its header on the main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import unnamed.IconListAdapter.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

/**
 * App Chooser callback fragment for disconnected state to show a list of all apps that are allowed by Whitelist.<br>
 */
public class AppChooserFragment extends DisconnectedBaseFragment
    implements AdapterView.OnItemClickListener, AppsLoadListener{

	private PrefManager settings;
	private ListView listView;
	/**
	 * Visible apps in sorted order. Row indexes in the adapter equal the indexes here, which
	 * onItemClick relies on to map a click to a package.
	 */
	private final ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	private ArrayAdapter<ListItem> adapter;
	/**
	 * Index of the checked row, or -1 when none; onItemClick compares the clicked position with it
	 * to toggle the selection off.
	 */
	private int selectedPosition = -1;

	/** {@inheritDoc} */
	@Override
	public void onAttach(final Context context) {
	    super.onAttach(context);
		settings = PrefManager.getInstance(context);
	}

    /** {@inheritDoc} */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);
	    final View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        android.databinding.DataBindingUtil.bind(view);
        final SubPageHeaderView header = (SubPageHeaderView)view.findViewById(R.id.sub_page_header);
        header.onDisconnected(listener);
        final TextView headerTitle = (TextView)view.findViewById(R.id.list_info_text);
        headerTitle.setText(R.string.app_chooser_info);
        listView = (ListView)view.findViewById(R.id.app_list);
        // An empty footer row makes getCount() one larger than the number of apps, e.g. 5 apps
        // give a count of 6.
        listView.addFooterView(new View(getActivity()));
		return view;
    }

    /** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		WhitelistClient.getInstance(getActivity()).addWhitelistListener(this);
		String appToStart = settings.getAutoStartAppPackageName();
		
		// Without loaded items, both the view and the stored auto-start package are left
		// untouched.
		if (listView!=null && items.size() > 0) {
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			int autoStartPosition = -1;
			for(int position = 0; position < this.items.size(); position++) {
				AppInfo app = this.items.get(position);
				// If the package appears more than once, the last match wins.
				if(appToStart!=null && app.getPackageName().equals(appToStart)) {
					autoStartPosition = position;
				}
				// App Icon
				Drawable icon = app.getIcon();
				// add to items for the list
				items.add(new ListItem(app.getLocalizedName(), icon));
			}
			// set adapter to new items
			adapter = new IconListAdapter(getActivity(), items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			
			// A stored package that is not among the current items leaves autoStartPosition at -1,
			// so the stored value is cleared below.
			if (autoStartPosition >= 0 && autoStartPosition < listView.getCount()) {
				listView.setSelection(autoStartPosition);
				listView.setItemChecked(autoStartPosition, true);
				selectedPosition = autoStartPosition;
			} else {
				// delete settings, it's invalid now
				settings.setAutoStartAppPackageName("");
				selectedPosition = -1;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		WhitelistClient.getInstance(getActivity()).removeWhitelistListener(this);
		super.onPause();
	}

	/** {@inheritDoc} */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking the checked row again unchecks it; notifyDataSetChanged redraws the rows so the
		// cleared check state shows.
		if(selectedPosition == position) {
			// clear selection
			listView.clearChoices();
			adapter.notifyDataSetChanged();
			selectedPosition = -1;
			settings.setAutoStartAppPackageName("");
		} else {
			selectedPosition = position;
			// The position indexes items directly because the adapter rows were built from items
			// in the same order.
			String packageName = items.get(position).getPackageName();
			settings.setAutoStartAppPackageName(packageName);
		}
		// ensure that the listener is called from the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.updateHeader();
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	public void onAppsLoaded(LinkedHashSet<AppInfo> appsInfoSet) {
		// Only the backing list changes here; the rows shown are rebuilt from items in onResume.
		// Apps not flagged visible in the list are dropped.
		items.clear();
		for (AppInfo appinfo : appsInfoSet) {
			if (appinfo.isVisibleInList()) {
				items.add(appinfo);
			}
		}
		Comparator<AppInfo> comparator = new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo app1, AppInfo app2) {
				// Sorting ignores case on the localized name, e.g. "maps", "Browser", "audio"
				// become "audio", "Browser", "maps"; a null entry compares equal to anything.
				if(app1!=null && app2!=null)
					return app1.getLocalizedName().compareToIgnoreCase(app2.getLocalizedName());
				else
					return 0;
			}
		};
		Collections.sort(items, comparator);
	}

}
