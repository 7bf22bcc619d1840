/*
 * Shows an end-user license agreement in a web view for the region passed in through the fragment
 * arguments. The loader is created on attach and the region is read when the view is built.
 * loadContent then hides the header, fits the page into one column and asks for the "eula" page
 * for that region, with "EULA not found" as the fallback text.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import unnamed.R;
import unnamed.WebContentResolver;
import unnamed.WebPageFragment;

/**
 * Helper fragment to show an EULA page inside a modal region chooser.
 */
public class EulaFragment extends WebPageFragment {
    /**
     * Region from the arguments; it stays null when no arguments were set and is passed to
     * loadHtmlPage unchanged.
     */
    private String regionCode;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        loader = new WebContentResolver(getActivity(), R.raw.disc_modal_eula_template, "eula_row_en_us");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            regionCode = getArguments().getString("MODAL_EULA_BUNDLE_KEY_REGION");
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    protected void loadContent() {
        header.setVisibility(View.GONE);
        // Overview mode with the wide viewport turned off and a single-column layout makes the
        // text fit the view width instead of a desktop-sized page.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        loadHtmlPage("eula", "EULA not found", regionCode);
    }
}
