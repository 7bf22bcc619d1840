/*
 * Runs a four-page guide in a ViewPager and keeps a bread crumb row and a navigation bar in step
 * with the current page. In right-to-left layouts the adapter serves the pages in reverse, so
 * guide page 0 sits at pager index 3 and the position arithmetic here mirrors through 3 minus the
 * index. Back, Next and crumb clicks only move the pager; onPageSelected then redraws the
 * navigation bar and crumbs. Next on the last guide page calls finishSetup, and Back on the first
 * guide page finishes the host activity.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.launcherapp.commonlib.launcher.guide.BreadCrumb;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.NavigationBar;
import com.bosch.myspin.launcherapp.commonlib.launcher.guide.SetupFragment;


/**
 * Page that display a simple Quick Start Guide.
 */
public class QsgFragment extends SetupFragment implements ViewPager.OnPageChangeListener,
    BreadCrumb.BreadCrumbListener, NavigationBar.NavigationCallback {
  /** The {@link ViewPager} for displaying tab contents. */
  protected ViewPager pager;
  /** The bottom navigation bar buttons. */
  protected NavigationBar navigationBar;
  /** Switch for right-to-left layout. */
  protected boolean rtl;
  /**
   * Four crumbs in guide order; crumb i is lit for guide page i, which is pager index i in LTR and
   * 3 - i in RTL.
   */
  private BreadCrumb[] breadCrumbs;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_qsg, container, false);

    // rtl is read before the adapter is built because the adapter takes it to decide the page
    // order.
    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      rtl = true;
    }

    pager = (ViewPager) view.findViewById(R.id.qsg_pager);
    pager.setAdapter(new QsgPagerAdapter(getChildFragmentManager(), rtl));
    pager.addOnPageChangeListener(this);
    pager.setPageMargin((int) getResources().getDimension(R.dimen.pager_margin));

    navigationBar = (NavigationBar) view.findViewById(R.id.navigation_bar);
    navigationBar.setListener(this);

    // Crumbs are wired after the pager exists, so the first crumb is already lit before any
    // onPageSelected call.
    setupBreadCrumbs(view);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // In RTL the first guide page sits at index 3, so 3 is passed to pager.setCurrentItem on every resume.
    if (rtl) {
      pager.setCurrentItem(3);
    }
  }

  private void setupBreadCrumbs(final View view) {
    breadCrumbs = new BreadCrumb[4];
    // Setup the bread crumbs navigation.
    breadCrumbs[0] = (BreadCrumb) view.findViewById(R.id.bread_crumb_first);
    breadCrumbs[1] = (BreadCrumb) view.findViewById(R.id.bread_crumb_second);
    breadCrumbs[2] = (BreadCrumb) view.findViewById(R.id.bread_crumb_third);
    breadCrumbs[3] = (BreadCrumb) view.findViewById(R.id.bread_crumb_fourth);
    // Every crumb starts inactive and only crumbs[0] is lit, matching the first guide page shown
    // on entry.
    for (BreadCrumb breadCrumb : breadCrumbs) {
      breadCrumb.setListener(this);
      breadCrumb.deactivate();
    }
    breadCrumbs[0].activate();
  }

  @Override
  public void onBackClicked() {
    // LTR steps to the lower index and RTL to the higher one, because guide order runs from 3 down
    // to 0 in RTL. At the first guide page (index 0 in LTR, 3 in RTL) the host activity finishes
    // if it is still attached.
    if (!rtl & pager.getCurrentItem() > 0) {
      pager.setCurrentItem(pager.getCurrentItem() - 1);
    } else if (rtl & pager.getCurrentItem() < 3) {
      pager.setCurrentItem(pager.getCurrentItem() + 1);
    } else if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onNextClicked() {
    // The last guide page is index 3 in LTR and index 0 in RTL; Next there ends the guide through
    // finishSetup.
    if (!rtl && pager.getCurrentItem() == 3 || rtl && pager.getCurrentItem() == 0) {
      finishSetup();
    } else {
      // Otherwise the index moves one step toward the last page and is clamped to 0..3; for
      // example, RTL at index 2 gives max(1, 0) = 1.
      int newPos = rtl ? Math.max(pager.getCurrentItem() - 1, 0) : Math.min(pager.getCurrentItem() + 1, 3);
      pager.setCurrentItem(newPos);
    }
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset,
      final int positionOffsetPixels) {
    // nothing to do
  }

  @Override
  public void onPageSelected(final int position) {
    // Both updates read pager.getCurrentItem() rather than the position argument.
    updateNavigation();
    refreshBreadCrumbs();
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
    // nothing to do
  }

  @Override
  public void onBreadCrumbClicked(final BreadCrumb view) {
    int id = view.getId();
    // Crumb n goes to guide page n - 1, which is index n - 1 in LTR and 3 - (n - 1) in RTL; the
    // second crumb gives index 1 in LTR and index 2 in RTL.
    if (id == R.id.bread_crumb_first) {
      pager.setCurrentItem(!rtl ? 0 : 3);
    } else if (id == R.id.bread_crumb_second) {
      pager.setCurrentItem(rtl ? 2 : 1);
    } else if (id == R.id.bread_crumb_third) {
      pager.setCurrentItem(!rtl ? 2 : 1);
    } else if (id == R.id.bread_crumb_fourth) {
      pager.setCurrentItem(!rtl ? 3 : 0);
    }
  }

  /**
   * Update the navigation bar buttons appearance according to the current setup state.
   */
  protected void updateNavigation() {
    int currentTab = pager.getCurrentItem();
    // The three checks are separate ifs, but exactly one holds for each index 0 to 3. The first
    // guide page hides Back, the last page shows the closing title, and indices 1 and 2 are middle
    // pages in either direction.
    if (!rtl && currentTab == 0 || rtl && currentTab == 3) {
      navigationBar.setTitle("");
      navigationBar.resetIcons();
      navigationBar.hideBackButton();
    }
    if (!rtl && currentTab == 3 || rtl && currentTab == 0) {
      navigationBar.setTitle(getString(R.string.qsg_last_page_title));
      navigationBar.resetIcons();
      navigationBar.showBackButton();
    }
    if (currentTab > 0 && currentTab < 3) {
      navigationBar.setTitle("");
      navigationBar.resetIcons();
      navigationBar.showBackButton();
    }
  }

  private void refreshBreadCrumbs() {
    for (BreadCrumb breadCrumb : breadCrumbs) {
      breadCrumb.deactivate();
    }
    if (rtl) {
      // Maps the pager index back to guide order; for example, RTL index 3 is guide page 0 and
      // lights crumbs[0].
      breadCrumbs[3 - pager.getCurrentItem()].activate();
    } else {
      breadCrumbs[pager.getCurrentItem()].activate();
    }
  }

  /**
   * Creates a new QsgPageFragment for each index and passes the guide page id under KEY_PAGE_ID.
   * reversed turns index p into page 3 - p, so in RTL index 0 carries page 3.
   */
  private static class QsgPagerAdapter extends FragmentPagerAdapter {
    private boolean reversed;

    public QsgPagerAdapter(final FragmentManager fm, final boolean reversed) {
      super(fm);
      this.reversed = reversed;
    }

    @Override
    public Fragment getItem(final int position) {
      QsgPageFragment qsgPageFragment = new QsgPageFragment();
      Bundle args = new Bundle();
      args.putInt(QsgPageFragment.KEY_PAGE_ID, reversed ? 3 - position : position);
      qsgPageFragment.setArguments(args);
      return qsgPageFragment;
    }

    @Override
    public int getCount() {
      // Fixed at four, matching the 0..3 range used by the crumbs and navigation checks.
      return 4;
    }
  }
}
