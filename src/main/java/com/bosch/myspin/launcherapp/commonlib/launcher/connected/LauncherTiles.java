package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.bosch.myspin.common.ui.TypefaceHelper;

import unnamed.AppInfo;
import unnamed.ExternalScreenHelper;
import android.support.v4.text.BidiFormatter;

/**
 * Static helpers that build the cells and page slices for the app grid.
 */
class LauncherTiles {

    /**
     * Returns a new instance of a View which can be used as a cell in a GridLayout to represent
     * an app to be shown in the cell. If the app is capable of running fullscreen, the view is
     * drawn opaque, otherwise the view is drawn translucent.
     *
     * @param ctx
     *            The current context of the given app
     *
     * @param a
     *            The {@link AppInfo} to show in a cell
     */
    public static View createAppTile(Activity ctx, AppInfo a) {
        // Returns null when either argument is null.
        View v = null;
        if (ctx != null && a != null) {
            float rowHeight = ExternalScreenHelper.getRowHeight();
            v = View.inflate(ctx, R.layout.app_tile, null);
            ImageView ih = (ImageView) v.findViewById(R.id.appTileIcon);

            Drawable icon = a.getIcon();

            // The icon is a square of 1.5 times the row height, truncated to int. For example, a
            // row of 33.0 gives 49 px.
            ih.getLayoutParams().width = (int) (rowHeight * 1.5);
            ih.getLayoutParams().height = (int) (rowHeight * 1.5);

            ih.setImageDrawable(icon);

            //fullscreen apps are fully opaque
            v.setAlpha(a.isFullscreen() ? 1.0f : 0.25f);

            TextView text = (TextView) v.findViewById(R.id.appTileLabel);
            TypefaceHelper.applyDefaultFont(ctx, text);
            text.setText(BidiFormatter.getInstance().unicodeWrap(a.getLocalizedName()));
        }

        return v;
    }

    /**
     * Returns exactly pageSize entries, padded with nulls, or null when apps is null. For example,
     * 10 apps with pageSize 8 and page 1 give apps 8 and 9 followed by six nulls.
     */
    static ArrayList<AppInfo> pageOf(List<AppInfo> apps, int pageIndex, int pageSize) {
        ArrayList<AppInfo> result = null;
        if (apps != null) {
            result = new ArrayList<AppInfo>();
            int firstIndex = pageIndex * pageSize;
            for (int i = 0; i < pageSize; i++) {
                if (firstIndex + i < apps.size()) {
                    result.add(apps.get(firstIndex + i));
                } else {
                    result.add(null);
                }
            }
        }
        return result;
    }
}
