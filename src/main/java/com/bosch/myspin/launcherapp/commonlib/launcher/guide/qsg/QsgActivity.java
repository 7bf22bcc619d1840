/*
 * Shows the quick start guide by placing a new QsgFragment into the layout container, tinting the
 * status bar and sizing the status bar view to the height that applyStatusBarColor returns. A new
 * intent replaces the one returned by getIntent. The back key goes to the fragment, which either
 * steps back a page or finishes this activity.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.bosch.myspin.common.ui.TypefaceHelper;


/**
 * The {@link android.app.Activity} to display the Quick Start Guide.
 */
public final class QsgActivity extends FragmentActivity {
  private QsgFragment qsgFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_qsg);
    qsgFragment = new QsgFragment();
    // replace runs on every onCreate, so a recreated activity swaps in a new fragment, and
    // qsgFragment always points at the one now shown.
    getSupportFragmentManager().beginTransaction().replace(R.id.qsg_container, qsgFragment).commit();
    int statusBarHeight = TypefaceHelper.applyStatusBarColor(this, R.color.status_bar_guide);
    // Update the height of the status bar
    findViewById(R.id.status_bar).getLayoutParams().height = statusBarHeight;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so the activity closes only through the fragment's own finish call.
    if (qsgFragment != null) {
      qsgFragment.onBackClicked();
    }
  }
}
