package com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.common.ui.widget.WidgetListener;
import com.bosch.myspin.common.ui.widget.WidgetPlacement;
import com.bosch.myspin.common.ui.widget.WidgetRegistrationReceiver;
import com.bosch.myspin.common.ui.widget.WidgetRegistry;
import com.bosch.myspin.common.ui.widget.WidgetSize;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import unnamed.ConfigurationManager;
import unnamed.ExternalScreenHelper;
import unnamed.FeatureSetConfiguration;

/**
 * A fragment with a dynamic grid that lets widgets be added to.
 */
public class WidgetGridFragment extends Fragment implements WidgetListener, AppsLoadListener {
	/** Main view of this fragment */
	private WidgetGridLayout gridLayout;

	/** WhitelistClient instance that reports the loaded apps */
	private WhitelistClient cloudRegistry;

	/** Aspect ratio of currently connected screen */
	private float screenRatio;

	/** Marker that indicates that we should refresh the widgets as soon as the fragment is resumed */
	private boolean refreshPending;

	/** Row count passed to the widget placements */
	private int cellMargin;

	/** Row height passed to the widget placements */
	private float cellScale;

	/** Names of all apps that are allowed to be shown in the main Launcher interface */
	private ArrayList<String> appNames = new ArrayList<>();

	/** View IDs for the different widgets that can be contained in the grid layout */
	private int[] widgetViewIds = new int[0];

	/**
	 * Creates the main view of the fragment and registers it as a Widget / WL Listener.
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field so onDestroyView() removes the listener from the same client.
		cloudRegistry = WhitelistClient.getInstance(getContext());
		loadScreenMetrics();
		// Screens up to ratio 1.8 use the standard grid and wider ones the wide grid.
		// addDefaultWidgets() uses the same threshold, so both must change together.
		if (screenRatio <= 1.8f) {
			gridLayout = (WidgetGridLayout) inflater.inflate(R.layout.widget_grid, container, false);
		} else {
			gridLayout = (WidgetGridLayout) inflater.inflate(R.layout.widget_grid_wide, container, false);
		}

		// Both listeners are registered per view and removed in onDestroyView().
		WidgetRegistry.getInstance().addListener(this);
		cloudRegistry.addWhitelistListener(this);

		return gridLayout;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cloudRegistry.removeWhitelistListener(this);
		WidgetRegistry.getInstance().removeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Only if the frame was paused there will be something to refresh
		if (refreshPending) {
			rebuildWidgets();
		}
	}

	@Override
	public void onAppsLoaded(LinkedHashSet<AppInfo> apps) {
		// Hidden apps are skipped. Voice-enabled apps contribute their package id and others their
		// package name; isWidgetAllowed() matches widget names against this list.
		appNames = new ArrayList<>();
		for (AppInfo appInfo : apps) {
			if (!appInfo.isVisibleInList()) {
				continue;
			}
			if (appInfo.isVoiceEnabled()) {
				appNames.add(appInfo.getPackageId());
			} else {
				appNames.add(appInfo.getPackageName());
			}
		}
		if (canRefreshNow()) {
			rebuildWidgets();
		}
	}

	/**
	 * Completely rebuilds the widgets, according to a defined protocol which widgets fit best on the screen.
	 */
	private void rebuildWidgets() {
		// Initialize the potential placements of the widgets
		int rows = gridLayout.getRows();
		int columns = gridLayout.getColumns();
		// The placement grid is rebuilt from scratch on every refresh.
		WidgetPlacementGrid placements = new WidgetPlacementGrid(columns, rows);

		// A default widget is skipped when it is not registered or not allowed, its size is
		// unsupported, it leaves the grid, or it overlaps one placed before it.
		addDefaultWidgets(placements);

		// Clean up all old fragments
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// A widget spanning several cells is returned once per covered cell, so this list keeps it
		// to one container. Empty cells never enter it, since their createWidget() returns null,
		// and each gets its own placeholder.
		List<WidgetRegistrationReceiver> addedWidgetRegs = new ArrayList<>();
		// Old child fragments are found through the previous ids before their views are removed.
		for (int id : widgetViewIds) {
			Fragment oldFragment = getChildFragmentManager().findFragmentById(id);
			if (oldFragment != null) {
				transaction.remove(oldFragment);
			}
		}
		gridLayout.removeAllViews();
		// Ids stay stable while the cell count is unchanged. Containers never outnumber cells, so
		// i stays within this array.
		if (widgetViewIds.length != placements.getColumns() * placements.getRows()) {
			// View IDs are only regenerated when the number of cells changed
			widgetViewIds = new int[placements.getColumns() * placements.getRows()];
			for (int i = 0; i < widgetViewIds.length; i++) {
				widgetViewIds[i] = View.generateViewId();
			}
		}
		// i counts created containers and selects their id. index counts visited cells and locates
		// placeholders.
		int i = 0;
		int index = 0;
		for (            WidgetRegistrationReceiver reg : placements) {
			if (!addedWidgetRegs.contains(reg)) {
				WidgetPlacement placement = placements.getPlacement(reg);
				if (placement == null) {
					// Always create an empty placeholder when this widget wasn't registered
					placement = new WidgetPlacement(index % placements.getColumns(), index / placements.getColumns(), new WidgetSize(1, 1));
				}
				WidgetGridElementContainer container = new WidgetGridElementContainer(getActivity());
				container.setId(widgetViewIds[i]);
				container.setPlacement(placement);
				// Padding depends on the cell's position in the grid, so it is set before the
				// container is added.
				applyCellPadding(container, placement, columns, rows);
				gridLayout.addView(container);
				WidgetFragment widgetFragment = reg.createWidget(placement.getSize(), placement.getRows(), placement.getRowHeight());
				if (widgetFragment != null) {
					transaction.replace(widgetViewIds[i], widgetFragment);
					addedWidgetRegs.add(reg);
				} else {
					// It was a placeholder returned for a widget that doesn't exist. Add an appropriate placeholder
					View placeholderView = LayoutInflater.from(getContext()).inflate(R.layout.widget_placeholder, container, true);
					TextView description = (TextView) placeholderView.findViewById(R.id.widget_placeholder_text);
					TypefaceHelper.applyDefaultFont(getContext(), description);
				}
				i++;
			}
			index++;
		}
		transaction.commit();
		// Cleared only after a complete rebuild.
		refreshPending = false;
	}

