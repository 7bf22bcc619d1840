/*
 * Shows a browsable media library fetched from the music service through a media browser, and can
 * show a now-playing fragment on top of it. The browser is created and connected in onCreate only
 * when storage read permission is held. Once connected, a media controller is attached and the
 * root is browsed. Navigation keeps two parallel stacks of media ids and titles, and only the id
 * on top is subscribed at any time, so each push or pop first unsubscribes the old top. Back
 * closes the now-playing fragment first and then pops a level, and the activity finishes itself
 * when the SDK connection reports a disconnect.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.ui;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.virtualapps.music.service.MusicService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import unnamed.CapturingController;
import unnamed.ConnectionManager;
import unnamed.ListenerException;

/**
 * The music app: browses the library of the {@link MusicService} (songs, artists, albums,
 * playlists) and shows the {@link NowPlayingFragment}. With the extra
 * com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING it opens on the song playing.
 */
public class MusicActivity extends FragmentActivity implements NowPlayingFragment.ActivityCallback,
        ConnectionManager.ConnectionStateListener, AdapterView.OnItemClickListener {

    private static final String TAG = "MS-MP:MusicActivity";
    private static final String NOW_PLAYING_TAG = "NOW_PLAYING";

    /**
     * Stays null when the storage permission was not granted; the paths that call it without a
     * null check run only after a browse has pushed a parent, which needs a connected browser.
     */
    private MediaBrowserCompat browser;
    /**
     * Stack of browsed media ids with the current level at the head (push, peek and pop all work
     * on the head); its top is the only subscribed id.
     */
    private final Deque<String> parents = new ArrayDeque<>();
    /**
     * Titles are pushed and popped together with parents, so both stacks keep the same size.
     */
    private final Deque<CharSequence> titles = new ArrayDeque<>();
    /**
     * Backing list handed to the adapter; it is refilled in place and followed by
     * notifyDataSetChanged, never replaced, so the adapter keeps seeing the current children.
     */
    private final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
    private ArrayAdapter<MediaBrowserCompat.MediaItem> adapter;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_main);
        titleView = (TextView) findViewById(R.id.music_title);
        TypefaceHelper.applySecondaryFont(this, titleView);
        findViewById(R.id.music_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView list = (ListView) findViewById(R.id.music_list);
        // Each row first gets the adapter's default text (the item's toString) in
        // music_item_title, then that text is overwritten with the description title. A missing
        // subtitle is set to empty text so a recycled row does not keep an old one.
        adapter = new ArrayAdapter<MediaBrowserCompat.MediaItem>(this, R.layout.music_list_item, R.id.music_item_title, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                MediaBrowserCompat.MediaItem item = getItem(position);
                TextView title = (TextView) row.findViewById(R.id.music_item_title);
                TextView subtitle = (TextView) row.findViewById(R.id.music_item_subtitle);
                title.setText(item == null ? "" : item.getDescription().getTitle());
                subtitle.setText(item == null || item.getDescription().getSubtitle() == null ? ""
                        : item.getDescription().getSubtitle());
                TypefaceHelper.applyDefaultFont(MusicActivity.this, title, subtitle);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.music_empty));
        list.setOnItemClickListener(this);

        // Registers for SDK connection changes so a disconnect finishes the activity; a failure is
        // only logged and the screen works without that callback.
        try {
            MySpinFacade.getInstance().initialize(getApplication());
            MySpinFacade.getInstance().addListener(this);
        } catch (ListenerException e) {
            Log.e(TAG, "Could not register to MySpinSdk!", e);
        }

        // Without read access to storage no browser is made, so the list stays empty and its empty
        // view shows the permission text instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            browser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                    new MediaBrowserCompat.ConnectionCallback() {
                        @Override
                        public void onConnected() {
                            onBrowserConnected();
                        }

                        @Override
                        public void onConnectionFailed() {
                            Log.e(TAG, "Could not connect to the music service");
                        }
                    }, null);
            // The connection is asynchronous, and browsing starts only in onBrowserConnected.
            browser.connect();
        } else {
            ((TextView) findViewById(R.id.music_empty)).setText(R.string.music_no_permission);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns capturing back on each time the activity returns to the foreground.
        CapturingController.getInstance().enableCapturing();
    }

    @Override
    protected void onDestroy() {
        try {
            MySpinFacade.getInstance().removeListener(this);
        } catch (ListenerException e) {
            Log.e(TAG, "Could not unregister from MySpinSdk!", e);
        }
        if (browser != null) {
            // Only the top id is subscribed, so it is the one to drop; the isConnected check skips
            // this once the connection is gone.
            if (!parents.isEmpty() && browser.isConnected()) {
                browser.unsubscribe(parents.peek());
            }
            browser.disconnect();
        }
        super.onDestroy();
    }

    private void onBrowserConnected() {
        try {
            // The controller is built from the service's session token; without it playback cannot
            // start, so browsing is skipped as well.
            setSupportMediaController(new MediaControllerCompat(this, browser.getSessionToken()));
        } catch (RemoteException e) {
            Log.e(TAG, "Could not create the media controller", e);
            return;
        }
        // Keeps the root from being pushed a second time if this callback runs again with a browse
        // stack already in place.
        if (parents.isEmpty()) {
            browse(browser.getRoot(), getString(R.string.music_widget_title));
        }
        if (getIntent().getBooleanExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING", false)) {
            // Removing the extra stops a later connection callback on the same intent from opening
            // now playing again.
            getIntent().removeExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING");
            showNowPlaying();
        }
    }

    /**
     * Goes one level down: the old top is unsubscribed before the new id is pushed, which keeps a
     * single subscription. Example: at root R, tapping album A makes parents [A, R] and titles
     * [A's title, library title], head first.
     */
    private void browse(String parentId, CharSequence title) {
        if (!parents.isEmpty()) {
            browser.unsubscribe(parents.peek());
        }
        parents.push(parentId);
        titles.push(title);
        subscribe(parentId, title);
    }

    /**
     * Shows the title at once and asks for the children, which arrive later through the callback.
     */
    private void subscribe(String parentId, final CharSequence title) {
        titleView.setText(title);
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                // Ignores results for an id that is no longer on top, such as children of A
                // arriving after back has already returned to R.
                if (parentId.equals(parents.peek())) {
                    items.clear();
                    items.addAll(children);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull String parentId) {
                Log.e(TAG, "Could not load " + parentId);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into items, which is the adapter's own list.
        MediaBrowserCompat.MediaItem item = items.get(position);
        if (item.isBrowsable()) {
            browse(item.getMediaId(), item.getDescription().getTitle());
        } else if (item.isPlayable() && getSupportMediaController() != null) {
            // Playback is requested by media id, and now playing is shown without waiting for the
            // playback state to change.
            getSupportMediaController().getTransportControls().playFromMediaId(item.getMediaId(), null);
            showNowPlaying();
        }
    }

    private void showNowPlaying() {
        // Looking the tag up first stops a second now-playing fragment from being stacked over an
        // existing one.
        if (getSupportFragmentManager().findFragmentByTag(NOW_PLAYING_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_now_playing, new NowPlayingFragment(), NOW_PLAYING_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only closes now playing or goes up a level.
        Fragment nowPlaying = getSupportFragmentManager().findFragmentByTag(NOW_PLAYING_TAG);
        if (nowPlaying != null) {
            onBackRequested();
        } else if (parents.size() > 1) {
            // Unsubscribes the popped id and subscribes the new top again, since its subscription
            // was dropped when browsing went deeper. With parents [A, R], back pops A and shows R
            // under the library title.
            browser.unsubscribe(parents.pop());
            titles.pop();
            subscribe(parents.peek(), parents.size() == 1 ? getString(R.string.music_widget_title) : titles.peek());
        }
        // the root of the library is left only by the launcher's home
    }

    @Override
    public void onBackRequested() {
        Fragment nowPlaying = getSupportFragmentManager().findFragmentByTag(NOW_PLAYING_TAG);
        if (nowPlaying != null && !isFinishing()) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, while a finishing activity is left alone.
            getSupportFragmentManager().beginTransaction().remove(nowPlaying).commitAllowingStateLoss();
        }
    }

    @Override
    public void onLayoutComplete() {
        // the new screen is laid out: let the head unit get it
        CapturingController.getInstance().enableCapturing();
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        // Any disconnect closes the music screen.
        if (!connected) {
            finish();
        }
    }
}
