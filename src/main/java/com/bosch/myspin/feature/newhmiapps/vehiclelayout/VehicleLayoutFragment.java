/*
 * Spreads the stored vehicle apps across pager pages and lets the user move icons between slots by
 * drag and drop. CloudManager pushes app sets; these are filtered to vehicle apps, saved in the
 * shared AppStore, and then the pages are rebuilt on the main thread. Each page gets the AppStore,
 * the scroll lock and one shared PageItem, whose assignSlot and addPage write back into AppStore,
 * pageCount and the page indicator. During a drag, hovering over a drop zone for 900 ms steps the
 * pager through a Timer, at most 10 steps in each direction per drag. setScrollLock must be called
 * before touches or page creation, because the lock is used without a null check.
 */
package com.bosch.myspin.feature.newhmiapps.vehiclelayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.y;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.feature.newhmiapps.R;
import com.bosch.myspin.feature.newhmiapps.appslist.ScrollLockable;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudManager;
import com.bosch.myspin.launcherapp.commonlib.utils.indicator.VehicleLayoutPageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import unnamed.AppItem;
import unnamed.AppsListener;
import unnamed.AppStore;

/**
 * Fragment showing drag and drop functionality for icons of apps. Implemented as a viewpager with pages inside
 * to allow swiping between slots.
 */
public final class VehicleLayoutFragment extends Fragment implements ViewPager.f, View.OnDragListener, AppsListener {

    private VehiclePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ScrollLockable scrollLock;
    private AppStore appStore;
    // manages page indicator
    private VehicleLayoutPageIndicator pageIndicator;
    private PageRefreshListener refreshListener;

    /**
     * Recomputed from the app count in updatePageCount; addPage raises it by one while a drag is
     * running.
     */
    private int pageCount = 1;
    // passed to the pages to move apps and to add pages
    private PageItem pageActionHandler;
    private View prevDropZone;
    private View nextDropZone;
    // arrows indicating possible movement of pages with ongoing drag and drop operation
    private View prevArrow;
    private View nextArrow;

    private Context context;
    private CloudManager cloudManager;
    private boolean pageAdded;

    /**
     * Replaced after every cancel, since a cancelled java.util.Timer throws IllegalStateException
     * on schedule.
     */
    private Timer dwellTimer = new Timer();
    private boolean dragging;
    /**
     * Net page steps taken by dwelling in this drag, positive forward and negative back, kept
     * within -10 to 10.
     */
    private int dragSteps;

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // Keeps the activity as the context that page inflation and updatePageCount check for
        // null.
        cloudManager = CloudManager.getInstance((Context) activity);
        context = activity;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        final View fragmentView = inflater.inflate(R.layout.vehicle_layout_fragment, container, false);
        android.databinding.DataBindingUtil.bind(fragmentView);
        appStore = new AppStore(context);

