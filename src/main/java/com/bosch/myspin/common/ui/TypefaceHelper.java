package com.bosch.myspin.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import unnamed.FontCache;

/**
 * Applies the fonts registered in the {@link FontCache} to views and colours the status bar.
 */
public final class TypefaceHelper {

    private TypefaceHelper() {
    }

    public static void applyPrimaryFont(final Context context, final TextView... views) {
        applyFont("light", views);
    }

    public static void applySecondaryFont(final Context context, final TextView... views) {
        applyFont("medium", views);
    }

    public static void applyDefaultFont(final Context context, final TextView... views) {
        applyFont("light", views);
    }

    private static void applyFont(final String fontName, final TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                unnamed.TypefaceHelper.applyFont(view, fontName);
            }
        }
    }

    /**
     * Lets the activity draw behind the status bar and gives the bar the colour.
     *
     * @return the height of the status bar, which a placeholder view at the top of the layout takes
     */
    public static int applyStatusBarColor(final Activity activity, final int colorRes) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
