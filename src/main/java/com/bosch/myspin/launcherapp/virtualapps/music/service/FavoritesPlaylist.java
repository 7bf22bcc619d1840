package com.bosch.myspin.launcherapp.virtualapps.music.service;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseIntArray;


/**
 * This class manages a single playlist containing the favorite audios of the user.
 */
public class FavoritesPlaylist {
    private static final String LOG_TAG = "MS-MP:Fav.MusicManager";

    private final ContentResolver contentResolver;
    private final Context context;
    // The ID of the favorites playlist
    private int playlistId = -1;
    // The current play orders for the favorite audios
    private SparseIntArray playOrders = new SparseIntArray();
    // The "play_order" of the last removed audio. used to insert it again on the correct position if the audio was
    // removed before, and then added again. This way the order does not change for these removed and re-added audios
    private int savedPlayOrder = -1;
    // The audio ID of the last removed audio. Used to set the right "play_order" if the last removed audio is added
    // again.
    private int lastRemovedId = -1;

    /**
     * Create a new object, initializes the playlist and loads its content
     * @param context The context of the application
     */
    FavoritesPlaylist(final Context context) {
        contentResolver = context.getContentResolver();
        this.context = context;
        loadPlaylistId();
        // The lookup leaves playlistId at -1 when no row matches, so a missing playlist is created
        // and then looked up again. If the second lookup also fails, the ID stays -1 and the
        // member URIs are built from -1.
        if (playlistId == -1) {// The playlist is not initialized yet
            createPlaylist();
            loadPlaylistId();
        }
        loadPlayOrders();
    }

    /**
     * Load the ID of the playlist
     */
    private void loadPlaylistId() {
        // The playlist is found by name only, so when several rows share the name, the first row
        // returned wins.
        try (Cursor cursor = contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, "name = ? ",
                new String[]{getPlaylistName(context)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                playlistId = cursor.getInt(cursor.getColumnIndex(
                        MediaStore.Audio.Playlists._ID));
            } else {
                Log.e(LOG_TAG, "Can't retrieve the playlist ID!");
            }
        }
    }

    /**
     * Create the playlist for the favorites
     */
    private void createPlaylist() {
        ContentValues playlistValues = new ContentValues();
        // We always use this name as we have only one dedicated playlist for the favorites.
        playlistValues.put(MediaStore.Audio.Playlists.NAME, getPlaylistName(context));
        playlistValues.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis());
        playlistValues.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis());
        contentResolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistValues);
    }

    /**
     * Load the current play orders of the playlist entries (the added audios)
     */
    private void loadPlayOrders() {
        Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        try (Cursor cursor = contentResolver.query(contentUri, new String[]{
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                    MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int playOrderIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                    int audioIdIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
                    do {
                        // SparseIntArray keeps its keys sorted even when the cursor rows are not
                        // ordered by audio ID. An audio ID that appears twice keeps the play order
                        // of its last row.
                        playOrders.append(cursor.getInt(audioIdIndex), cursor.getInt(playOrderIndex));
                    } while (cursor.moveToNext());
                }
            }
        }
    }

    /**
     * Get the next available play order value for the {@link android.provider.MediaStore.Audio.Playlists.Members#PLAY_ORDER}
     * column
     * @return The new play order value
     */
    private int nextPlayOrder() {
        // Starting from 0 means an empty map yields 1. For example, orders {3, 7, 5} give 8.
        int newPosition = 0;
        for (int i = 0; i < playOrders.size(); i++) {
            int entryId = playOrders.keyAt(i);
            if (newPosition < playOrders.get(entryId)) {
                newPosition = playOrders.get(entryId);
            }
        }
        return newPosition + 1;
    }

    /**
     * Add an audio to the favorite playlist
     * @param audioId The ID of the audio to add
     */
    void addAudio(final int audioId) {
        int playOrder;
        // Only the single most recently removed audio gets its old order back. For example, remove
        // A (order 4), then remove B, then re-add A: A gets nextPlayOrder() instead of 4.
        if (audioId == lastRemovedId) {// If this audio was the last one removed from the playlist, use its original
            // play_order to insert it at the correct position of the list.
            playOrder = savedPlayOrder;
        } else {// We can safely use a new number for the play order of the audio
            playOrder = nextPlayOrder();
        }

        // Prepare the data to put into the MediaStore
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrder);
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
        Uri playlistContentContentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        // Insert the data into the MediaStore
        if (contentResolver.insert(playlistContentContentUri, values) != null) {
            contentResolver.notifyChange(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null);
        }
        // Reset these IDs as they are useless from now on in the process
        lastRemovedId = -1;
        savedPlayOrder = -1;

        // Update the list of the entries
        loadPlayOrders();
    }

    /**
     * Remove an audio from the favorites playlist
     * @param audioId The ID of the audio to remove
     */
    void removeAudio(final int audioId) {
        Uri playlistClearUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // The delete matches on audio ID, so every row of that audio is removed and the count can
        // exceed 1.
        final int lastDeletedRow = contentResolver.delete(playlistClearUri, MediaStore.Audio.Playlists.Members.AUDIO_ID +
                " = ?", new String[]{Integer.toString(audioId)});
        // playOrders still holds the removed audio here, so nextPlayOrder keeps counting its order
        // and a newly added audio gets a larger number.
        if (lastDeletedRow > 0) {// The audio was removed, save its play_order and ID for later use
            savedPlayOrder = playOrders.get(audioId, -1);
            lastRemovedId = audioId;
            contentResolver.notifyChange(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null);
        }
    }

    /**
     * Check if an audio with the given ID is in the favorites playlist (already added)
     * @param audioId The ID of the audio to check
     * @return <code>true</code> if the audio with the given ID is in the favorites list
     */
    boolean containsAudio(long audioId) {
        // This asks the provider on each call instead of reading playOrders, so removals done
        // through removeAudio are reflected.
        boolean audioPresent = false;
        Uri playlistContentContentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        try (Cursor cursor = contentResolver.query(playlistContentContentUri, null, MediaStore.Audio.Playlists.Members.
                        AUDIO_ID + " = ?",
                new String[]{Long.toString(audioId)}, null)) {
            if (cursor != null) {
                audioPresent = cursor.moveToFirst();
            }
        }
        return audioPresent;
    }

    /**
     * Get the name of the favorites playlist
     * @param context The context of the calling application
     * @return The name of the playlist derived from the application name
     */
    public static String getPlaylistName(final Context context) {
        // A different App_Name string gives a different playlist name, so loadPlaylistId would
        // then find or create a separate playlist.
        return context.getString(R.string.App_Name) + " Favorites";
    }
}
