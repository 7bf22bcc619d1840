package com.bosch.myspin.feature.news;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.myspin.common.MySpinApplication;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.BaseFeatureFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.ScheduledCloudUpdateService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LauncherFeature;
import unnamed.MobileMessageItem;

/**
 * News feature page. It lists cloud items whose message-handling flag is false and reports unread
 * items to the launcher.
 */
public class NewsFeatureFragment extends BaseFeatureFragment
        implements AdapterView.OnItemClickListener, CloudManager.ItemsListener, LauncherFeature {

    private LauncherFeature.Listener callback;

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private NewsListAdapter adapter;

    private String accountId;

    @Override
    public final Fragment getFragment(final Context context) {
        return this;
    }

    @Override
    public final String getTitle(final Context context) {
        return context.getString(R.string.news_feature_title);
    }

    @Override
    public final void setListener(final LauncherFeature.Listener callback, final Context context) {
        this.callback = callback;
        // Reports item changes to the launcher even while the list is not shown. It reads the
        // field, so a later setListener call replaces the callback.
        CloudManager.getInstance(context).addListener(new CloudManager.ItemsListener() {
            @Override
            public void onItemsChanged(final List<MobileMessageItem> items) {
                if (NewsFeatureFragment.this.callback != null) {
                    NewsFeatureFragment.this.callback.onFeatureChanged();
                }
            }
        });
    }

    @Override
    public void setAccountId(final String id) {
        this.accountId = id;
        // Each call schedules a new CloudSyncTask. The same number is passed to notifyNewItems
        // when the task finds marked items.
        ScheduledCloudUpdateService.schedule(
                1452319, new CloudSyncTask());
    }

    @Override
    public boolean hasNewItems(final Context context) {
        boolean result = false;
        final List<MobileMessageItem> items = CloudManager.getInstance(context).getItems();
        // filterItems removes entries in place, so the list from getItems must support
        // Iterator.remove.
        filterItems(items, false);
        int unreadCount = 0;
        for (MobileMessageItem mobileMessageItem : items) {
            if (!mobileMessageItem.isRead()) {
                unreadCount++;
            }
        }
        // Returns true if at least one item left after filtering is unread.
        if (unreadCount > 0) {
            result = true;
        }
        return result;
    }

    @Override
    public Drawable getIcon(final Context context) {
        return context.getResources().getDrawable(R.drawable.news_feature_icon);
    }

    /**
     * Keeps only items whose isMessageHandlingSupported equals the flag. Every caller passes
     * false.
     */
    private void filterItems(final List<MobileMessageItem> items,
                             final boolean messageHandlingSupported) {
        final Iterator<MobileMessageItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            final MobileMessageItem mobileMessageItem = iterator.next();
            if (mobileMessageItem.isMessageHandlingSupported() != messageHandlingSupported) {
                // remove items whose handling flag does not match
                iterator.remove();
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.news_feature_fragment, container, false);
        DataBindingUtil.bind(view);
        ((MainPageHeaderView) view.findViewById(R.id.main_page_header)).setNavigator(navigator);
        listView = ((ListView) view.findViewById(R.id.news_list));
        listView.setEmptyView(view.findViewById(R.id.news_empty_view));
        listView.addFooterView(new View(getActivity()));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.news_refresh_layout);
        refreshLayout.a(new int[]{R.color.refresh_scheme_color});
        refreshLayout.a(R.color.refresh_background_color);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CloudManager.getInstance((Context) getActivity())
                                .refresh(new CloudManager.UpdateCallback() {

                                    @Override
                                    public void onUpdateFinished(final boolean loadingComplete) {
                                        // Skipped once the fragment is detached. The indicator is
                                        // stopped through runOnUiThread because the callback is
                                        // not assumed to run on the UI thread.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshLayout.setRefreshing(false);
                                                }
                                            });
                                            if (!loadingComplete) {
                                                CloudManager.getInstance(
                                                        (Context) getActivity()).notifyLoadFailed(getActivity());
                                            }
                                        }
                                    }
                                });

                        // stop the refresh indicator after a timeout
                        final Handler handler = new Handler();
                        // Stops the indicator after 10000 ms even if the update callback never
                        // arrives.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 10000);
                    }
                });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    navigator.onScrollIdle();
                }
            }

            @Override
            public void onScroll(final AbsListView view,
                                 final int firstVisibleItem,
                                 final int visibleItemCount,
                                 final int totalItemCount) {
                // Pull-to-refresh works only when the list is at its very top: first item visible
                // and its top not above the list. An empty list counts as top.
                final int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0)
                                ? 0 : view.getChildAt(0).getTop();
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
        return view;
    }

    @Override
    public final void t() {
        super.t();
        // The adapter is rebuilt from the current filtered items. The change listener registered
        // here is removed in u().
        adapter = new NewsListAdapter(getActivity(), R.layout.news_list_item);
        final List<MobileMessageItem> items = CloudManager.getInstance((Context) getActivity()).getItems();
        filterItems(items, false);
        adapter.addAll(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        CloudManager.getInstance((Context) getActivity()).addListener(this);
    }

    @Override
    public void u() {
        super.u();
        CloudManager.getInstance((Context) getActivity()).removeListener(this);
    }

    @Override
    public void onItemsChanged(final List<MobileMessageItem> items) {
        // adapter stays null until t() has run. The list passed in is filtered in place on the UI
        // thread before replacing the adapter's content.
        if (adapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filterItems(items, false);
                    adapter.clear();
                    adapter.addAll(items);
                }
            });
        }
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView,
                                  final View view,
                                  final int position,
                                  final long id) {
        final MobileMessageItem item = adapter.getItem(position);
        final NewsDetailsFragment detailsFragment = new NewsDetailsFragment();
        detailsFragment.setItem(item);
        detailsFragment.setNavigator(navigator);
        // The refresh indicator is stopped before leaving the list.
        refreshLayout.setRefreshing(false);
        if (p()) {
            navigator.showFragment(detailsFragment, true);
            // An item is marked read only when the details page is actually shown.
            if (!item.isRead()) {
                item.setRead(true);
            }
        }
    }

    /**
     * the schedule task to handle marked item updates
     */
    public class CloudSyncTask extends ScheduledCloudUpdateService.Task implements CloudManager.UpdateCallback {

        @Override
        public void run() {
            CloudManager.getInstance(context).refresh(this);
        }

        @Override
        public void onUpdateFinished(final boolean loadingComplete) {
            // Collects and clears every marked item, even while connected, so those items are not
            // reported again by a later run.
            final ArrayList<String> markedItems = new ArrayList<String>();
            final List<MobileMessageItem> items = CloudManager.getInstance(context).getItems();
            for (MobileMessageItem mobileMessageItem : items) {
                if (mobileMessageItem.isMarked()) {
                    markedItems.add(mobileMessageItem.getId());
                    mobileMessageItem.setMarked(false);
                }
            }
            if (markedItems.size() > 0) {
                // New items are reported only while not connected and only if at least one was
                // marked.
                if (!MySpinApplication.isConnected()) {
                    NewsDetailsFragment.notifyNewItems(accountId, 1452319, markedItems);
                }
            }
        }
    }
}
