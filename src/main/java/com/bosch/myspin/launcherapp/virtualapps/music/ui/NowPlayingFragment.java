/*
 * Shows the media session that the host activity exposes as its support media controller, and
 * turns user input into transport commands on that controller. onCreateView wires the views and
 * then calls attachController, which registers a ControllerCallback and fills the views from the
 * controller's current metadata and state. After that, the callback pushes each change into
 * updateMetadata and updatePlaybackState. While the session is playing, a single background thread
 * schedules ticks that are posted to the handler, and updateProgress then moves the seek bar from
 * the stored playbackState. Buttons, seek-bar drags and swipes on the artwork all go through the
 * controller's TransportControls. Shuffle and favorite are custom actions that are looked up by
 * id.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.ui;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.customviews.CheckableImageView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ExternalScreenHelper;
import unnamed.MusicUtils;
import unnamed.PlaceholderLoader;

/**
 * Displays a "now playing" screen with the following features:
 * <ul>
 * <li>Artwork of the current track</li>
 * <li>Track progress bar</li>
 * <li>Playback controls, including swiping the artwork to skip tracks</li>
 * <li>Custom playback actions to toggle shuffle and to favorite a track.</li>
 * </ul>
 */
public class NowPlayingFragment extends Fragment implements View.OnClickListener {
    /**
     * Only schedules ticks; the view work itself is posted to handler, which runs on the looper of
     * the thread that built the fragment.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Handler handler = new Handler();
    private MediaControllerCompat controller;
    private ControllerCallback controllerCallback;
    /**
     * The last state received; updateProgress extrapolates the seek-bar position from it between
     * session callbacks.
     */
    private PlaybackStateCompat playbackState;

    private ImageView albumArt;
    private TextView titleView;
    private TextView artistView;
    private CheckableImageView playPauseButton;
    private CheckableImageView shuffleButton;
    private CheckableImageView favoriteButton;
    private TextView durationView;
    private TextView elapsedView;
    private SeekBar seekBar;
    /**
     * Set in onCreateView from the layout direction; it swaps the swipe directions and mirrors the
     * seek bar on old API levels.
     */
    private boolean rtl;
    /**
     * Kept so that stopProgressUpdates can cancel the running tick before a new one is scheduled.
     */
    private ScheduledFuture<?> progressTask;

    /**
     * Set at the end of view setup and cleared in onDestroyView; attachController registers with
     * the controller only while it is true.
     */
    private boolean viewReady;
    private ActivityCallback activityCallback;
    private volatile boolean canToggleFavorite;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Registered as the last step of onCreateView, so the activity hears onLayoutComplete after
     * the first full layout pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            activityCallback.onLayoutComplete();
            // once the layout is complete, we won't need to notify anymore
            if (getView() != null && getView().getViewTreeObserver() != null) {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    };

