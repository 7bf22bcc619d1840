/*
 * Keeps one queue of songs and one MediaPlayer, and publishes the state to the media session after
 * each change. Browsers get the provider's listings under a single root, and when the songs
 * listing changes the library is queued, paused on its first song. Playback goes through prepare,
 * which loads the current queue entry asynchronously, then onPrepared, which either calls play or
 * stays paused; play asks for audio focus before it starts. Session callbacks, start commands and
 * focus changes all end in the same play, pause, stop and skip methods.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.service;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The music library and player of the music app: serves the media store's songs, albums,
 * artists and playlists to media browsers and plays songs with a {@link MediaPlayer} through its
 * media session. The session takes play, pause, skip, seek, play-from-media-id and the custom
 * actions shuffle and favorite; the notification intents PLAY, PAUSE, PREV, NEXT and STOP arrive
 * as start commands.
 */
public class MusicService extends MediaBrowserServiceCompat implements MusicProvider.MusicProviderCallback,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = "MS-MP:MusicService";
    /**
     * The only root id; every client gets it, and the provider answers the loads below it.
     */
    private static final String ROOT = "__root__";
    /**
     * Parent id of the full song listing. A change to it triggers queueLibrary, and "@" plus this
     * id names that listing to findSongIndex.
     */
    private static final String SONGS = "__songs__";
    private static final String ACTION_TOGGLE_SHUFFLE = "com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE";
    private static final String ACTION_TOGGLE_FAVORITE = "com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_FAVORITE";
    /**
     * Extras that carry the current shuffle flag and favorite flag inside their custom actions.
     */
    private static final String EXTRA_SHUFFLE = "com.bosch.myspin.music.EXTRA_SHUFFLE";
    private static final String EXTRA_FAVORITE = "com.bosch.myspin.music.EXTRA_FAVORITE";

    private MediaSessionCompat session;
    private MusicProvider provider;
    private FavoritesPlaylist favorites;
    private MusicNotificationManager notificationManager;
    private AudioManager audioManager;
    private MediaPlayer player;

    /**
     * Songs of the category the current song was picked from. queueIndex is -1 before anything is
     * chosen, and prepare and currentSong check that it is in range.
     */
    private final List<Song> queue = new ArrayList<>();
    private int queueIndex = -1;
    private boolean shuffle;
    /**
     * True only from onPrepared until the next reset, release or error. Starting, seeking and
     * reading the position depend on it.
     */
    private boolean prepared;
    /**
     * onPrepared reads this to decide between starting and staying paused; pause clears it so that
     * a pause during buffering holds.
     */
    private boolean playWhenPrepared;
    /**
     * Set only when a transient focus loss pauses playing music, so only that kind of pause is
     * undone when focus comes back.
     */
    private boolean pausedByFocusLoss;
    /**
     * The state last given to the session; pause, stop and skip branch on it.
     */
    private int state = PlaybackStateCompat.STATE_NONE;
    private final Random random = new Random();

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "MusicService");
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(new SessionCallback());
        setSessionToken(session.getSessionToken());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        provider = new MusicProvider(getContentResolver(), this);
        favorites = new FavoritesPlaylist(this);
        notificationManager = new MusicNotificationManager(this);
        // Publishes STATE_NONE with an unknown position, since no player exists yet.
        updatePlaybackState();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with no action, or with an unknown action, is ignored.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.bosch.myspin.music.PLAY":
                    play();
                    break;
                case "com.bosch.myspin.music.PAUSE":
                    pause();
                    break;
                case "com.bosch.myspin.music.PREV":
                    skip(-1);
                    break;
                case "com.bosch.myspin.music.NEXT":
                    skip(1);
                    break;
                case "com.bosch.myspin.music.STOP":
                    stop();
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        provider.release();
        session.setActive(false);
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        try {
            provider.loadChildren(this, parentId, result);
        } catch (MusicServiceException e) {
            // The error is logged, and a null result still answers the browser's request.
            onError("Could not load the children of " + parentId, e);
            result.sendResult(null);
        }
    }

    @Override
    public void onLoadItem(String itemId, Result<MediaBrowserCompat.MediaItem> result) {
        try {
            provider.loadItem(itemId, result);
        } catch (MusicServiceException e) {
            onError("Could not load the item " + itemId, e);
            result.sendResult(null);
        }
    }

    @Override
    public void onError(String message, MusicServiceException e) {
        Log.e(TAG, message, e);
    }

    @Override
    public void onChildrenChanged(String subtitle) {
        // The parameter is the id of the parent whose listing changed; browsers are told about it
        // before the queue is touched.
        notifyChildrenChanged(subtitle);
        if (SONGS.equals(subtitle)) {
            // Posted to the main looper so the queue is filled on the main thread, whatever thread
            // the provider calls back on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    queueLibrary();
                }
            });
        }
    }

    /**
     * Once the library's songs are loaded and nothing is queued yet, queues them with the first
     * one as the current song, paused.
     */
    private void queueLibrary() {
        // An existing queue, such as one the user picked, is kept; the listing only fills an empty
        // queue.
        if (queue.isEmpty()) {
            // The returned index is not used. The first song of the filled queue becomes current
            // and is prepared with playWhenReady false, so it waits paused.
            provider.findSongIndex("@" + SONGS, queue);
            if (!queue.isEmpty()) {
                queueIndex = 0;
                prepare(false);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Plays the song with the given media id, with the songs of its category as the queue.
     */
    private void playFromMediaId(String mediaId) {
        // The old queue is cleared first. If no song is found, queueIndex keeps its old value, and
        // prepare and currentSong check it against the new queue.
        queue.clear();
        int index = provider.findSongIndex(mediaId, queue);
        if (index >= 0) {
            queueIndex = index;
            prepare(true);
        } else {
            Log.w(TAG, "No song found for " + mediaId);
        }
    }

    private void prepare(boolean playWhenReady) {
        if (queueIndex < 0 || queueIndex >= queue.size()) {
            return;
        }
        Song song = queue.get(queueIndex);
        // The player is created once, with this service as the listener for every event. For each
        // later song it is reset, which returns it to idle before setDataSource.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
        } else {
            player.reset();
        }
        // Cleared before the asynchronous prepare, so nothing uses the player until onPrepared
        // runs.
        prepared = false;
        playWhenPrepared = playWhenReady;
        try {
            // The source is the external audio content Uri with the song's media-store id
            // appended; the song's path is not used.
            player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
            player.prepareAsync();
            state = PlaybackStateCompat.STATE_BUFFERING;
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "Could not play " + song.getPath(), e);
            // Even on failure, the metadata and the STATE_ERROR state are still published, so
            // controllers show which song failed.
            state = PlaybackStateCompat.STATE_ERROR;
        }
        updateMetadata(song);
        updatePlaybackState();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // A prepare that was asked to play goes on through play, which still needs audio focus;
        // otherwise the song stays paused with a known position.
        if (playWhenPrepared) {
            play();
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
            updatePlaybackState();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With shuffle on, playback always goes on to another song. Without shuffle, the last song
        // ends the queue: the state becomes STOPPED, audio focus is given up, and the player is
        // kept.
        if (queueIndex + 1 < queue.size() || shuffle) {
            skip(1);
        } else {
            state = PlaybackStateCompat.STATE_STOPPED;
            audioManager.abandonAudioFocus(this);
            updatePlaybackState();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // the player reports the new position once the seek is done
        updatePlaybackState();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "Media player error " + what + "/" + extra);
        prepared = false;
        state = PlaybackStateCompat.STATE_ERROR;
        updatePlaybackState();
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    private void play() {
        // Without a prepared player, play prepares the current song, or the first song when none
        // is chosen, with playWhenReady true. onPrepared then calls play again, which this time
        // starts playback. With an empty queue nothing happens.
        if (player == null || !prepared) {
            if (queueIndex < 0 && !queue.isEmpty()) {
                queueIndex = 0;
            }
            if (queueIndex >= 0) {
                prepare(true);
            }
            return;
        }
        // When focus is denied, nothing changes and the state stays as it was.
        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w(TAG, "Audio focus not granted");
            return;
        }
        pausedByFocusLoss = false;
        session.setActive(true);
        player.start();
        state = PlaybackStateCompat.STATE_PLAYING;
        updatePlaybackState();
        notificationManager.activate();
    }

    private void pause() {
        // The player is paused only if it is actually playing. The state moves to PAUSED only from
        // PLAYING or BUFFERING, so a pause while stopped or in error changes nothing.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
            state = PlaybackStateCompat.STATE_PAUSED;
            // Clearing this makes a prepare that is still running end paused instead of starting.
            playWhenPrepared = false;
            updatePlaybackState();
        }
    }

    private void stop() {
        // Returns early when nothing has been played yet, or when the player was already released
        // by an earlier stop.
        if ((state == PlaybackStateCompat.STATE_STOPPED && player == null) || state == PlaybackStateCompat.STATE_NONE) {
            return;
        }
        state = PlaybackStateCompat.STATE_STOPPED;
        // Once the player is released, the next play goes through prepare for the current queue
        // entry.
        releasePlayer();
        audioManager.abandonAudioFocus(this);
        updatePlaybackState();
        session.setActive(false);
        notificationManager.deactivate();
    }

    private void skip(int direction) {
        if (queue.isEmpty()) {
            return;
        }
        // Shuffle picks a random index other than the current one. With a single song it falls
        // through to stepping, which stays on that song.
        if (shuffle && queue.size() > 1) {
            int next;
            do {
                next = random.nextInt(queue.size());
            } while (next == queueIndex);
            queueIndex = next;
        } else {
            // Adding the size keeps the result from going negative. With 5 songs, index 0 and
            // direction -1 give (0 - 1 + 5) % 5 = 4, and index -1 with direction 1 gives 0.
            queueIndex = (queueIndex + direction + queue.size()) % queue.size();
        }
        // Every caller here passes 1 or -1, so this is true and the new song starts once it is
        // prepared.
        prepare(state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING
                || direction != 0);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A permanent loss pauses without setting pausedByFocusLoss, so getting focus back later
        // does not resume playback.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // A loss that allows ducking is also handled as a pause; only music that was playing
            // is marked for resuming.
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                pausedByFocusLoss = true;
                pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByFocusLoss) {
            play();
        }
    }

    private Song currentSong() {
        return (queueIndex >= 0 && queueIndex < queue.size()) ? queue.get(queueIndex) : null;
    }

    private void updateMetadata(Song song) {
        // The path serves as the media id, and the song's subtitle is used as both artist and
        // display subtitle; the art Uri is added only when one is known.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getPath())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, song.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getSubtitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, song.getSubtitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration());
        if (song.getArtUri() != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, song.getArtUri().toString());
        }
        session.setMetadata(builder.build());
    }

    private void updatePlaybackState() {
        // The position is read only from a prepared player; otherwise it is reported as unknown.
        long position = (player != null && prepared) ? player.getCurrentPosition()
                : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_STOP;
        // Skip and seek are offered only while the queue has songs; play, pause, stop and
        // play-from-media-id are always offered.
        if (!queue.isEmpty()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackStateCompat.ACTION_SEEK_TO;
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, position, 1.0f);

        Bundle shuffleExtras = new Bundle();
        shuffleExtras.putBoolean(EXTRA_SHUFFLE, shuffle);
        // The shuffle action is always present, and its extras carry the current shuffle flag.
        builder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(ACTION_TOGGLE_SHUFFLE,
                getString(R.string.app_music_shuffle), R.drawable.songs).setExtras(shuffleExtras).build());

        Song song = currentSong();
        if (song != null) {
            Bundle favoriteExtras = new Bundle();
            // The favorite action appears only when there is a current song; its extras tell
            // whether that song's media-store id is in the favorites playlist.
            favoriteExtras.putBoolean(EXTRA_FAVORITE, favorites.containsAudio(song.getId()));
            builder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(ACTION_TOGGLE_FAVORITE,
                    getString(R.string.app_music_favorite), R.drawable.favorites_item).setExtras(favoriteExtras).build());
        }
        session.setPlaybackState(builder.build());
    }

    /**
     * Takes the commands of the media controllers.
     */
    private class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            play();
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        @Override
        public void onSeekTo(long position) {
            if (player != null && prepared) {
                // The long position is cast to int for MediaPlayer, and a seek before the player
                // is prepared is ignored; onSeekComplete publishes the position once the seek is
                // done.
                player.seekTo((int) position);
                updatePlaybackState();
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            playFromMediaId(mediaId);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // The shuffle flag only changes how skip picks the next index; the current song goes
            // on playing.
            if (ACTION_TOGGLE_SHUFFLE.equals(action)) {
                shuffle = !shuffle;
            } else if (ACTION_TOGGLE_FAVORITE.equals(action)) {
                Song song = currentSong();
                if (song != null) {
                    if (favorites.containsAudio(song.getId())) {
                        favorites.removeAudio(song.getId());
                    } else {
                        favorites.addAudio(song.getId());
                    }
                }
            }
            // The state is published after every custom action, including an unknown one, so the
            // action extras show the new flags.
            updatePlaybackState();
        }
    }
}
