/*
 * Shows the current track and the play, pause and skip buttons of the media session published by
 * MusicService inside a launcher widget, or a prompt that opens the music screen when external
 * storage cannot be read. createContentView inflates one of two layouts and connects a
 * MediaBrowserCompat only in the player case. Once connected, a MediaControllerCompat is built,
 * and ControllerCallback forwards later metadata and playback changes into updateMetadata and
 * updatePlaybackState, which drive updateControls and the play/pause check state. Button clicks
 * become transport commands, other clicks open MusicActivity, and onDestroyView unregisters the
 * callback and disconnects the browser.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.ui.widget;

import android.support.v4.content.ContextCompat;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.widget.WidgetFragment;
import com.bosch.myspin.launcherapp.virtualapps.music.service.MusicService;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.MusicActivity;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.customviews.CheckableImageView;

import java.lang.ref.WeakReference;

import android.support.v4.text.BidiFormatter;
import unnamed.PlaceholderLoader;

/**
 * Music Widget Fragment displays the Media Controller for the Widget.
 */
public class MusicWidgetFragment extends WidgetFragment {

    /** Active Title for Music Widget Fragment */
    private TextView mTitleView;
    /** Subtitle for Music Widget Fragment */
    private TextView mSubtitleView;
    /** Album Art for Music Widget Fragment */
    private ImageView mAlbumArt;
    /** The Play/Pause button for Music Widget Fragment */
    private CheckableImageView mPlayPauseButton;
    /** The Skip Forward button for Music Widget Fragment */
    private ImageView mSkipForwardButton;
    /** The Skip Back button for Music Widget Fragment */
    private ImageView mSkipBackButton;
    /** The Title and Subtitle View for Music Widget Fragment */
    private View mPlayRow;
    /** The media controller to interact with the Music Service */
    private MediaControllerCompat mController;
    /** The Controller Callback for Music Widget Fragment */
    private ControllerCallback mControllerCallback;
    /** The MediaBrowserCompat for Music Widget Fragment */
    private MediaBrowserCompat mBrowser;

