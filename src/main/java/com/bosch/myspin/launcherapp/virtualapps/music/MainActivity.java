/*
 * Runs the music browser screen: four tabs (playlists, artists, songs, albums) are shown in a
 * MusicViewFlipper, but only when read-external-storage permission is held; otherwise a
 * no-permission layout is shown. onCreate builds the views and registers this activity with
 * MusicManager, whose UI notifier then calls back into showTab, showTabIndex, layoutViews and
 * onListStateChanged here. onStart registers a broadcast receiver and binds to the music service,
 * and onStop undoes both. Window size changes are copied into MusicManager's stored display
 * metrics, from which the tab bar and indicator sizes are computed. onPause finishes the activity,
 * so every return to the screen runs onCreate again.
 */
package com.bosch.myspin.launcherapp.virtualapps.music;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ConnectionManager;
import com.bosch.myspin.common.ui.scroll.ScrollControlView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.NowPlayingWidget;

import unnamed.BaseActivity;
import unnamed.ListAnimator;
import unnamed.Logger;
import unnamed.MusicManager;
import unnamed.MusicResources;
import unnamed.MusicStateObserver;
import unnamed.MusicViewObserver;
import unnamed.PermissionHelper;

public class MainActivity extends BaseActivity implements MusicViewObserver, MusicStateObserver {

    /**
     * ViewFlipper holding the views of the tabs.
     */
    private MusicViewFlipper viewFlipper;

    /**
     * Token of the service binding.
     */
    private MusicManager.ServiceToken serviceBinding;

    /**
     * Now playing widget
     */
    private NowPlayingWidget nowPlayingWidget;

    /**
     * highlighter for the tabs.
     */
    private View tabIndicator;

    /**
     * Assigned only in layoutViews, so setTitle depends on layoutViews having run first.
     */
    private TextView titleView;
    private ImageView iconView;

