/*
 * Shows a vertical column of launch icons for apps that are voice-enabled in the current
 * whitelist. onAppsLoaded fills appsByName, and populateApps reads it in onStart to build one icon
 * per matching configured id, so a new whitelist shows only at the next onStart. Each icon carries
 * its AppInfo as its tag, and onClick passes that to the attached ConnectedCallback.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.connected.sidebar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedCallback;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import android.support.v4.content.ContextCompat;

/**
 * Sidebar fragment that displays all apps that can be launched via speech input.
 */
public class SidebarVirtualAppsFragment extends Fragment implements View.OnClickListener, AppsLoadListener {
	private LinearLayout container;
	/**
	 * Keyed by package id and holding only voice-enabled apps; it is cleared and refilled on every
	 * whitelist load.
	 */
	private final Map<String, AppInfo> appsByName = new HashMap<>();
	private ConnectedCallback listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = new LinearLayout(getActivity());
		return this.container;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ConnectedCallback) {
			listener = (ConnectedCallback) context;
		}
		WhitelistClient.getInstance(context).addWhitelistListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// From API 23 the platform calls onAttach(Context), which already registers. This guard
		// keeps the listener from being added twice there, while older versions call only this
		// method.
		if (Build.VERSION.SDK_INT < 23) {
			if (activity instanceof ConnectedCallback) {
				listener = (ConnectedCallback) activity;
			}
			WhitelistClient.getInstance(activity).addWhitelistListener(this);
		}
	}

	@Override
	public void onDetach() {
		WhitelistClient.getInstance(getActivity()).removeWhitelistListener(this);
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		populateApps();
	}

	/**
	 * Adds an icon for each configured app id that belongs to a voice-enabled app of the current white list.
	 */
	private void populateApps() {
		// Clears the icons from the previous start so repeated onStart calls do not stack
		// duplicates.
		container.removeAllViews();

		container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sidebar_background));
		container.setOrientation(LinearLayout.VERTICAL);
		// Icon order follows this resource array, not the whitelist order, and ids with no
		// matching voice-enabled app get no view.
		String packageIds[] = getActivity().getResources().getStringArray(R.array.virtual_app_ids);
		int appCount = 0;
		for (String id : packageIds) {
			ImageView icon = createAppIcon();
			AppInfo info = appsByName.get(id);
			if (info != null) {
				appCount++;
				Drawable appIcon = info.loadAppIcon(getActivity());
				icon.setImageDrawable(appIcon);
				icon.setTag(info);
				icon.setOnClickListener(this);
				container.addView(icon);
			}
		}
		// Each icon has weight 1, so a sum equal to the count splits the height evenly; with 4
		// icons each gets a quarter.
		container.setWeightSum(appCount);
	}

	@Override
	public void onAppsLoaded(LinkedHashSet<AppInfo> apps) {
		appsByName.clear();
		for (AppInfo app : apps) {
			if (app.isVoiceEnabled()) {
				appsByName.put(app.getPackageId(), app);
			}
		}
	}

	/**
	 * Creates an ImageView suitable for app icons with default layout parameters.
	 */
	private ImageView createAppIcon() {
		ImageView icon = new ImageView(getActivity());
		int padding = (int) getResources().getDimension(R.dimen.sidebar_icon_padding);
		icon.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		icon.setLayoutParams(layoutParams);
		return icon;
	}

	@Override
	public void onClick(View view) {
		// Only icons built for a matched app carry an AppInfo tag, and clicks before a
		// ConnectedCallback context is attached are ignored.
		if (view.getTag() instanceof AppInfo) {
			if (listener != null) {
				listener.launchApp(((AppInfo) view.getTag()));
			}
		}
	}
}