    /**
     * Turns touches on the artwork into horizontal swipes that skip tracks.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

        // Returning true claims the down event; otherwise the touch listener would report it as
        // unhandled, the view would get none of the later events, and onFling could not fire.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            // Rejects mostly vertical drags: for example, from y=100 to y=400 is 300 pixels, which
            // is over 250, so no skip happens whatever the horizontal speed.
            if (Math.abs(e1.getY() - e2.getY()) > 250) {
                return false;
            }

            // A skip needs a horizontal speed above 200 and a horizontal travel above 120. For
            // example, from x=400 to x=250 is 150 to the left, so next runs, while 400 to 300 is
            // only 100 and returns false.
            if (Math.abs(velocityX) > 200 && controller != null && controller.getTransportControls() != null) {
                if (e1.getX() - e2.getX() > 120) {
                    next();
                    result = true;
                } else if (e2.getX() - e1.getX() > 120) {
                    previous();
                    result = true;
                }
            }
            return result;
        }

        // A leftward swipe; in RTL the visual order is mirrored, so it skips backward instead.
        private void next() {
            if (rtl) {
                controller.getTransportControls().skipToPrevious();
            } else {
                controller.getTransportControls().skipToNext();
            }
        }

        private void previous() {
            if (rtl) {
                controller.getTransportControls().skipToNext();
            } else {
                controller.getTransportControls().skipToPrevious();
            }
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            activityCallback = (ActivityCallback) context;
        } else {
            Log.e("MS-MP:NowPlayingFrag", "The parent activity does not implement the ActivityCallback. This will crash the app!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.now_playing, container, false);

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) { // RTL
            rtl = true;
        }

        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        seekBar.setPadding(0, (int) getResources().getDimension(R.dimen.seekBarPadding),
                0, (int) getResources().getDimension(R.dimen.seekBarPadding));
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        // On API 19 and below the seek bar is flipped around its vertical axis in RTL, so that it
        // fills from the right.
        if (Build.VERSION.SDK_INT <= 19 && rtl) {
            seekBar.setRotationY(180);
        }

        ImageView backBtn = (ImageView) rootView.findViewById(R.id.backButton);
        backBtn.setOnClickListener(this);
        rootView.findViewById(R.id.nextButton).setOnClickListener(this);
        rootView.findViewById(R.id.previousButton).setOnClickListener(this);

        playPauseButton = (CheckableImageView) rootView.findViewById(R.id.playPauseButton);
        shuffleButton = (CheckableImageView) rootView.findViewById(R.id.shuffleButton);
        favoriteButton = (CheckableImageView) rootView.findViewById(R.id.favoriteButton);

        playPauseButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.title);
        artistView = (TextView) rootView.findViewById(R.id.artist);
        elapsedView = (TextView) rootView.findViewById(R.id.elapsedTime);
        durationView = (TextView) rootView.findViewById(R.id.duration);
        TypefaceHelper.applySecondaryFont(getContext(), durationView, elapsedView);
        albumArt = (ImageView) rootView.findViewById(R.id.albumArt);
        // The detector's return value decides whether the artwork keeps receiving the rest of the
        // gesture.
        albumArt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        TypefaceHelper.applyDefaultFont(getContext(), titleView, artistView);
        // Makes the back, favorite and shuffle buttons square, with the external screen's row
        // height as the side.
        int size = (int) ExternalScreenHelper.getRowHeight();
        backBtn.getLayoutParams().height = size;
        backBtn.getLayoutParams().width = size;
        favoriteButton.getLayoutParams().height = size;
        favoriteButton.getLayoutParams().width = size;
        shuffleButton.getLayoutParams().height = size;
        shuffleButton.getLayoutParams().width = size;

        // Must come before attachController, because that method only registers with the
        // controller while viewReady is true.
        viewReady = true;
        attachController();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return rootView;
    }

    /**
     * Package-visible, so it can be called again from outside. Without a ready view or a
     * controller it shows the empty state, and through updateMetadata(null) that also asks the
     * activity to go back.
     */
    void attachController() {
        if (viewReady && getActivity().getSupportMediaController() != null) {
            controller = getActivity().getSupportMediaController();
            controllerCallback = new ControllerCallback(this);
            controller.registerCallback(controllerCallback);

            // Seeds the views with the current values, since the callback reports only later
            // changes.
            playbackState = controller.getPlaybackState();
            updateMetadata(controller.getMetadata());
            updatePlaybackState(playbackState);
        } else {
            updateMetadata(null);
            updatePlaybackState(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        // A shut-down executor cannot restart, so from here on startProgressUpdates schedules
        // nothing for this instance.
        executor.shutdown();
        viewReady = false;
    }

    /**
     * Cancels any earlier task first, so that at most one tick is scheduled. It then posts
     * progressUpdater to the handler after 100 ms and every 500 ms after that.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        if (!executor.isShutdown()) {
            progressTask = executor.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            handler.post(progressUpdater);
                        }
                    }, 100, 500, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressTask != null) {
            // cancel(false) lets a tick that is already running finish; since a tick only posts to
            // the handler, one more progress update may still run.
            progressTask.cancel(false);
        }
    }

    /**
     * Starts from the last reported position and, unless paused, adds the time since that report
     * times the playback speed. For example, 10,000 ms reported 1,500 ms ago gives 11,500 at speed
     * 1.0 and 13,000 at speed 2.0. Stopped or buffering states are extrapolated too.
     */
    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            long timeDelta = SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * playbackState.getPlaybackSpeed();
        }
        // Progress is in milliseconds, the same unit as setMax in updateMetadata and seekTo in
        // SeekListener.
        seekBar.setProgress((int) currentPosition);
    }

    @Override
    public void onClick(View view) {
        // Transport buttons need a controller, but the back button below works without one.
        if (controller != null && controller.getTransportControls() != null) {
            MediaControllerCompat.TransportControls controls = controller.getTransportControls();
            int i = view.getId();
            if (i == R.id.playPauseButton) {
                // updatePlaybackState sets checked only for STATE_PLAYING, so a checked button
                // sends pause and an unchecked one sends play.
                if (playPauseButton.isChecked()) {
                    controls.pause();
                } else {
                    controls.play();
                }

            } else if (i == R.id.nextButton) {
                controls.skipToNext();

            } else if (i == R.id.previousButton) {
                controls.skipToPrevious();

            } else if (i == R.id.shuffleButton) {
                if (controller.getPlaybackState() != null) {
                    // Sent without extras. The button's checked state changes only when a later
                    // playback state carries new shuffle extras.
                    PlaybackStateCompat.CustomAction shuffleAction = findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", controller.getPlaybackState());
                    controller.getTransportControls().sendCustomAction(shuffleAction, null);
                }
            } else if (i == R.id.favoriteButton) {
                // Sent with the action's own extras. Clearing canToggleFavorite blocks further
                // sends until updatePlaybackState sees the favorite action again.
                PlaybackStateCompat.CustomAction favoriteAction = findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE", controller.getPlaybackState());
                if (canToggleFavorite && favoriteAction != null) { // block if toggling has already been started
                    controller.getTransportControls().sendCustomAction(favoriteAction, favoriteAction.getExtras());
                    canToggleFavorite = false;
                }
            }
        }
        if (view.getId() == R.id.backButton) {
            activityCallback.onBackRequested(); // forward the back button press
        }
    }