    @Override
    protected void updateStoragePermission() {
        // Reset to false before checking, so a permission that is no longer granted is reflected
        // when this runs again.
        hasStoragePermission = false;
        if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;
        }
    }

    /**
     * Restores the fullscreen list state and unregisters this observer before finishing; calling
     * finish here means the activity never outlives losing the foreground.
     */
    @Override
    protected void onPause() {
        if (hasStoragePermission) {
            MusicManager.getUiNotifier().setListState(MusicManager.ListState.FULLSCREEN);
            MusicManager.unregisterObservers(new Object[]{this});
        }
        super.onPause();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasStoragePermission) {
            setContentView(R.layout.activity_music);
            // Everything inside this branch relies on the permission; the other lifecycle methods
            // check the same flag, because viewFlipper and the other views stay null without it.
            MusicManager.attachScrollControl(this, (ScrollControlView) findViewById(R.id.scroll_control));
            // Registering here lets MusicManager's notifier calls such as showTab and layoutViews
            // reach this activity; onPause removes it again.
            MusicManager.registerObservers(new Object[]{this});

            // get reference to the viewFlipper
            viewFlipper = (MusicViewFlipper) findViewById(R.id.view_flipper);

            // receive the window callbacks (e.g. attribute changes)
            getWindow().setCallback(this);

            // bind tab clicks
            bindTabClick(R.id.tab_playlists,
                    MusicViewFlipper.MusicViewType.PLAYLIST);
            bindTabClick(R.id.tab_artists,
                    MusicViewFlipper.MusicViewType.ARTIST);
            bindTabClick(R.id.tab_songs,
                    MusicViewFlipper.MusicViewType.SONG);
            bindTabClick(R.id.tab_albums,
                    MusicViewFlipper.MusicViewType.ALBUM);

            // The widget is initialised and layoutViews is triggered before the first tab is
            // selected, because the posted tab switch ends in setTabFocus, which needs the
            // tabIndicator that layoutViews assigns.
            nowPlayingWidget = (NowPlayingWidget) findViewById(R.id.now_playing_widget);
            nowPlayingWidget.init();
            MusicManager.getUiNotifier().layoutViews();

            // Show the first tab with the playlists
            selectTab(MusicViewFlipper.MusicViewType.PLAYLIST);

        } else {
            // Only the no-permission layout is set, so none of the tab views exist.
            setContentView(R.layout.activity_no_permission);
        }
    }

    /**
     * Reverses onStart: the receiver is unregistered, resources are released, the service is
     * unbound if a binding was made, and the widget observer is removed.
     */
    @Override
    protected void onStop() {
        if (hasStoragePermission) {
            // Reset list state
            MusicManager.getUiNotifier().setListState(MusicManager.ListState.FULLSCREEN);

            // Unregister receiver
            unregisterReceiver(MusicManager.getInstance().getReceiver());

            MusicResources.release();

            // Release service connection
            if (serviceBinding != null) {
                // serviceBinding stays null when onStart took the stop-and-finish branch.
                MusicManager.unbindFromService(serviceBinding);
            }

            MusicManager.unregisterObservers(new Object[]{nowPlayingWidget});
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasStoragePermission) {
            // register receiver
            final IntentFilter filter = new IntentFilter();
            // Play-state, metadata and settings broadcasts all go to MusicManager's shared
            // receiver.
            filter.addAction("com.bosch.myspin.music.playstatechanged");
            filter.addAction("com.bosch.myspin.music.metachanged");
            filter.addAction("com.bosch.myspin.music.settingschanged");
            // registerReceiver returns the last sticky broadcast matching the filter, or null; it
            // is kept so it can be replayed once the service connects.
            final Intent stickyIntent = registerReceiver(MusicManager.getInstance().getReceiver(),
                    new IntentFilter(filter));

            // if we don't have a valid connection and the music
            // library should be stopped on disconnect, stop the library

            if (!ConnectionManager.getInstance().isConnected() && shouldStopOnDisconnect()) {

                // Reached when there is no connection and the launching intent asks to stop on
                // disconnect; playback stops and no service binding is made.
                MusicManager.stopPlayback(this);
                finish();

            } else {
                // otherwise continue with binding to the service
                serviceBinding = MusicManager.bindToService(this, new ServiceConnection() {

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }

                    @Override
                    public void onServiceConnected(ComponentName name,
                                                   IBinder service) {
                        // Feeding the saved sticky intent to the receiver after the service
                        // connects lets the UI pick up state that was broadcast before this
                        // activity registered.
                        if (stickyIntent != null) {
                            MusicManager.getInstance().getReceiver()
                                    .onReceive(MainActivity.this, stickyIntent);
                        }
                    }
                });
            }

            // The widget is registered in both branches, matching its removal in onStop.
            MusicManager.registerObservers(new Object[]{nowPlayingWidget});
        }
    }

    /**
     * @return true if the intent contains an EXTRA_STOP_MUSIC_ON_DISCONNECTION=true or not
     */
    private boolean shouldStopOnDisconnect() {
        // Returns false when there is no intent or the extra is absent.
        Intent i = getIntent();
        return i != null
                ? i.getBooleanExtra("com.bosch.myspin.launcherapp.virtualapps.music.service.action.EXTRA_STOP_MUSIC_ON_DISCONNECTION", false)
                : false;
    }

    /**
     * A click goes through the UI notifier rather than calling selectTab directly; it comes back
     * to this activity through showTab.
     */
    private void bindTabClick(int id, final MusicViewFlipper.MusicViewType type) {
        TextView mainTab = (TextView) findViewById(id);
        mainTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicManager.getUiNotifier().showTab(type);
            }
        });
    }

    /**
     * The back icon is shown only when allowBack is true; requestLayout is called because new
     * title text may need a different width.
     */
    public void setTitle(CharSequence title, boolean allowBack) {
        titleView.setText(title);
        if (allowBack) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        iconView.invalidate();
        titleView.invalidate();
        titleView.requestLayout();
    }

    /**
     * Set the focus to one of the four tabs
     *
     * @param index the index of the tab to be used [0-3]
     */
    private void setTabFocus(int index) {
        // The indicator is a quarter of the stored display width; with width 800 and index 2 it is
        // 200 px wide and moved to x = 400. An index outside 0–3 gives a null title from
        // getTabTitle.
        Logger.log("setting tab focus to: " + index);
        int indicatorWidth = MusicManager.getDisplayMetrics().widthPixels / 4;
        final int moveTo = indicatorWidth * index;
        tabIndicator.setX(moveTo);
        tabIndicator.invalidate();
        MusicManager.setTabTitle(viewFlipper.getTabTitle(index));
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        super.onWindowAttributesChanged(attrs);

        // Non-positive sizes, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), carry no pixel size
        // and are ignored.
        if (hasStoragePermission && attrs.height > 0 && attrs.width > 0) {

            // Stored metrics are replaced when width or height differs from them; the
            // views are then laid out again for the new size.
            if (attrs.width != MusicManager.getDisplayMetrics().widthPixels
                    || attrs.height != MusicManager.getDisplayMetrics().heightPixels) {
                // Only width and height are filled in; all other DisplayMetrics fields keep their
                // defaults.
                DisplayMetrics dm = new DisplayMetrics();
                dm.widthPixels = attrs.width;
                dm.heightPixels = attrs.height;
                MusicManager.setDisplayMetrics(dm);

                MusicManager.getUiNotifier().layoutViews();
            }
        }

    }

    @Override
    public void showTab(MusicViewFlipper.MusicViewType type) {
        selectTab(type);
    }

    @Override
    public void showTabIndex(int index) {
        setTabFocus(index);
    }

    @Override
    public void onStateUpdate(MusicManager.PlayState newState) {
        // nothing to do here
    }

    @Override
    public void onListStateChanged(MusicManager.ListState newState) {
        // COMPACT always hides the sub-list and collapses. For EXPANDED and FULLSCREEN, the ALBUM
        // browse state records and animates a collapse, SONG hides the sub-list and expands or
        // goes fullscreen, and any other browse state does nothing.
        Logger.log("ListState changed to: " + newState + " :: BrowseState: " + MusicManager.getBrowseState());
        switch (newState) {
            case COMPACT:
                MusicManager.setSubListVisible(false);
                ListAnimator.animate(ListAnimator.Mode.COLLAPSE, viewFlipper);
                break;
            case EXPANDED:
                if (MusicManager.getBrowseState() == MusicManager.BrowseState.ALBUM) {
                    MusicManager.setListMode(ListAnimator.Mode.COLLAPSE);
                    ListAnimator.animate(ListAnimator.Mode.COLLAPSE, viewFlipper);
                } else if (MusicManager.getBrowseState() == MusicManager.BrowseState.SONG) {
                    MusicManager.setSubListVisible(false);
                    ListAnimator.animate(ListAnimator.Mode.EXPAND, viewFlipper);
                }
                break;
            case FULLSCREEN:
                if (MusicManager.getBrowseState() == MusicManager.BrowseState.ALBUM) {
                    MusicManager.setListMode(ListAnimator.Mode.COLLAPSE);
                    ListAnimator.animate(ListAnimator.Mode.COLLAPSE, viewFlipper);
                } else if (MusicManager.getBrowseState() == MusicManager.BrowseState.SONG) {
                    MusicManager.setSubListVisible(false);
                    ListAnimator.animate(ListAnimator.Mode.FULLSCREEN, viewFlipper);
                }
                break;
        }
    }

    /**
     * layout the views
     */
    @Override
    public void layoutViews() {
        // The tab bar takes 17.85% of display height; with height 480 the bar is 85 px and the
        // indicator is 102 px tall (85 × 1.211, truncated) and a quarter of the width wide.
        int h = (int) (MusicManager.getDisplayMetrics().heightPixels * 0.1785f);

        findViewById(R.id.tab_bar).setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));

        tabIndicator = findViewById(R.id.tab_indicator);
        tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(
                MusicManager.getDisplayMetrics().widthPixels / 4, (int) (h * 1.211f)));
        // Moves the indicator back to the first tab's position; it stays there until setTabFocus
        // runs again.
        tabIndicator.setX(0);
        tabIndicator.setY(0);
        tabIndicator.invalidate();

        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.back_icon);
        // The back icon starts hidden and only appears through setTitle with allowBack.
        iconView.setVisibility(View.GONE);
        iconView.invalidate();

        findViewById(R.id.main_layout).invalidate();
    }

    /**
     * Select the given tab
     *
     * @param tabType active view
     */
    public void selectTab(MusicViewFlipper.MusicViewType tabType) {
        // ListAnimator is reset before the flipper changes tabs.
        ListAnimator.reset();
        viewFlipper.showTab(tabType);
    }

    public View getCurrentTabView() {
        return viewFlipper.getCurrentView();
    }

    public void addAndShowView(View view) {
        viewFlipper.addView(view);
        // showNext advances one child from the current one, so the added view is shown when the
        // current child was the last.
        viewFlipper.showNext();
    }

    public void showTabIfReady(MusicViewFlipper.MusicViewType type) {
        // Does nothing before onCreate's permission branch has assigned viewFlipper. Otherwise the
        // indicator moves at once, and the posted switch then rebuilds the tab and restores its
        // sub-lists from the restore state.
        if (viewFlipper != null) {
            setTabFocus(viewFlipper.getTabIndex(type));
            viewFlipper.switchToTab(type, true);
        }

    }
}