	/**
	 * Applies the padding of a grid cell depending on its position on the grid.
	 * @param container The container of the cell
	 * @param placement The placement of the widget in the cell
	 * @param columns Number of columns of the grid
	 * @param rows Number of rows of the grid
	 */
	private void applyCellPadding(FrameLayout container, WidgetPlacement placement, int columns, int rows) {
		// Every cell gets half the widget spacing on each side; cells at the grid edges are adjusted below.
		int defaultPadding = (int) (getContext().getResources().getDimension(R.dimen.widget_spacing) / 2);
		// For example, a spacing of 16 gives 8 on each side, so two neighbouring cells are 16
		// apart.
		container.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
		boolean rtlLocale = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

		int paddingOuter;
		// Only with the full feature set does the start edge keep spacing. Otherwise the start
		// edge gets none, like the other outer edges.
		if (ConfigurationManager.get(getContext(), FeatureSetConfiguration.class).isFullFeatureEnabled()) {
			// Cells in the first column get the full widget spacing at the start edge
			paddingOuter = (int) getContext().getResources().getDimension(R.dimen.widget_spacing);
		} else {
			paddingOuter = 0;
		}

		if (placement.getX() == 0) {
			if (rtlLocale) {
				container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), paddingOuter, container.getPaddingBottom());
			} else {
				container.setPadding(paddingOuter, container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
			}
		}
		// The last column is the one whose span ends at the grid's column count. A full-width
		// widget gets both edge adjustments.
		if (placement.getX() + placement.getSize().getWidth() == columns) {
			if (rtlLocale) {
				// Right-to-left, meaning that the last column lies at the left edge
				container.setPadding(0, container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
			} else {
				container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), 0, container.getPaddingBottom());
			}
		}
		// The top and bottom grid edges never get padding.
		if (placement.getY() == 0) {
			container.setPadding(container.getPaddingLeft(), 0, container.getPaddingRight(), container.getPaddingBottom());
		}
		if (placement.getY() + placement.getSize().getHeight() == rows) {
			container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), 0);
		}
	}

	/**
	 * Adds all default widgets to the grid, if there is room.
	 * @param placements The grid from which we can retrieve appropriate placements.
	 */
	private void addDefaultWidgets(WidgetPlacementGrid placements) {
		// Uses the same ratio threshold as onCreateView(), so the music widget's width matches the
		// chosen grid.
		if (screenRatio <= 1.8f) {
			placeWidget("MusicWidget", placements, new WidgetPlacement(1, 0, new WidgetSize(1, 2), cellMargin, cellScale));
		} else {
			placeWidget("MusicWidget", placements, new WidgetPlacement(1, 0, new WidgetSize(2, 2), cellMargin, cellScale));
		}

		placeWidget("CalendarWidget", placements, new WidgetPlacement(0, 0, new WidgetSize(1, 1), cellMargin, cellScale));
		placeWidget("ContactsWidget", placements, new WidgetPlacement(0, 1, new WidgetSize(1, 1), cellMargin, cellScale));
	}

	/**
	 * Places a single widget at the specified place, if it is allowed and the place is free.
	 * @param widgetName The name under which the widget is registered.
	 * @param grid The grid on which the widget is placed.
	 * @param placement The exact dimensions and position in which the widget is to be placed.
	 */
	private void placeWidget(String widgetName, WidgetPlacementGrid grid, WidgetPlacement placement) {
		// A widget missing from the registry is logged and skipped. A widget that is not allowed
		// is skipped silently.
		WidgetRegistrationReceiver widgetReg = WidgetRegistry.getInstance().getWidget(widgetName);
		if (widgetReg != null) {
			if (isWidgetAllowed(widgetReg)) {
				grid.addWidget(widgetReg, placement);
			}
		} else {
			Log.e("MySpin:WidgetFragment", "Widget " + widgetName +  " not found in WidgetRegistration !");
		}
	}

	/**
	 * Check if a widget is allowed by the whitelisted apps or not.
	 * @param reg The WidgetRegistrationReceiver object which contains implementations of the Widget
	 * @return true if the widget is allowed to be shown, otherwise false
	 */
	private boolean isWidgetAllowed(WidgetRegistrationReceiver reg) {
		String widgetPackageName = reg.getWidgetName();
		// Widgets without a name, such as EmptyWidget, are always allowed. Named widgets are
		// allowed only once their name is in appNames, which starts empty until apps are loaded.
		return reg.getWidgetName() == null || appNames.contains(widgetPackageName);
	}

	/**
	 * Called when the registered widgets within the system have changed, which requires the grid to be rebuilt.
	 */
	@Override
	public void onWidgetsChanged() {
		if (canRefreshNow()) {
			rebuildWidgets();
		}
	}

	/**
	 * @return true if we can refresh the fragment at this time.
	 */
	private boolean canRefreshNow() {
		// As a side effect, this marks a refresh for onResume().
		if (!isResumed()) {
			// No point in update since we're invisible
			refreshPending = true;
		}
		return isResumed();
	}

	/**
	 * Reads the metrics of the connected screen.
	 */
	private void loadScreenMetrics() {
		// Metrics are read only when the view is created. The row values go into each default
		// WidgetPlacement.
		screenRatio = ExternalScreenHelper.getScreenRatio();
		cellMargin = ExternalScreenHelper.getRowCount();
		cellScale = (float) ExternalScreenHelper.getRowHeight();
	}
}
