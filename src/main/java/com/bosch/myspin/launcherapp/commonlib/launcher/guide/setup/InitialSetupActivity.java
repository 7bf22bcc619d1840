/*
 * Drives a five-page first-run setup in a ViewPager: intro, app picker, EULA, data privacy and
 * permission list. unlockedPage caps how far the user can go. The adapter shows unlockedPage + 1
 * pages, or all five at -1. setRegion, setTermsAccepted and the privacy step move that cap, and
 * each change rebuilds the adapter. Page changes update currentPage, the bread crumbs, the
 * navigation bar and the status bar colour. Next on the last page saves the settings, opens the
 * quick start guide with a copy of the current intent and finishes this activity.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.BreadCrumb;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.NavigationBar;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg.QsgActivity;

import unnamed.ConfigurationManager;
import unnamed.FeatureSetConfiguration;
import unnamed.MessageDialog;

/**
 * Launcher and initial app setup page.
 */
public final class InitialSetupActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
    BreadCrumb.BreadCrumbListener, NavigationBar.NavigationCallback, InitialSetupCallback {
  private ViewPager viewPager;
  private PagerAdapter pagerAdapter;
  private NavigationBar navigationBar;
  private BreadCrumb[] breadCrumbs;
  private ViewGroup overlay;
  /**
   * Set in instantiateItem, because the pager may reuse an existing fragment instead of calling
   * getItem; it stays null until the page at index 2 or 3 has been instantiated.
   */
  private EulaFragment stepTwoFragment;
  private DataPrivacyFragment stepThreeFragment;
  private MessageDialog confirmDialog;
  /**
   * Set after the first Next on an unaccepted privacy page opens the dialog; a later Next then
   * moves on without asking again.
   */
  private boolean dialogShown;
  private int currentPage;
  /**
   * Highest page index the user may reach, with -1 unlocking all five. The start value of 1 shows
   * only the intro and the app picker.
   */
  private int unlockedPage = 1;
  /**
   * Saved under REGION across recreation; null until setRegion runs.
   */
  private String region;
  private boolean rtl;
  private View headerBar;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_initial_setup);

    viewPager = (ViewPager) findViewById(R.id.setup_pager);
    pagerAdapter = new SetupPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
    // With a limit of 4 and five pages, every page stays within range of the current one, so the
    // pager keeps pages the user has left.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setPageMargin((int) getResources().getDimension(R.dimen.pager_margin));

    overlay = (ViewGroup) findViewById(R.id.setup_overlay);
    // The overlay starts hidden and is shown only while page 0 scrolls, in onPageScrolled.
    overlay.setVisibility(View.INVISIBLE);

    // Setup the bread crumbs navigation.
    breadCrumbs = new BreadCrumb[4];
    breadCrumbs[0] = (BreadCrumb) findViewById(R.id.bread_crumb_first);
    breadCrumbs[1] = (BreadCrumb) findViewById(R.id.bread_crumb_second);
    breadCrumbs[2] = (BreadCrumb) findViewById(R.id.bread_crumb_third);
    breadCrumbs[3] = (BreadCrumb) findViewById(R.id.bread_crumb_fourth);
    for (BreadCrumb breadCrumb : breadCrumbs) {
      breadCrumb.setListener(this);
    }

    navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
    navigationBar.setListener(this);

    int statusBarHeight = TypefaceHelper.applyStatusBarColor(this, R.color.status_bar_intro);
    headerBar = findViewById(R.id.status_bar);
    // Update the height of the status bar
    headerBar.getLayoutParams().height = statusBarHeight;

    // A restored region goes through setRegion, which also pushes it to WhitelistClient and sets
    // the cap to 2; a missing or empty value is skipped.
    if (savedInstanceState != null) {
      String key = "REGION";
      String value = savedInstanceState.getString(key);
      if (value != null && !value.isEmpty()) {
        setRegion(value);
      }
    }

    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      // Rotating the pager 180 degrees around Y mirrors it for right-to-left layouts, and rtl then
      // mirrors the overlay offset in onPageScrolled.
      viewPager.setRotationY(180f);
      rtl = true;
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putString("REGION", region);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // The region is restored in onCreate.
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset,
      final int positionOffsetPixels) {
    // While page 0 scrolls, the overlay is offset by the decor width plus the page margin, minus the
    // scrolled pixels, and mirrored in RTL. For example, a width of 1080, a margin of 20 and 300 px
    // scrolled give 800. At an offset of 0 it snaps back, and it hides when resting on page 0.
    if (position == 0) {
      overlay.setVisibility(View.VISIBLE);
      if (rtl) {
        overlay.setTranslationX(-(viewPager.getPageMargin()) - getWindow().getDecorView().getWidth()
            + positionOffsetPixels);
      } else {
        overlay.setTranslationX(viewPager.getPageMargin() + getWindow().getDecorView().getWidth()
            - positionOffsetPixels);
      }
    }
    // An offset of 0 means the pager is resting on a page, so the overlay returns to its own
    // place.
    if (positionOffsetPixels == 0) {
      overlay.setTranslationX(0);
      if (position == 0) {
        overlay.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onPageSelected(final int position) {
    // false only deactivates the crumbs; resetting them is left to setTermsAccepted and setRegion.
    boolean deselect = false;
    updateBreadCrumbs(position, deselect);

    // currentPage must be set before updateNavigationBar, which reads the field rather than the
    // position argument.
    currentPage = position;
    updateNavigationBar();

    // Page 0 keeps the intro colour and every later page uses the guide colour, applied to both
    // the system status bar and the header view.
    if (position == 0) {
      TypefaceHelper.applyStatusBarColor(this, R.color.status_bar_intro);
      headerBar.setBackgroundColor(getResources().getColor(R.color.status_bar_intro));
    } else {
      TypefaceHelper.applyStatusBarColor(this, R.color.status_bar_guide);
      headerBar.setBackgroundColor(getResources().getColor(R.color.status_bar_guide));
    }
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
    // nothing to do
  }

  @Override
  public void onBreadCrumbClicked(final BreadCrumb view) {
    int id = view.getId();
    // Crumbs map to pages 1 to 4 because the intro page has no crumb. Going back is always
    // allowed, but going forward only up to unlockedPage, or anywhere once it is -1. For example,
    // on page 1 with a cap of 2 the fourth crumb (page 4) is ignored. The current page's own crumb
    // does nothing.
    int navigateToPage = -1;
    if (id == R.id.bread_crumb_first) {
      navigateToPage = 1;
    } else if (id == R.id.bread_crumb_second) {
      navigateToPage = 2;
    } else if (id == R.id.bread_crumb_third) {
      navigateToPage = 3;
    } else if (id == R.id.bread_crumb_fourth) {
      navigateToPage = 4;
    }
    if (navigateToPage != -1) {
      if (navigateToPage < currentPage) {
        viewPager.setCurrentItem(navigateToPage, true);
      }
      if (navigateToPage > currentPage) {
        if (unlockedPage == -1 || navigateToPage <= unlockedPage) {
          viewPager.setCurrentItem(navigateToPage, true);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    onBackClicked();
  }

  @Override
  public void onBackClicked() {
    // Back on the intro page finishes the activity without calling saveSettings.
    if (currentPage > 0) {
      viewPager.setCurrentItem(currentPage - 1, true);
    } else {
      finish();
    }
  }

  @Override
  public void onNextClicked() {
    // On the last page Next completes setup: settings are saved before the guide starts, and then
    // this activity finishes.
    if (currentPage == 4) {
      saveSettings();
      startActivity(createQsgIntent());
      finish();
    } else if (currentPage == unlockedPage || currentPage >= 4 || currentPage < 0) {
      if (currentPage == 3) {
        if (!(stepThreeFragment.isAccepted()) && !dialogShown) {
          // Also checks isShowing, so a repeated tap does not build a second dialog while one is
          // on screen.
          if (confirmDialog == null || !(confirmDialog.isShowing())) {
            showConfirmDialog();
            dialogShown = true;
          }
        } else {
          setUnlockedPage(-1);
          viewPager.setCurrentItem(currentPage + 1, true);
        }
      }
    } else {
      // Below the cap, or with every page unlocked, Next just advances one page.
      viewPager.setCurrentItem(currentPage + 1, true);
    }
  }

  /**
   * Copies the current intent so its action, data, flags and extras reach the guide, then
   * retargets the copy to QsgActivity; without an intent, a plain explicit one is built.
   */
  private Intent createQsgIntent() {
    Intent intent;
    if (getIntent() != null) {
      intent = new Intent(getIntent());
      intent.setClass(this, QsgActivity.class);
    } else {
      intent = new Intent(this, QsgActivity.class);
    }
    return intent;
  }

  @Override
  public void setTermsAccepted(final boolean accepted) {
    // && binds tighter than ||. Setup therefore falls back to page 2 when terms are withdrawn with
    // page 3 or later open, and also whenever all pages are unlocked, whatever accepted is. The
    // two crumb calls reset every crumb and leave the EULA crumb (page 2) lit.
    if (!accepted && unlockedPage >= 3 || unlockedPage == -1) {
      setUnlockedPage(2);
      updateBreadCrumbs(1, true);
      updateBreadCrumbs(2, false);
    } else {
      // Acceptance opens the privacy page; if the feature set is disabled in the region, all pages
      // unlock at once.
      if (isRegionValid()) {
        setUnlockedPage(3);
      } else {
        setUnlockedPage(-1);
      }
    }
    updateNavigationBar();
  }

  @Override
  public void setRegion(final String region) {
    this.region = region;
    WhitelistClient.getInstance(this).setRegion(this.region);
    // A non-empty region restarts the EULA step: the crumbs are reset with the first one lit, the
    // EULA fragment is reset, the privacy page refreshes its visibility, and the cap returns to 2.
    // A null or empty region is still stored and passed to WhitelistClient.
    if (this.region != null && !this.region.isEmpty()) {
      if (stepTwoFragment != null && stepTwoFragment.isAdded()) {
        updateBreadCrumbs(1, true);
        stepTwoFragment.resetState();
      }
      if (stepThreeFragment != null && stepThreeFragment.isAdded()) {
        stepThreeFragment.updateVisibility();
      }
      setUnlockedPage(2);
    }
    updateNavigationBar();
  }

  @Override
  public String getRegion() {
    return this.region;
  }

  /**
   * @return <code>true</code> if the feature set is enabled in the region.
   * A null region is handled as enabled.
   */
  public boolean isRegionValid() {
    return region == null ? true : ConfigurationManager.get(this, FeatureSetConfiguration.class)
        .isFeatureEnabledInRegion(region);
  }

  @Override
  public void saveSettings() {
    // Reads stepThreeFragment, so the privacy page must have been instantiated before this runs;
    // the analytics flag follows the privacy choice.
    final PrefManager settings = PrefManager.getInstance(this);
    settings.setFinishedInitialSetup(true);
    settings.setAnalyticsEnabled(stepThreeFragment.isAccepted());
    WhitelistClient.getInstance(this).setRegion(this.region);
  }

  /**
   * Both buttons unlock all pages and advance from the privacy page, and Yes also accepts the
   * privacy terms first. The buttons and their listeners are attached only when isRegionValid()
   * holds.
   */
  private void showConfirmDialog() {
    confirmDialog = new MessageDialog(this, false,
        R.string.privacy_dialog_title,
        R.string.privacy_dialog_text);
    View.OnClickListener noListener = new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        confirmDialog.dismiss();
        setUnlockedPage(-1);
        viewPager.setCurrentItem(currentPage + 1, true);
      }
    };
    View.OnClickListener yesListener = new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        stepThreeFragment.accept();
        confirmDialog.dismiss();
        setUnlockedPage(-1);
        viewPager.setCurrentItem(currentPage + 1, true);
      }
    };

    if (isRegionValid()) {
      confirmDialog.showDialogButtons(yesListener, noListener);
    }
  }

  /**
   * Crumbs 0 to 3 stand for pages 1 to 4, so position 0 (the intro) lights none; with reset set,
   * each crumb is also reset before it is deactivated.
   */
  private void updateBreadCrumbs(final int position, final boolean reset) {
    // Reset all bread crumbs to correct state.
    for (BreadCrumb breadCrumb : breadCrumbs) {
      if (reset) {
        breadCrumb.reset();
      }
      breadCrumb.deactivate();
    }

    if (position >= 1) {
      breadCrumbs[position - 1].activate();
    }
  }

  private void setUnlockedPage(final int pos) {
    unlockedPage = pos;
    // notifyDataSetChanged makes the adapter re-read getCount and getItemPosition, so the page
    // count follows the new cap.
    pagerAdapter.notifyDataSetChanged();
  }

  private void updateNavigationBar() {
    if (currentPage == 0) {
      navigationBar.hideBackButton();
    } else {
      navigationBar.showBackButton();
    }

    if (currentPage == 4) {
      navigationBar.setTitle(getResources().getString(R.string.setup_last_page_title));
    } else {
      navigationBar.setTitle("");
    }

    // Icons dim where Next would do nothing, which is the page at the cap. Page 3 is excluded
    // because Next there can still open the dialog or advance.
    if (currentPage == unlockedPage && currentPage != 3) {
      navigationBar.dimIcons();
    } else {
      navigationBar.resetIcons();
    }
  }

  /**
   * The fragment adapter for the initial setup pages.
   */
  private final class SetupPagerAdapter extends FragmentPagerAdapter {
    public SetupPagerAdapter(final FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
      Fragment fragment;
      // Positions 0 to 4 each get a new page fragment; any other position yields null.
      switch (position) {
        case 0:
          fragment = new IntroFragment();
          break;
        case 1:
          fragment = new AppPickerFragment();
          break;
        case 2:
          fragment = new EulaFragment();
          break;
        case 3:
          fragment = new DataPrivacyFragment();
          break;
        case 4:
          fragment = new PermissionListFragment();
          break;
        default:
          fragment = null;
      }
      return fragment;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
      // super can return a fragment the fragment manager already holds, so the EULA and privacy
      // references are refreshed on every instantiation.
      Object object = super.instantiateItem(container, position);

      switch (position) {
        case 2:
          stepTwoFragment = (EulaFragment) object;
          break;
        case 3:
          stepThreeFragment = (DataPrivacyFragment) object;
          break;
        default:
          break;
      }

      return object;
    }

    @Override
    public int getItemPosition(final Object object) {
      // While the cap is 1 or 2, EULA, privacy and permission fragments report POSITION_NONE.
      // notifyDataSetChanged then removes them and recreates those still within the new count. All
      // other cases keep their place.
      if ((unlockedPage == 1 || unlockedPage == 2) && isSetupFragment(object)) {
        return POSITION_NONE;
      }
      return POSITION_UNCHANGED;
    }

    private boolean isSetupFragment(final Object object) {
      return object instanceof EulaFragment || object instanceof PermissionListFragment
          || object instanceof DataPrivacyFragment;
    }

    @Override
    public int getCount() {
      // For example, a cap of 2 gives 3 pages (0 to 2), and -1 gives all 5.
      if (unlockedPage == -1) {
        return 5;
      } else {
        return unlockedPage + 1;
      }
    }
  }
}
