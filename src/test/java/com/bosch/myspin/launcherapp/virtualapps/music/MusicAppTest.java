/*
 * Drives the music app through its own activity under Robolectric, with the MediaSessionHost
 * shadows standing in for the platform media classes. setUp takes the service controller from
 * MusicHost.attach() and then builds the activity. Every helper that acts on the screen ends with
 * MusicHost.settle(), so the service, the media session and the views have caught up before the
 * next assertion. Tests chain these helpers to walk from the library root into categories and play
 * songs. They then check the now-playing screen, the foreground notification, audio focus, the
 * favorites playlist in the media store and a home-screen widget, all against the library
 * described in the class comment.
 */
package com.bosch.myspin.launcherapp.virtualapps.music;

import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bosch.myspin.common.ui.widget.WidgetSize;
import com.bosch.myspin.launcherapp.hosts.MediaSessionHost;
import com.bosch.myspin.launcherapp.hosts.MusicHost;
import com.bosch.myspin.launcherapp.virtualapps.music.service.MusicService;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.MusicActivity;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.customviews.CheckableImageView;
import com.bosch.myspin.launcherapp.virtualapps.music.ui.widget.MusicWidgetRegistration;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music app from its screen, with the phone's media store holding four songs on two albums
 * (Blue Hills: Morning, Noon by Anna Berg; Night Roads: Evening, Midnight by Carl Dorn) and the
 * playlist Road Trip (Evening, Morning).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class MusicAppTest {

    // Gives the running MusicService through get(), so tests can read its last foreground
    // notification and call onStartCommand directly.
    private ServiceController<MusicService> service;
    private MusicActivity activity;

    // The service controller is taken before the activity is built and set up. The final settle
    // lets each test start from the loaded root list, which the first test asserts.
    @Before
    public void setUp() throws Exception {
        service = MusicHost.attach();
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        MusicHost.settle();
    }

    // Reads titles from the adapter rather than from drawn rows, so every item counts whether or
    // not it is laid out. Each item must be a MediaBrowserCompat.MediaItem or the cast throws, and
    // String.valueOf turns a null title into "null".
    private List<String> listed() {
        ListView list = activity.findViewById(R.id.music_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((MediaBrowserCompat.MediaItem) list.getAdapter().getItem(i)).getDescription().getTitle()));
        }
        return titles;
    }

    // Opens the titles one level after another, looking each one up in the list that the previous
    // settled click produced. For example, open("Albums", "Blue Hills", "Noon") walks three
    // levels. A missing title fails the assertion with the current list in its message, instead of
    // clicking position -1.
    private void open(String... titles) throws Exception {
        for (String title : titles) {
            ListView list = activity.findViewById(R.id.music_list);
            int position = listed().indexOf(title);
            assertTrue(title + " in " + listed(), position >= 0);
            // No row view is passed; the position doubles as the item id.
            list.performItemClick(null, position, position);
            MusicHost.settle();
        }
    }

    // Goes one browse level up, as the tests show when they return from a category to the root
    // list.
    private void back() throws Exception {
        activity.onBackPressed();
        MusicHost.settle();
    }

    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        MusicHost.settle();
    }

    private String nowPlaying() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void libraryListsSongsArtistsAlbumsAndPlaylists() throws Exception {
        // The root shows four categories in a fixed order. Songs are sorted by title across both
        // albums rather than grouped by album.
        assertEquals(Arrays.asList("Songs", "Artists", "Albums", "Playlists"), listed());
        open("Songs");
        assertEquals(Arrays.asList("Evening", "Midnight", "Morning", "Noon"), listed());
        back();
        open("Artists");
        assertEquals(Arrays.asList("Anna Berg", "Carl Dorn"), listed());
        back();
        open("Albums");
        assertEquals(Arrays.asList("Blue Hills", "Night Roads"), listed());
        back();
        open("Playlists");
        // The favorites playlist is listed next to the media store's own playlist, even though no
        // song has been marked as a favorite yet.
        assertEquals(Arrays.asList("Launcher Favorites", "Road Trip"), listed());
    }

    @Test
    public void albumArtistAndPlaylistListTheirSongs() throws Exception {
        open("Albums", "Night Roads");
        assertEquals(Arrays.asList("Evening", "Midnight"), listed());
        back();
        back();
        open("Artists", "Anna Berg");
        // An artist's level shows an "All songs" entry first, followed by that artist's albums.
        assertEquals(Arrays.asList("All songs", "Blue Hills"), listed());
        open("All songs");
        assertEquals(Arrays.asList("Morning", "Noon"), listed());
        back();
        // After leaving "All songs", the header title names the artist level that is shown again.
        assertEquals("Anna Berg", ((TextView) activity.findViewById(R.id.music_title)).getText().toString());
        back();
        back();
        open("Playlists", "Road Trip");
        assertEquals(Arrays.asList("Evening", "Morning"), listed());
    }

    @Test
    public void playingASongShowsItInNowPlayingAndTheNotification() throws Exception {
        open("Songs", "Noon");
        assertEquals("Noon", nowPlaying());
        assertEquals("Anna Berg", ((TextView) activity.findViewById(R.id.artist)).getText().toString());
        // A checked play/pause button means the player is playing; the pause tests expect it
        // unchecked.
        assertTrue(((CheckableImageView) activity.findViewById(R.id.playPauseButton)).isChecked());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Noon", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Anna Berg", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationPauseButtonPausesTheService() throws Exception {
        open("Songs", "Noon");
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification carries three actions and the middle one pauses. Its saved intent is
        // delivered straight to onStartCommand with start id 1, the way the system would deliver
        // it.
        assertEquals(3, notification.actions.length);
        Intent pause = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        service.get().onStartCommand(pause, 0, 1);
        MusicHost.settle();
        assertFalse(((CheckableImageView) activity.findViewById(R.id.playPauseButton)).isChecked());
    }

    @Test
    public void nextPlaysTheFollowingSongOfTheList() throws Exception {
        open("Songs", "Midnight");
        tap(R.id.nextButton);
        // The queue follows the Songs list order, so Midnight is followed by Morning from the
        // other album.
        assertEquals("Morning", nowPlaying());
    }

    @Test
    public void queueIsTheCategoryOfTheSongAndWrapsAround() throws Exception {
        // Opening a song inside an album makes that album's two songs the whole queue. So next
        // from Noon wraps to Morning, previous from Morning wraps back to Noon, and previous from
        // Noon gives Morning.
        open("Albums", "Blue Hills", "Noon");
        tap(R.id.nextButton);
        assertEquals("Morning", nowPlaying());
        tap(R.id.previousButton);
        assertEquals("Noon", nowPlaying());
        tap(R.id.previousButton);
        assertEquals("Morning", nowPlaying());
        tap(R.id.shuffleButton);
        assertTrue(((CheckableImageView) activity.findViewById(R.id.shuffleButton)).isChecked());
        tap(R.id.nextButton);
        // With shuffle on and only two songs queued, the test expects next from Morning to give
        // the other song, Noon.
        assertEquals("Noon", nowPlaying());
    }

    @Test
    public void seekMovesThePlayer() throws Exception {
        open("Songs", "Noon");
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // setProgress alone does not seek; the seek happens only when the listener's
        // onStopTrackingTouch runs. The position read back from the playback state is in
        // milliseconds, so 60_000 is one minute.
        seekBar.setProgress(60_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        MusicHost.settle();
        assertEquals(60_000, activity.getSupportMediaController().getPlaybackState().getPosition());
    }

    @Test
    public void audioFocusLossPausesAndItsReturnResumes() throws Exception {
        open("Songs", "Noon");
        // The listener comes from the last audio focus request made when playback began. Calling
        // it directly acts as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(activity.getSystemService(AudioManager.class))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        MusicHost.settle();
        assertFalse(((CheckableImageView) activity.findViewById(R.id.playPauseButton)).isChecked());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        MusicHost.settle();
        assertTrue(((CheckableImageView) activity.findViewById(R.id.playPauseButton)).isChecked());
    }

    @Test
    public void favoriteAddsTheSongToTheFavoritesPlaylistAndRemovesIt() throws Exception {
        open("Songs", "Noon");
        tap(R.id.favoriteButton);
        assertTrue(((CheckableImageView) activity.findViewById(R.id.favoriteButton)).isChecked());
        // The screen's own back button leaves now playing for the Songs list, and back() then
        // returns to the root.
        tap(R.id.backButton);
        back();
        open("Playlists", "Launcher Favorites");
        assertEquals(Arrays.asList("Noon"), listed());
        open("Noon");
        tap(R.id.favoriteButton);
        assertFalse(((CheckableImageView) activity.findViewById(R.id.favoriteButton)).isChecked());
        // The count comes from the media store rather than the UI, which shows the removal reached
        // the stored playlist.
        assertEquals(0, favoriteCount());
    }

    // Looks up the favorites playlist row by name and uses its _id to query the members table on
    // the "external" volume. The playlist must already exist, and the result is the number of
    // member rows.
    private int favoriteCount() {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                null, "name = ?", new String[]{"Launcher Favorites"}, null)) {
            cursor.moveToFirst();
            try (Cursor members = activity.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri(
                    "external", cursor.getLong(cursor.getColumnIndex("_id"))), null, null, null, null)) {
                return members.getCount();
            }
        }
    }

    // Builds a separate bare FragmentActivity as a home screen and adds the fragment from
    // MusicWidgetRegistration at a 2x2 WidgetSize. commitNow attaches it synchronously, and settle
    // lets it catch up with the player.
    private FragmentActivity widget() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new MusicWidgetRegistration().createWidget(new WidgetSize(2, 2), 6, 70f)).commitNow();
        MusicHost.settle();
        return home;
    }

    @Test
    public void widgetOfAFreshStartShowsTheFirstSongAndPlaysIt() throws Exception {
        FragmentActivity home = widget();
        // With nothing played yet, the widget offers the first song of the Songs list.
        assertEquals("Evening", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        home.findViewById(R.id.play_pause_button).performClick();
        MusicHost.settle();
        // The state is read through the music activity's media controller, so the widget's play
        // button and the activity act on the same player.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.getSupportMediaController().getPlaybackState().getState());
    }

    @Test
    public void widgetShowsThePlayingSongAndOpensNowPlaying() throws Exception {
        open("Songs", "Evening");
        FragmentActivity home = widget();
        assertEquals("Evening", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Carl Dorn", ((TextView) home.findViewById(R.id.subtitle_text)).getText().toString());
        home.findViewById(R.id.skip_forward_button).performClick();
        MusicHost.settle();
        // Evening was opened from Songs, so skipping forward moves along that list to Midnight.
        assertEquals("Midnight", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        home.findViewById(R.id.widget_header).performClick();
        // getNextStartedActivity only returns the recorded intent; nothing is launched.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING", false));
    }
}