        viewPager = (ViewPager) fragmentView.findViewById(R.id.vehicle_layout_pager);
        pagerAdapter = new VehiclePagerAdapter();
        viewPager.a(pagerAdapter);
        viewPager.b(20);
        viewPager.a(this);
        // Turns the outer scroll lock off while a finger is down on the pager and back on at up or
        // cancel; returning false leaves the event to the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    scrollLock.setScrollEnabled(false);
                }
                else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    scrollLock.setScrollEnabled(true);
                }
                return false;
            }
        });

        pageIndicator = (VehicleLayoutPageIndicator) fragmentView.findViewById(R.id.vehicle_layout_page_indicator);

        pageActionHandler = new PageItem();

        prevDropZone = fragmentView.findViewById(R.id.prev_drop_zone);
        nextDropZone = fragmentView.findViewById(R.id.next_drop_zone);
        prevDropZone.setOnDragListener(this);
        nextDropZone.setOnDragListener(this);

        prevArrow = fragmentView.findViewById(R.id.prev_arrow);
        nextArrow = fragmentView.findViewById(R.id.next_arrow);
        return fragmentView;
    }

    @Override
    public void t() {
        super.t();
        // A timer cancelled in u() cannot take new tasks, so a fresh one is made before drags can
        // schedule dwells again.
        dwellTimer.cancel();
        dwellTimer = new Timer();
        cloudManager.registerAppsListener(this);
    }


    @Override
    public void u() {
        cloudManager.unregisterAppsListener(this);
        dwellTimer.cancel();
        super.u();
    }

    public void setScrollLock(ScrollLockable scrollLock) {
        this.scrollLock = scrollLock;
    }

    /**
     * (Re)calculates the amount of pages depending on the stored apps.
     */
    private void updatePageCount() {
        if (context != null) {
            double entriesPerPage = context.getResources().getInteger(R.integer.vehicle_layout_column_count) * 2;
            int appCount = appStore.getApps().size();
            // Two rows of columns per page, for example 4 columns give 8 entries and 9 apps give
            // ceil(1.125) = 2 pages.
            pageCount = (int) Math.ceil(appCount / entriesPerPage);
            pagerAdapter.c();
        }
    }

    @Override
    public void onAppsChanged(LinkedHashSet<AppItem> apps) {
        // Filtering and saving run on the calling thread; only the view work is posted to the main
        // looper.
        ArrayList<AppItem> vehicleApps = new ArrayList<AppItem>();
        for (AppItem app : apps) {
            if (app.isVehicleApp()) {
                vehicleApps.add(app);
            }
        }
        appStore.setApps(vehicleApps);
        appStore.save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshPages();
                pageIndicator.update(pageCount, viewPager.b(), false);
            }
        });
    }

    // -- drag and drop

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Both drop zones share this listener, so every drag event arrives once per zone.
        boolean result = true;
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            nextArrow.setVisibility(View.VISIBLE);
            // The back arrow appears only when viewPager.b() is non-zero; both arrows start at
            // half alpha until a zone is entered.
            if (viewPager.b() != 0) {
                prevArrow.setVisibility(View.VISIBLE);
            }
            nextArrow.setAlpha(0.5f);
            prevArrow.setAlpha(0.5f);
            dragging = true;
        }
        else {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                // Entering a zone brightens its arrow and starts a dwell only while that direction
                // has fewer than 10 steps taken.
                if (view.equals(nextDropZone) && dragSteps < 10) {
                    nextArrow.setAlpha(1f);
                    scheduleDwell(true);
                }
                if (view.equals(prevDropZone) && dragSteps > -10) {
                    prevArrow.setAlpha(1f);
                    scheduleDwell(false);
                }
            }
            // Leaving a zone or ending the drag drops any pending dwell, so a page turns only
            // after 900 ms of continuous hovering.
            if (event.getAction() == DragEvent.ACTION_DRAG_EXITED || event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                dwellTimer.cancel();
                dwellTimer = new Timer();
            }
            if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                nextArrow.setAlpha(0.5f);
                prevArrow.setAlpha(0.5f);
            }
            if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                dragging = false;
                dragSteps = 0;
                nextArrow.setVisibility(View.INVISIBLE);
                prevArrow.setVisibility(View.INVISIBLE);
                // Because both zones receive ACTION_DRAG_ENDED, the page count and indicator are
                // updated only for the previous zone, so this runs once per drag.
                if (view.equals(prevDropZone)) {
                    pageAdded = false;
                    // When no drop was accepted, pageCount is recomputed from the stored apps,
                    // which drops any page added by addPage.
                    if (!event.getResult()) {
                        updatePageCount();
                    }
                    pageIndicator.update(pageCount, viewPager.b(), pageAdded);
                }
            }
            if (event.getAction() == DragEvent.ACTION_DROP) {
                // Drops on either zone return false, so they are never accepted here.
                result = false;
            }
        }
        return result;
    }

    private void scheduleDwell(boolean forward) {
        try {
            // One-shot task after 900 ms; a stopped timer makes schedule throw, and that exception
            // is ignored.
            dwellTimer.schedule(createDwellTask(forward), 900);
        } catch (IllegalStateException e) {
            // the timer is stopped while the fragment is paused
        }
    }

    // delayed task so that hovering over a drop zone does not switch pages immediately
    private TimerTask createDwellTask(final boolean forward) {
        return new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's thread, so the pager is changed only through
                // runOnUiThread on the object k() returns, and nothing happens once it is null or
                // finishing.
                if (k() != null && !k().isFinishing()) {
                    k().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (forward) {
                                int newPos = viewPager.b() + 1;
                                // The move happens only if the clamp did not change the target;
                                // for example, with pageCount 3 and viewPager.b() at 2, newPos
                                // stays 2 and the dwell chain stops.
                                newPos = Math.min(newPos, pageCount - 1);
                                if (newPos == viewPager.b() + 1) {
                                    dragSteps++;
                                    viewPager.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                    viewPager.a(newPos, true);
                                    if (dragSteps < 10) {
                                        // Chains another dwell, so holding over the zone keeps
                                        // stepping every 900 ms until the edge or the 10-step
                                        // limit.
                                        scheduleDwell(true);
                                    }
                                }
                            }
                            else {
                                int newPos = viewPager.b() - 1;
                                // Mirrors the forward case: clamped at 0, counting dragSteps down
                                // to -10.
                                newPos = Math.max(newPos, 0);
                                if (newPos == viewPager.b() - 1) {
                                    dragSteps--;
                                    viewPager.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                    viewPager.a(newPos, true);
                                    if (dragSteps > -10) {
                                        scheduleDwell(false);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    // -- ViewPager.OnPageChangeListener

    @Override
    public void a(int pos, float posOffset, int posOffsetPx) {
        // do nothing
    }

    @Override
    public void a_(int position) {
        pageIndicator.update(pageCount, position, pageAdded);
        // During a drag, each arrow stays visible only while its direction has steps left and
        // viewPager.b() is not at that end.
        if (dragging) {
            if (dragSteps < 10 && viewPager.b() != pageCount - 1) {
                nextArrow.setVisibility(View.VISIBLE);
            }
            else {
                nextArrow.setVisibility(View.INVISIBLE);
            }
            if (dragSteps > -10 && viewPager.b() != 0) {
                prevArrow.setVisibility(View.VISIBLE);
            }
            else {
                prevArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void b(int state) {
        // Only state 0 notifies the refresh listener.
        if (refreshListener != null && state == 0) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Callback entity for handling actions in vehicle view.
     */
    final class PageItem {

        /**
         * -1 until setEntry is called.
         */
        private int index = -1;
        private String title;
        private Drawable icon;

        final void setEntry(int index, Drawable icon, String title) {
            this.index = index;
            this.title = title;
            this.icon = icon;
        }

        final void assignSlot(int slot) {
            // Moves the app at the stored index to the given slot and saves it before the pages
            // are rebuilt, so the new pages read the moved order.
            appStore.moveApp(index, slot);
            appStore.save();
            refreshPages();
            pageIndicator.update(pageCount, viewPager.b(), false);
        }

        final void addPage() {
            if (context == null) return;
            // The extra page is only counted, not stored; a drag that ends without an accepted
            // drop recomputes pageCount and loses it.
            pageCount++;
            pagerAdapter.c();
            pageAdded = true;
            pageIndicator.update(pageCount, viewPager.b(), pageAdded);
        }

        public int getIndex() {
            return index;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    private void refreshPages() {
        // A new adapter instance makes every page inflate again from the AppStore; the value of
        // viewPager.b() is read before the adapter is handed over and passed back afterwards.
        pagerAdapter = new VehiclePagerAdapter();
        int currentPage = viewPager.b();
        viewPager.a(pagerAdapter);
        viewPager.a(currentPage);
        updatePageCount();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    private final class VehiclePagerAdapter extends y {

        /**
         * Weak keys let page views that have been removed be collected without explicit cleanup.
         */
        private WeakHashMap<Object, Integer> pageIndices = new WeakHashMap<Object, Integer>();

        @Override
        public int b() {
            return pageCount;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            pageIndices.remove(position);
            container.removeView((View) object);
        }

        @Override
        public int a(Object object) {
            // Pages created at an index that is now at or beyond pageCount get -2; all others fall
            // through to the superclass.
            if (pageIndices.containsKey(object)) {
                int index = pageIndices.get(object);
                // -2: page no longer exists
                return index < pageCount ? super.a(object) : -2;
            }
            return super.a(object);
        }

        @Override
        public Object a(ViewGroup container, int position) {
            VehicleLayoutPage page = null;
            // Without a context, no page is inflated and null is returned.
            if (context != null) {
                page = (VehicleLayoutPage) LayoutInflater.from(context).inflate(R.layout.vehicle_layout_page, container, false);
                android.databinding.DataBindingUtil.bind(page);
                page.setScrollController(scrollLock);
                page.showPage(position, appStore);
                page.setPageListener(pageActionHandler);
                container.addView(page);
                pageIndices.put(page, position);
            }
            return page;
        }

        @Override
        public boolean a(View view, Object object) {
            // The object returned for a position is the page view itself, so identity is the
            // match.
            return view == object;
        }
    }

    public void setRefreshListener(PageRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
