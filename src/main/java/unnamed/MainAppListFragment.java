/*
 * Lists navigation apps as a single-choice list and stores the chosen one as the favorite
 * navigation package in PrefManager. The whitelist listener stays registered from onCreate to
 * onDestroy. Each onAppsLoaded rebuilds the items field through rebuildList, which can prepend a
 * built-in navigation entry and keeps only apps passing isAppAvailable, then sets needsRefresh.
 * refreshList turns items into rows only when a list view exists, a refresh is pending and the
 * fragment is resumed, so a load that arrives while paused is shown on the next onResume. When no
 * stored favorite is among the rows, the first row is checked and saved; an empty list leaves the
 * screen through onBackPressed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import unnamed.IconListAdapter.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Main callback fragment for disconnected state to show a list where the user may select his favorite navigation app.<br>
 */
public class MainAppListFragment extends DisconnectedBaseFragment
    implements AdapterView.OnItemClickListener, AppsLoadListener {

    
    private Context context;
    private PrefManager settings;
	private ListView listView;
	private final ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	/**
	 * Set whenever items change or a new view is created, and cleared after each refreshList pass,
	 * so repeated resumes don't rebuild unchanged rows.
	 */
	private boolean needsRefresh = true;

	/** {@inheritDoc} */
	@Override
	public void onAttach(final Activity activity) {
	    super.onAttach(activity);
		settings = PrefManager.getInstance(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime, so whitelist updates still reach items while
		// the fragment is paused; removed in onDestroy.
		WhitelistClient.getInstance(getActivity()).addWhitelistListener(this);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		WhitelistClient.getInstance(getActivity()).removeWhitelistListener(this);
		super.onDestroy();
	}

    /** {@inheritDoc} */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);
	    final View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        android.databinding.DataBindingUtil.bind(view);
        final SubPageHeaderView header = (SubPageHeaderView)view.findViewById(R.id.sub_page_header);
        header.onDisconnected(listener);
        header.setTitle(getString(R.string.navigation_app_list_title));
        listView = (ListView)view.findViewById(R.id.app_list);
        listView.setOnItemClickListener(this);
        // A fresh view has no adapter yet, so a rebuild is forced; refreshList does nothing here
        // unless the fragment is already resumed, and onResume repeats it.
        needsRefresh = true;
        refreshList();
		return view;
    }
    
    private void refreshList() {
		if(listView!=null && needsRefresh && isResumed()) {
			
			// The same list view survives several refreshes, so the empty footer is added only
			// once.
			if(listView.getFooterViewsCount()==0) 
				listView.addFooterView(new View(getActivity()));
	
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			int autoStartPosition = -1;
			if (this.items.size() > 0) {
				String appToStart = settings.getFavoriteNavigationPackage();
	
				int position = -1;
				for (AppInfo app : this.items) {
					position++;
					if(appToStart!=null && app.getPackageName().equals(appToStart)) {
						autoStartPosition = position;
					}
					// The built-in entry takes its title, subtitle and icon from this app's
					// resources instead of from the AppInfo.
					if ("#EMBEDDED_NAVIGATION".equals(app.getPackageName())) {
						Drawable icon = ResourceUtils.getDrawable(getContext(), R.drawable.embedded_navigation_icon);
						items.add(new ListItem(getResources().getString(R.string.embedded_navigation_title), getResources().getString(R.string.embedded_navigation_subtitle), icon));
					} else {
						Drawable icon = app.getIcon();
						items.add(new ListItem(app.getLocalizedName(), icon));
					}
				}
			}
			
			ArrayAdapter<ListItem> adapter = new IconListAdapter(getActivity(), items);
			// No rows means there is no navigation app to choose, so the fragment closes through
			// the back action unless the activity is already finishing.
			if (adapter.isEmpty()) {
				final Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					activity.onBackPressed();
				}
			} else {
				listView.setAdapter(adapter);
				if (autoStartPosition >= 0 && autoStartPosition < listView.getCount()) {
					listView.setSelection(autoStartPosition);
					listView.setItemChecked(autoStartPosition, true);
				} else {
					// No stored favorite among the rows: the first row is checked and persisted,
					// so a non-empty list always leaves a favorite saved.
					listView.setSelection(0);
					listView.setItemChecked(0, true);
					selectApp(0);
				}
			}
			// Also cleared after the empty-list case, so another rebuild needs a new load or a new
			// view.
			needsRefresh = false;
		}
	}
    
    /** {@inheritDoc} */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	selectApp(position);
		listener.updateHeader();
    }
    
    private void selectApp(final int position) {
    	// The bounds check ignores clicks outside items, such as the footer row at position
    	// items.size().
    	if (position >= 0 && position < items.size()) {
    		String packageName = items.get(position).getPackageName();
    		settings.setFavoriteNavigationPackage(packageName);
    	}
    }

	/** {@inheritDoc} */
	@Override
	public void onAppsLoaded(final LinkedHashSet<AppInfo> appsInfoSet) {
		rebuildList(appsInfoSet);
		// Applied at once when resumed; otherwise refreshList returns early and onResume shows the
		// new items.
		needsRefresh = true;
		refreshList();
	}

    private void rebuildList(final LinkedHashSet<AppInfo> appsInfoSet) {
    	items.clear();
    	// With the standard feature enabled, a synthetic entry marked "#EMBEDDED_NAVIGATION" is
    	// put first, so it sits at row 0 and becomes the default pick when no favorite is stored.
    	// It skips the availability check that whitelist apps go through.
    	if (ConfigurationManager.get(getContext(), FeatureSetConfiguration.class).isStandardFeatureEnabled()) {
	    	Application2 embeddedNaviApp = new Application2();
	    	embeddedNaviApp.setIdentifier("#EMBEDDED_NAVIGATION");
	    	AppInfo embeddedNaviAppInfo = new AppInfo(context, embeddedNaviApp, true);
			items.add(embeddedNaviAppInfo);
    	}
		for (AppInfo appinfo : appsInfoSet) {
			if (isAppAvailable(getActivity(), appinfo)) {
				items.add(appinfo);
			}
		}
    }

	/**
	 * Test the given {@link AppInfo} on availability.
	 * @param activity the current activity
	 * @param appInfo the {@link AppInfo} to check.
	 * @return <code>true</code> if the given {@link AppInfo} is available,
	 *                           <code>false</code> otherwise
	 */
	public static boolean isAppAvailable(final Activity activity, final AppInfo appInfo) {
		// Apps that can't run in the background or are hidden from the list are never offered.
		if(activity == null || appInfo == null || !appInfo.allowsBackground() || !appInfo.isVisibleInList()) {
			return false;
		}
		boolean isInstalled = true;
		MySpinIntentResolver intentResolver =
		        new MySpinIntentResolver(activity.getPackageManager());
		// Voice-enabled apps are resolved with this launcher's package plus the app's package, and
		// others by their own package alone. The app counts as installed when the resolver returns
		// a non-null result.
		if (appInfo.isVoiceEnabled()) {
			isInstalled = intentResolver
			        .queryNavigationIntent(activity.getPackageName(), appInfo.getPackageName()) != null;
		} else {
			isInstalled = intentResolver.queryNavigationIntent(appInfo.getPackageName(), null) != null;
		}
		return isInstalled;
	}
}
