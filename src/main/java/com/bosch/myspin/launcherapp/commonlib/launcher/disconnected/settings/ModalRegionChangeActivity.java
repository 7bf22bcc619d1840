/*
 * Runs a full-screen modal that either shows the region picker followed by the EULA, or only the
 * EULA for a region passed in the intent. The intent's mode extra chooses the starting screen, and
 * a missing or unknown mode finishes the activity at once. Picking a region stores it in
 * regionCode and swaps in the EULA fragment, whose back arrow returns to the picker. Accept saves
 * the region through WhitelistClient and finishes with RESULT_OK. Cancel finishes with
 * RESULT_CANCELED, and both slide the modal down.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.LocaleListFragment;

import unnamed.R;

/**
 * The modal region chooser, part of the disconnected UI. Manages the following modal legal UI:
 * <ul>
 * <li>Asking for region choice
 * <li>Asking for EULA acceptance
 * </ul>
 */
public class ModalRegionChangeActivity extends FragmentActivity implements View.OnClickListener,
    LocaleListFragment.LocaleListener {
    private View regionContainer;
    private TextView titleView;
    private ImageView closeButton;
    /**
     * Region shown in the EULA and saved on accept; null until a region is picked or read from the
     * intent.
     */
    private String regionCode;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features have to be requested before the content view is set, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DataBindingUtil.setContentView(this, R.layout.modal_region_layout);
        // The placeholder view takes the height returned while the status bar is being coloured.
        int statusBarHeight = TypefaceHelper.applyStatusBarColor(this, R.color.mc_dialog_status_bar_color);
        findViewById(R.id.mc_status_bar_place_holder)
                .getLayoutParams().height = statusBarHeight;

        regionContainer = findViewById(R.id.mc_region_container);
        titleView = (TextView) findViewById(R.id.mmc_title_text_view);
        titleView.setGravity(Gravity.CENTER);
        closeButton = (ImageView) findViewById(R.id.settings_bar_back);
        findViewById(R.id.region_cancel_button).setOnClickListener(this);
        findViewById(R.id.region_accept_button).setOnClickListener(this);
        closeButton.setOnClickListener(this);

        String mode = getIntent().getStringExtra("MODAL_MODE_EXTRA_KEY");

        if (mode == null || !(mode.equals("MODAL_MODE_EXTRA_EULA_ONLY") || mode.equals("MODAL_MODE_EXTRA_REGION"))) {
            finish();
            return;
        }
        // In EULA-only mode the region comes from the intent and the back arrow stays hidden, so
        // the user can only accept or cancel.
        if (mode.equals("MODAL_MODE_EXTRA_EULA_ONLY")) {
            regionCode = getIntent().getStringExtra("MODAL_REGION_EXTRA_KEY");
            showEulaFragment();
        } else {
            showRegionFragment();
        }
    }

    @Override
    public void onLocaleSelected(String countryCode) {
        regionCode = countryCode;
        showEulaFragment();
        // This comes after showEulaFragment, which hides the close button, so only an EULA reached
        // from the picker offers a way back.
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.settings_bar_back) {
            showRegionFragment();
        } else if (view.getId() == R.id.region_cancel_button) {
            finishWithResult(Activity.RESULT_CANCELED);
        } else if (view.getId() == R.id.region_accept_button) {
            // Saves whatever regionCode holds; in EULA-only mode that is the intent value, which
            // is null when the extra is absent.
            WhitelistClient.getInstance(this).setRegion(regionCode);
            finishWithResult(Activity.RESULT_OK);
        }
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        // Called after finish; zero means no enter animation for the screen revealed below, while
        // the modal slides down.
        overridePendingTransition(0, R.anim.modal_slide_down);
    }

    // Back navigation is blocked while the modal is shown.
    @Override
    public final void onBackPressed() {}

    /**
     * Show the EULA for the chosen region.
     */
    private void showEulaFragment() {
        // The region container is visible only with the EULA and hidden again with the picker.
        regionContainer.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        titleView.setText(getString(R.string.string_disc_end_user_license_agreement_page_title));

        EulaFragment eulaFragment = new EulaFragment();
        Bundle args = new Bundle();
        // Passed under the key that EulaFragment reads in onCreateView.
        args.putString("MODAL_EULA_BUNDLE_KEY_REGION", regionCode);
        eulaFragment.setArguments(args);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.mmc_list_container, eulaFragment).commit();
    }

    private void showRegionFragment() {
        regionContainer.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        titleView.setText(getString(R.string.string_disc_region_choice_title));

        RegionPickerFragment regionListFragment = new RegionPickerFragment();
        // The picker reports its choice back through onLocaleSelected.
        regionListFragment.setListener(this);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.mmc_list_container, regionListFragment).commit();
    }
}
