/*
 * Shows the final setup screen, a list of permission rows, and finishes the setup when the next
 * button is tapped. onAppsLoaded keeps the icon of each voice-enabled whitelisted app.
 * onCreateView then shows the calendar, contacts, maps or music row only if its package has an
 * icon, while the info row always appears. onResume hands this fragment to each shown row so it
 * redraws its status, and permission results are passed on to every row.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.SetupFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission.PermissionRow;

/**
 * Fragment of the initial setup that lists all permissions for the user to grant.
 * This fragment is based on {@link SetupFragment}'s permission request result callback and
 * forwards it to its child elements.
 */
public final class PermissionListFragment extends SetupFragment implements View.OnClickListener, AppsLoadListener {

    /**
     * Set in onAttach from the hosting context, which must implement InitialSetupCallback or
     * attaching throws.
     */
    private InitialSetupCallback callback;

    private WhitelistClient cloudManager;

    /**
     * Filled in onCreateView and emptied in onDestroyView, so a recreated view does not add the
     * same rows twice.
     */
    private List<PermissionRow> rows = new ArrayList<>();

    /**
     * Which app rows appear depends on what this map holds when the view is created. A later
     * onAppsLoaded changes only the map, not rows already built.
     */
    private HashMap<String, Drawable> iconsByPackage = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.cloudManager = WhitelistClient.getInstance(context);
        if (!(context instanceof InitialSetupCallback)) {
            throw new RuntimeException("The calling activity of this fragment must be an InitialSetupCallback");
        }
        callback = (InitialSetupCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_list, container, false);
        DataBindingUtil.bind(view);
        // Registered for each new view and removed again in onDestroyView.
        this.cloudManager.addWhitelistListener(this);
        view.findViewById(R.id.next_button).setOnClickListener(this);

        view.findViewById(R.id.info_row).findViewById(R.id.row_divider).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.permission_intro_text)).setText(
                String.format(getString(R.string.permission_intro), getString(R.string.app_name))
        );

        // With an icon, a row is shown and kept in rows; without one, it is hidden and left out,
        // so it gets no fragment and no permission results.
        PermissionRow row = (PermissionRow) view.findViewById(R.id.calendar_row);
        if (iconsByPackage.containsKey("com.bosch.myspin.calendar")) {
            row.setIcon(iconsByPackage.get("com.bosch.myspin.calendar"));
            rows.add(row);
        } else {
            row.setVisibility(View.GONE);
        }

        row = (PermissionRow) view.findViewById(R.id.contacts_row);
        if (iconsByPackage.containsKey("com.bosch.myspin.contacts")) {
            row.setIcon(iconsByPackage.get("com.bosch.myspin.contacts"));
            rows.add(row);
        } else {
            row.setVisibility(View.GONE);
        }

        row = (PermissionRow) view.findViewById(R.id.maps_row);
        if (iconsByPackage.containsKey("com.bosch.myspin.maps")) {
            row.setIcon(iconsByPackage.get("com.bosch.myspin.maps"));
            rows.add(row);
        } else {
            row.setVisibility(View.GONE);
        }

        row = (PermissionRow) view.findViewById(R.id.music_row);
        if (iconsByPackage.containsKey("com.bosch.myspin.music")) {
            row.setIcon(iconsByPackage.get("com.bosch.myspin.music"));
            rows.add(row);
        } else {
            row.setVisibility(View.GONE);
        }

        row = (PermissionRow) view.findViewById(R.id.info_row);
        row.setIcon(getResources().getDrawable(R.drawable.ic_info_primary));
        rows.add(row);

        if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            view.setRotationY(180);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each row rechecks its permission, for example after the user
        // comes back from the system settings screen.
        for (PermissionRow row : rows) {
            row.setFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        this.cloudManager.removeWhitelistListener(this);
        rows.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        callback.saveSettings();
        finishSetup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every row gets every result and ignores those whose request code is not its own.
        for (PermissionRow row : rows) {
            row.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAppsLoaded(LinkedHashSet<AppInfo> whitelistedApps) {
        // The map is rebuilt on each load, so an app dropped from the whitelist loses its entry.
        iconsByPackage.clear();
        for (AppInfo app : whitelistedApps) {
            // A package needs both a voice-enabled app and a non-empty id to get an icon, and so
            // to get its row shown.
            if (app.isVoiceEnabled() && !app.getPackageId().isEmpty()) {
                iconsByPackage.put(app.getPackageId(), app.getIcon());
            }
        }
    }
}