    /**
     * Shows the title, uses the subtitle as the artist, and sets the duration and artwork. Null
     * metadata clears every view and asks the activity to leave this screen.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata != null) {
            titleView.setText(metadata.getDescription().getTitle());
            artistView.setText(metadata.getDescription().getSubtitle());
            try {
                // METADATA_KEY_DURATION is read in milliseconds; a missing key reads as 0, which
                // gives an empty-length seek bar.
                long duration = Long.parseLong(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) + "");
                durationView.setText(MusicUtils.formatDuration(duration));
                seekBar.setMax((int) duration);
            } catch (NumberFormatException e) {
                Log.e("MS-MP:NowPlayingFrag", "Can't read duration from media item.", e);
                durationView.setText("");
                seekBar.setMax(0);
            }

            if (getResources() != null) {
                PlaceholderLoader.showPlaceholder(getResources(), metadata.getDescription().getIconUri(), albumArt);
            }
        } else { // null metadata, let's pop the back stack
            albumArt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_album_art));
            durationView.setText("");
            seekBar.setMax(0);
            titleView.setText("");
            artistView.setText("");

            activityCallback.onBackRequested();
        }
    }

    /**
     * Stores the state for updateProgress and syncs the play/pause button. It runs the ticker only
     * while playing and reads the shuffle and favorite flags from the extras of their custom
     * actions.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        playbackState = state;
        if (playbackState != null) {
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                playPauseButton.setChecked(true);
                // only start the progress updates once a valid position is known
                if (playbackState.getPosition() >= 0) {
                    startProgressUpdates();
                }
            } else {
                // Any state other than playing stops the ticker and draws one final position; for
                // paused that is the reported position with no extrapolation.
                playPauseButton.setChecked(false);
                stopProgressUpdates();
                updateProgress();
            }
            PlaybackStateCompat.CustomAction shuffleAction = findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", playbackState);
            // A missing action or missing extras leaves the shuffle button as it was.
            if (shuffleAction != null && shuffleAction.getExtras() != null) {
                shuffleButton.setChecked(shuffleAction.getExtras().getBoolean("com.bosch.myspin.music.EXTRA_SHUFFLE", false));
            }
            PlaybackStateCompat.CustomAction favoriteAction = findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE", playbackState);
            if (favoriteAction != null && favoriteAction.getExtras() != null) {
                favoriteButton.setChecked(favoriteAction.getExtras().getBoolean("com.bosch.myspin.music.EXTRA_FAVORITE", false));
                // Re-enables favorite taps; a state without the favorite action or its extras
                // keeps them blocked.
                canToggleFavorite = true;
            }
        } else {
            // With no session state the bar returns to zero. The ticker is not cancelled here, but
            // updateProgress stops moving the bar once playbackState is null.
            seekBar.setProgress(0);
            playPauseButton.setChecked(false);
        }
    }

    /**
     * Returns the first custom action whose id matches. It returns null when the state, its action
     * list or a match is absent.
     */
    private PlaybackStateCompat.CustomAction findCustomAction(String actionId, PlaybackStateCompat state) {
        if (state == null || state.getCustomActions() == null) {
            return null;
        }
        for (PlaybackStateCompat.CustomAction customAction : state.getCustomActions()) {
            if (actionId.equals(customAction.getAction())) {
                return customAction;
            }
        }
        return null;
    }

    /**
     * onAttach only logs an error when the host activity does not implement this.
     */
    interface ActivityCallback {
        void onBackRequested();
        void onLayoutComplete();
    }

    /**
     * Holds the fragment weakly, and each callback checks for a cleared reference before touching
     * it.
     */
    private static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private final WeakReference<NowPlayingFragment> fragment;

        private SeekListener(NowPlayingFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fragment.get() != null) {
                fragment.get().elapsedView.setText(MusicUtils.formatDuration(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (fragment.get() != null) {
                fragment.get().stopProgressUpdates();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends the released thumb position, in milliseconds, as the seek target.
            if (fragment.get() != null && fragment.get().controller != null) {
                fragment.get().controller.getTransportControls().seekTo(seekBar.getProgress());
            }
        }
    }

    /**
     * Receives session events, and holds the fragment weakly so that registration with the
     * controller does not keep it reachable.
     */
    private static class ControllerCallback extends MediaControllerCompat.Callback {
        private final WeakReference<NowPlayingFragment> fragment;

        private ControllerCallback(NowPlayingFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        // Delegate the call to the fragment
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (fragment.get() != null) {
                fragment.get().updatePlaybackState(state);
            }
        }

        // Delegate the call to the fragment
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (fragment.get() != null) {
                fragment.get().updateMetadata(metadata);
            }
        }

        // Remove this callback and reset the fragment's views
        @Override
        public void onSessionDestroyed() {
            // Clears the playback state before the metadata, so the ticker stops before the views
            // reset; the null metadata also triggers onBackRequested.
            if (fragment.get() != null) {
                if (fragment.get().controller != null) {
                    fragment.get().controller.unregisterCallback(this);
                }
                fragment.get().updatePlaybackState(null);
                fragment.get().updateMetadata(null);
            }
        }
    }
}