    /**
     * Builds the full player when READ_EXTERNAL_STORAGE is granted, otherwise a message view whose
     * whole area opens the music screen; both forms end by sizing and wiring the shared header.
     * Only the player form starts the browser, so mController and mBrowser stay null in the other
     * form.
     */
    @Override
    protected View createContentView(LayoutInflater inflater,
                ViewGroup container, Bundle savedInstanceState) {
        final View view;
        // checkSelfPermission returns 0, the value of PERMISSION_GRANTED, when the permission is
        // held; any other result takes the no-permission layout.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            //noinspection ResourceType
            view = inflater.inflate(R.layout.music_widget, container, false);
            view.setOnClickListener(this);
            mPlayPauseButton = (CheckableImageView) view.findViewById(R.id.play_pause_button);
            mPlayPauseButton.setOnClickListener(this);
            mPlayPauseButton.getLayoutParams().height = (int) rowHeight;
            mPlayPauseButton.getLayoutParams().width = (int) rowHeight;
            mSkipForwardButton = (ImageView) view.findViewById(R.id.skip_forward_button);
            mSkipForwardButton.setOnClickListener(this);
            mSkipForwardButton.getLayoutParams().height = (int) rowHeight;
            mSkipForwardButton.getLayoutParams().width = (int) rowHeight;
            mSkipBackButton = (ImageView) view.findViewById(R.id.skip_back_button);
            mSkipBackButton.setOnClickListener(this);
            mSkipBackButton.getLayoutParams().height = (int) rowHeight;
            mSkipBackButton.getLayoutParams().width = (int) rowHeight;
            int horizontalPadding;
            // A widget of size 2 by 2 gets the larger play/pause padding; every other size uses
            // the default one.
            if (size.getHeight() == 2 && size.getWidth() == 2) {
                horizontalPadding =
                            (int) getContext().getResources().getDimension(R.dimen.play_pause_padding_large);
            } else {
                horizontalPadding =
                            (int) getContext().getResources().getDimension(R.dimen.play_pause_padding);
            }
            ((RelativeLayout.LayoutParams) mPlayPauseButton.getLayoutParams()).width +=
                    horizontalPadding * 2;
            // The width was already widened by twice the padding, so the icon keeps its rowHeight
            // square: with rowHeight 100 and padding 12, the button is 124 wide with 12 pixels on
            // each side.
            mPlayPauseButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            mPlayRow = view.findViewById(R.id.play_row);
            mPlayRow.setOnClickListener(this);
            mTitleView = (TextView) view.findViewById(R.id.title_text);
            mSubtitleView = (TextView) view.findViewById(R.id.subtitle_text);
            mAlbumArt = (ImageView) view.findViewById(R.id.album_art);
            TypefaceHelper.applyPrimaryFont(getContext(), mTitleView, mSubtitleView);
            // Connecting only after every view is looked up means the first connection callback
            // finds them set.
            connectMediaBrowser();
        } else {
            view = inflater.inflate(R.layout.music_widget_no_permission, container, false);
            // This view only opens the music screen, and only while a context exists, because
            // openNowPlaying starts the activity through getContext().
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() != null) {
                        openNowPlaying();
                    }
                }
            });
            TextView noPermissionMessage =
                        (TextView) view.findViewById(R.id.no_permission_text);
            TypefaceHelper.applyPrimaryFont(getContext(), noPermissionMessage);
            noPermissionMessage.setText(R.string.no_permission_message);
            ((ImageView) view.findViewById(R.id.no_permission_icon)).getLayoutParams().height =
                        (int) (2 * rowHeight);
        }
        TextView headerBar =
                    (TextView) view.findViewById(R.id.widget_header);
        headerBar.setText(R.string.music_widget_title);
        // The header is half a row tall, for example 50 pixels with rowHeight 100; its clicks
        // reach onClick, which checks the header id first.
        headerBar.getLayoutParams().height = (int) (rowHeight / 2f);
        headerBar.setOnClickListener(this);
        TypefaceHelper.applySecondaryFont(getContext(), headerBar);
        return view;
    }

    /**
     * Binds to MusicService with no root hints. Only onConnected changes state; the suspend and
     * failure callbacks just log and leave the widget as it was.
     */
    private void connectMediaBrowser() {
        mBrowser = new MediaBrowserCompat(getContext(),
                new ComponentName(getContext(), MusicService.class), new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            // The session token is only available after connecting, so the
                            // controller can only be built here.
                            MediaSessionCompat.Token token = mBrowser.getSessionToken();
                            mController = new MediaControllerCompat(getContext(), token);
                            mControllerCallback = new ControllerCallback(MusicWidgetFragment.this);
                            // The callback is registered first, then metadata and playback state
                            // are read once so the widget shows them without waiting for the next
                            // change.
                            mController.registerCallback(mControllerCallback);
                            updateMetadata(mController.getMetadata());
                            updatePlaybackState(mController.getPlaybackState());
                        } catch (RemoteException e) {
                            Log.e("MySpin:MusicWidgetFrag.", "Error creating controller.", e);
                            // If the controller cannot be built, both updates get null, which
                            // switches the widget to its no-songs look with play/pause unchecked.
                            updateMetadata(null);
                            updatePlaybackState(null);
                        }
                    }

                    @Override
                    public void onConnectionSuspended() {
                        Log.e("MySpin:MusicWidgetFrag.",
                                    "MediaBrowserCompat - onConnectionSuspended()");
                    }

                    @Override
                    public void onConnectionFailed() {
                        Log.e("MySpin:MusicWidgetFrag.",
                                    "Error creating the media browser: onConnectionFailed()");
                    }
                }, null);
        mBrowser.connect();
    }

    /**
     * mController is null when the browser never connected, and both are null in the no-permission
     * layout. The callback is removed before disconnecting so no later updates reach the destroyed
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mController) {
            mController.unregisterCallback(mControllerCallback);
        }
        if (null != mBrowser) {
            mBrowser.disconnect();
        }
    }

    /**
     * Called by the button views when clicked.
     *
     * @param clickView The clickView.
     */
    @Override
    public void onClick(View clickView) {
        // The header opens the music screen whether or not a controller exists.
        if (clickView.getId() == R.id.widget_header) {
            openNowPlaying();
        } else if ((mController != null && mController.getTransportControls() != null)
                || (clickView != mPlayPauseButton && clickView != mSkipForwardButton
                && clickView != mSkipBackButton)) {
            // The outer test admits usable transport controls or any view other than the three
            // transport buttons, so controls can be null here only for the play row or root view,
            // whose branches never use it.
            MediaControllerCompat.TransportControls controls =
                    mController != null ? mController.getTransportControls() : null;
            if (clickView == mPlayPauseButton) {
                // Checked means playing, as set by setPlaying, so a click pauses a playing track
                // and plays otherwise.
                if (mPlayPauseButton.isChecked()) {
                    controls.pause();
                } else {
                    controls.play();
                }
            } else if (clickView == mSkipForwardButton) {
                controls.skipToNext();
            } else if (clickView == mSkipBackButton) {
                controls.skipToPrevious();
            } else {
                // Play row clicks check the context first; clicks on the root view reach the else
                // branch and open directly.
                if (clickView == mPlayRow) {
                    if (getContext() != null) {
                        openNowPlaying();
                    }
                } else {
                    openNowPlaying();
                }
            }
        }
    }

    /**
     * Open the Music App.
     */
    private void openNowPlaying() {
        // Starts MusicActivity with the now-playing extra set to true; getContext() must be
        // non-null when this runs.
        Intent intent = new Intent(getContext(), MusicActivity.class);
        intent.putExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING",
                    true);
        getContext().startActivity(intent);
    }

    /**
     * Called by the ControllerCallback when playback metadata changes.
     *
     * @param metadata The metadata.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        // Without a context only a log line is written and the views stay unchanged.
        Context context = getContext();
        if (context != null) {
            // Null metadata shows the no-songs state; otherwise the player is restored first, then
            // art and titles are filled from the description.
            updateControls(metadata != null, context);
            if (metadata != null) {
                PlaceholderLoader.showPlaceholder(getResources(),
                        metadata.getDescription().getIconUri(), mAlbumArt);
                updateTitles(metadata.getDescription()
                        .getTitle(), metadata.getDescription().getSubtitle());
            }
        } else {
            Log.i("MySpin:MusicWidgetFrag.", "Cannot update MetaData, because context is null.");
        }
    }

    /**
     * Called by the ControllerCallback when playback state changes.
     *
     * @param state The state.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        // Only STATE_PLAYING checks the play/pause button; null and every other state leave it
        // unchecked.
        setPlaying(state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Updates the Titles.
     *
     * @param title The Title.
     * @param subtitle The Subtitle.
     */
    private void updateTitles(CharSequence title, CharSequence subtitle) {
        // Texts go through BidiFormatter.unicodeWrap so their direction does not reorder the
        // surrounding characters; a null title or subtitle shows a single dash.
        if (title != null) {
            String titleString = BidiFormatter.getInstance().unicodeWrap(title.toString());
            mTitleView.setText(titleString);
        } else {
            mTitleView.setText("-");
        }
        if (subtitle != null) {
            String subtitleString = BidiFormatter.getInstance().unicodeWrap(subtitle.toString());
            mSubtitleView.setText(subtitleString);
        } else {
            mSubtitleView.setText("-");
        }
    }

    /**
     * Change the UI based on whether there is something to play.
     *
     * @param hasSongs     Indicates songs available to play or not.
     * @param context      The context.
     */
    private void updateControls(boolean hasSongs, Context context) {
        // hasSongs sets both whether the three transport buttons accept clicks and their opacity:
        // 1.0 when enabled, 0.3 when dimmed.
        mPlayPauseButton.setClickable(hasSongs);
        mSkipBackButton.setClickable(hasSongs);
        mSkipForwardButton.setClickable(hasSongs);

        float alpha = hasSongs ? 1.0f : 0.3f;
        mPlayPauseButton.setAlpha(alpha);
        mSkipBackButton.setAlpha(alpha);
        mSkipForwardButton.setAlpha(alpha);

        // With songs, the album art fills its parent with CENTER_CROP at full opacity, undoing the
        // no-songs settings below.
        if (hasSongs) {
            mPlayRow.setVisibility(View.VISIBLE);
            mAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mAlbumArt.setPadding(0, 0, 0, 0);
            mAlbumArt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mAlbumArt.setAlpha(1.0f);
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.subtitle_text_size));
        } else {
            // Without songs the button is unchecked and the subtitle shows the no-songs message in
            // its own size. The play row becomes INVISIBLE, so it still takes space, and the art
            // shows a dimmed placeholder two rows tall, 200 pixels with rowHeight 100.
            setPlaying(false);
            updateTitles("", context.getString(R.string.no_songs_message));
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.no_songs_text_size));
            mPlayRow.setVisibility(View.INVISIBLE);
            mAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mAlbumArt.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.no_songs_placeholder));
            mAlbumArt.setAlpha(0.3f);
            mAlbumArt.getLayoutParams().height = (int) (2 * rowHeight);
        }
    }

    /**
     * Changes the Icon of the Play/Pause Button when Music is playing.
     *
     * @param playing Indicates whether the music is playing or not.
     */
    private void setPlaying(boolean playing) {
        mPlayPauseButton.setChecked(playing);
    }


    /**
     * Class to process updates from the media service.
     */
    private static class ControllerCallback extends MediaControllerCompat.Callback {
        /** The Music Fragment Callback */
        private final WeakReference<MusicWidgetFragment> mFragmentRef;

        /**
         * Constructs a ControllerCallback for the given fragment.
         *
         * @param fragment The fragment.
         */
        private ControllerCallback(MusicWidgetFragment fragment) {
            // Holds the fragment weakly, so the controller's reference to this callback does not
            // keep the fragment reachable; once it is collected, each callback finds null and does
            // nothing.
            mFragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Updates the fragment UI in the onPlaybackStateChanged callback.
         *
         * @param state The new state.
         */
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (null != mFragmentRef.get()) {
                mFragmentRef.get().updatePlaybackState(state);
            }
        }

        /**
         * Updates the fragment UI in the onMetaDataChanged callback.
         *
         * @param metadata The new metadata.
         */
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (null != mFragmentRef.get()) {
                mFragmentRef.get().updateMetadata(metadata);
            }
        }

        /**
         * Sets both metadata and state to null when session is destroyed.
         */
        @Override
        public void onSessionDestroyed() {
            // The callback unregisters itself, then resets the widget: a null state unchecks
            // play/pause and null metadata shows the no-songs look.
            if (null != mFragmentRef.get()) {
                if (mFragmentRef.get().mController != null) {
                    mFragmentRef.get().mController.unregisterCallback(this);
                }
                mFragmentRef.get().updatePlaybackState(null);
                mFragmentRef.get().updateMetadata(null);
            }
        }
    }
}
