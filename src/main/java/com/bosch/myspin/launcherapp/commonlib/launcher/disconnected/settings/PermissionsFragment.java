/*
 * Lists permission rows for a fixed set of voice-enabled apps plus the settings app. Each row can
 * request its permission and show its state. The fragment registers with WhitelistClient for app
 * loads; onAppsLoaded fills an icon map keyed by package id. onCreateView shows an app row only
 * when its package is already in that map and hides it otherwise. The settings row is always
 * shown, with a gear icon and no off switch. Rows receive the fragment in onResume and get the
 * permission results forwarded to them, and onDestroyView unregisters the listener and empties the
 * row list.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission.PermissionRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import unnamed.R;

/**
 * Shows the permissions of the installed supported apps and of the settings app.
 */
public final class PermissionsFragment extends DisconnectedBaseFragment implements AppsLoadListener {
    /** The cloud service instance. */
    private WhitelistClient cloudService;

    /** The list of PermissionRow views. */
    private List<PermissionRow> permissionViews = new ArrayList<>();

    /** App icons by package name. */
    private HashMap<String, Drawable> drawablesByPackage = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The client is fetched on attach because onCreateView registers this fragment with it.
        cloudService = WhitelistClient.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.disc_permissions_layout, container, false);
        DataBindingUtil.bind(layout);

        SubPageHeaderView header = (SubPageHeaderView) layout.findViewById(R.id.header);
        header.onDisconnected(listener);

        // Listen for loaded apps:
        cloudService.addWhitelistListener(this);

        // Same view as the settings PermissionRow used below; its off switch is hidden here.
        View settingsMiniTile = layout.findViewById(R.id.settings_permission_row);
        settingsMiniTile.findViewById(R.id.tile_off_switch).setVisibility(View.GONE);
        TextView title = (TextView) layout.findViewById(R.id.disc_permissions_title);
        // The description string is formatted with the application bar title as its single
        // argument.
        title.setText(String.format(getString(R.string.string_disc_permissions_info_description), getString(R.string.string_applicationbar_title)));

        // Whether a row is shown depends on the icon map as it stands when the view is created; a
        // later onAppsLoaded changes only the map, not rows that are already built.
        PermissionRow callsRow = (PermissionRow)  layout.findViewById(R.id.calendar_permission_row);
        if (drawablesByPackage.containsKey("com.bosch.myspin.calendar")) {
            callsRow.setIcon(drawablesByPackage.get("com.bosch.myspin.calendar"));
            permissionViews.add(callsRow);
        } else {
            callsRow.setVisibility(View.GONE);
        }

        PermissionRow contactsRow = (PermissionRow) layout.findViewById(R.id.contacts_permission_row);
        if (drawablesByPackage.containsKey("com.bosch.myspin.contacts")) {
            contactsRow.setIcon(drawablesByPackage.get("com.bosch.myspin.contacts"));
            permissionViews.add(contactsRow);
        } else {
            contactsRow.setVisibility(View.GONE);
        }

        PermissionRow routeRow = (PermissionRow) layout.findViewById(R.id.route_permission_row);
        if (drawablesByPackage.containsKey("com.bosch.myspin.maps")) {
            routeRow.setIcon(drawablesByPackage.get("com.bosch.myspin.maps"));
            permissionViews.add(routeRow);
        } else {
            routeRow.setVisibility(View.GONE);
        }
        PermissionRow musicRow = (PermissionRow) layout.findViewById(R.id.music_permission_row);
        if (drawablesByPackage.containsKey("com.bosch.myspin.music")) {
            musicRow.setIcon(drawablesByPackage.get("com.bosch.myspin.music"));
            permissionViews.add(musicRow);
        } else {
            musicRow.setVisibility(View.GONE);
        }

        // Added last and without a condition, so permissionViews always holds at least this row
        // after onCreateView.
        PermissionRow permissionMiniTile = (PermissionRow) layout.findViewById(R.id.settings_permission_row);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_settings_gear);
        permissionMiniTile.setIcon(drawable);
        permissionViews.add(permissionMiniTile);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every row collected for the current view gets this fragment on each resume.
        for (PermissionRow row : permissionViews) {
            row.setFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        cloudService.removeWhitelistListener(this);
        // onCreateView appends to this same list, so clearing it here keeps rows from an old
        // layout out of a recreated view.
        permissionViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every row receives every result, and each row has to tell from requestCode whether the
        // result is its own.
        for (PermissionRow row : permissionViews) {
            row.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAppsLoaded(LinkedHashSet<AppInfo> apps) {
        // The map is rebuilt on every load. Only voice-enabled apps with a non-empty package id
        // are kept, and for a repeated package id the last icon wins.
        drawablesByPackage.clear();
        for (AppInfo info: apps) {
            if (info.isVoiceEnabled() && !info.getPackageId().isEmpty()) {
                drawablesByPackage.put(info.getPackageId(), info.getIcon());
            }
        }
    }
}
