/*
 * Presents the news list as a launcher feature: one object reports the title, icon and unread
 * state, schedules periodic cloud updates and acts as its own fragment. News comes from the shared
 * NewsServiceClient. onResume fills a new adapter with the non-deleted items and registers for
 * changes, and onPause unregisters, so onNewsChanged updates the list only while the fragment is
 * resumed. Pull-to-refresh asks the client for an update, and a tapped row opens a
 * NewsDetailFragment and marks that item read. The scheduled NewsUpdateTask notifies about newly
 * arrived headlines while the app is in the background.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news;

import com.bosch.myspin.launcherapp_jaguar.R;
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
import com.bosch.myspin.launcherapp.commonlib.cloud.NewsServiceClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.ScheduledCloudUpdateService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ConfigurationManager;
import unnamed.FeatureSetConfiguration;
import unnamed.Featureable;
import unnamed.NewsItem;

public class NewsFeatureFragment extends DisconnectedBaseFragment
        implements AdapterView.OnItemClickListener, NewsServiceClient.NewsListener, Featureable {

    /** Id used for scheduling the news update and for its notification. */
    private static final int MY_SPIN_IHU_NEWS_NOTIFICATION_ID = 1452319;

    private NewsItemAdapter mNewsItemAdapter;

    /**
     * Account key passed in through setKey and handed to the notifier when new headlines are
     * announced.
     */
    private String mAccountId;

    private ListView mListView;

    private SwipeRefreshLayout mRefreshLayout;

    private Featureable.FeatureCallback mCallback;

    @Override
    public final Fragment createFragment(final Context context) {
        return this;
    }

    @Override
    public final String getTitle(final Context context) {
        return context.getString(R.string.news_feature_title);
    }

    @Override
    public final void initialize(final Featureable.FeatureCallback callback, final Context context) {
        this.mCallback = callback;
        // Each news change reported by the client calls the feature callback's onComplete.
        NewsServiceClient.getInstance(context).addListener(new NewsServiceClient.NewsListener() {

            @Override
            public void onNewsChanged(final List<NewsItem> newsItems) {
                if (mCallback != null) {
                    mCallback.onComplete();
                }
            }
        });
    }

    @Override
    public void setKey(final String key) {
        mAccountId = key;
        // Setting the key also schedules the periodic update under the same id that is used for
        // its notification.
        ScheduledCloudUpdateService.schedule(MY_SPIN_IHU_NEWS_NOTIFICATION_ID, new NewsUpdateTask());
    }

    @Override
    public boolean isNew(final Context context) {
        List<NewsItem> newsItems = NewsServiceClient.getInstance(context).getNewsMessages();
        // Only items not marked deleted are counted, so news the user deleted never counts as
        // unread.
        filterByReadState(newsItems, false);
        int unreadNews = 0;
        for (NewsItem newsItem : newsItems) {
            if (!newsItem.isRead()) {
                unreadNews++;
            }
        }
        return unreadNews > 0;
    }

    @Override
    public Drawable getIcon(final Context context) {
        return context.getResources().getDrawable(R.drawable.ic_news);
    }

    /** Used to fetch news asynchronously. */
    public class NewsUpdateTask extends ScheduledCloudUpdateService.ScheduledUpdateTask
            implements NewsServiceClient.NewsUpdateListener {

        @Override
        public void run() {
            // Updates are fetched only when the secondary feature set is enabled; this task is
            // passed as the listener, so the result arrives in onUpdateResult.
            if (ConfigurationManager.get(context, FeatureSetConfiguration.class).isSecondaryFeatureEnabled()) {
                NewsServiceClient newsServiceClient = NewsServiceClient.getInstance(context);
                newsServiceClient.loadUpdate(this);
            }
        }

        @Override
        public void onUpdateResult(final boolean hasUpdatedNews) {
            ArrayList<String> newNews = new ArrayList<>();
            List<NewsItem> items = NewsServiceClient.getInstance(context).getNewsMessages();
            for (NewsItem item : items) {
                if (item.isNew()) {
                    newNews.add(item.getHeadline());
                    // Clearing the new flag means each headline is announced in only one
                    // notification.
                    item.setNew(false);
                }
            }
            if (newNews.size() > 0) {
                // No notification is shown while the app is in the foreground; the flags are
                // cleared regardless.
                if (!MySpinApplication.isInForeground()) {
                    notifier.showNotification(mAccountId, MY_SPIN_IHU_NEWS_NOTIFICATION_ID, newNews);
                }
            }
        }
    }

    /**
     * Removes, in place, every item whose deleted flag differs from the argument; with false, only
     * non-deleted items remain.
     */
    private void filterByReadState(final List<NewsItem> newsItems, final boolean isDeleted) {
        Iterator<NewsItem> iterator = newsItems.iterator();
        while (iterator.hasNext()) {
            NewsItem browserItem = iterator.next();
            if (browserItem.isDeleted() != isDeleted) {
                iterator.remove();
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.fragment_news, container, false);
        DataBindingUtil.bind(content);

        MainPageHeaderView mainHeaderView = (MainPageHeaderView)content.findViewById(R.id.main_page_header);
        mainHeaderView.onDisconnected(listener);

        mListView = (ListView)content.findViewById(R.id.news_list);
        mListView.setEmptyView(content.findViewById(R.id.news_empty_view));
        // An empty footer view is added below the last row.
        mListView.addFooterView(new View(getActivity()));

        mRefreshLayout = (SwipeRefreshLayout)content.findViewById(R.id.news_refresh_layout);
        mRefreshLayout.setColorSchemeResources(new int[]{ R.color.refresh_progress });
        mRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.refresh_progress_background);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            /** {@inheritDoc} */
            @Override
            public void onRefresh() {
                NewsServiceClient.getInstance(getActivity()).loadUpdate(new NewsServiceClient.NewsUpdateListener() {

                    @Override
                    public void onUpdateResult(final boolean updateInitiated) {
                        // The callback may arrive after the fragment has detached; getActivity is
                        // then null and the result is ignored.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mRefreshLayout.setRefreshing(false);
                                }
                            });
                            // If no update could be started, the user is shown the no-connection
                            // dialog.
                            if (!updateInitiated) {
                                NewsServiceClient.getInstance(getActivity()).showNoConnectionDialog(getActivity());
                            }
                        }
                    }
                });
                // Stops the spinner after 10000 ms even if the update callback never arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 10000);
            }

        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the shared listener is asked to refresh the header.
                    listener.updateHeader();
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                    final int totalItemCount) {
                int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0)
                        .getTop();
                // Refresh is enabled only when the list is scrolled fully to the top. Example: the
                // first visible item is 0 but its top is -12, so swiping down scrolls the list
                // instead of refreshing.
                mRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }

        });
        return content;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new adapter is built on every resume from the client's current messages, with deleted
        // items filtered out.
        mNewsItemAdapter = new NewsItemAdapter(getActivity(), R.layout.news_list_item);
        List<NewsItem> items = NewsServiceClient.getInstance(getActivity()).getNewsMessages();
        filterByReadState(items, false);
        mNewsItemAdapter.addAll(items);
        mListView.setAdapter(mNewsItemAdapter);
        mListView.setOnItemClickListener(this);
        // Registration here is matched by removal in onPause.
        NewsServiceClient.getInstance(getActivity()).addListener(this);
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();
        NewsServiceClient.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onNewsChanged(final List<NewsItem> newsItems) {
        if (mNewsItemAdapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The scroll position is saved and then restored around the refill. Example:
                    // first visible row 3 with top 40 and top padding 8 gives offset 32, so row 3
                    // is set back 32 pixels from the top.
                    int position = 0;
                    int offset = 0;
                    if (mListView != null) {
                        position = mListView.getFirstVisiblePosition();
                        View view = mListView.getChildAt(0);
                        offset = view == null ? 0 : view.getTop() - mListView.getPaddingTop();
                    }

                    // The incoming list is filtered in place before it replaces the adapter
                    // contents.
                    filterByReadState(newsItems, false);
                    mNewsItemAdapter.clear();
                    mNewsItemAdapter.addAll(newsItems);

                    if (mListView != null) {
                        mListView.setSelectionFromTop(position, offset);
                    }
                }
            });
        }
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        NewsItem item = mNewsItemAdapter.getItem(position);
        NewsDetailFragment newsDetail = new NewsDetailFragment();
        newsDetail.setNewsItem(item);
        newsDetail.onDisconnected(listener);
        // Stops any running refresh indicator before the detail page replaces this one.
        mRefreshLayout.setRefreshing(false);
        if (isAdded()) {
            // Only while this fragment is attached is the page replaced and the item marked read.
            listener.replacePage(newsDetail, true);
            if (!item.isRead()) {
                item.setRead(true);
            }
        }
    }
}
