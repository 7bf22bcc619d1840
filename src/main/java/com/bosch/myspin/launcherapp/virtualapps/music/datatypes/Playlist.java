/*
 * Holds a playlist's id, title, path, a song count and a list of Song objects, and converts it to
 * and from a browsable MediaBrowserCompat.MediaItem. The path serves as both subtitle and media
 * id. toMediaItem writes the path, the id and the chosen song count into the extras bundle, and
 * restoreFromMediaItem reads those keys back into this instance. The songs themselves are not put
 * into the item, so a restored playlist carries only the count.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.datatypes;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.ArrayList;

public class Playlist implements MediaEntity<Playlist> {

    private long playlistId;
    private String title;
    private String path;
    private int songCount;
    /**
     * Final and returned directly by getSongs, so callers fill it in place; it starts empty and
     * restoreFromMediaItem does not touch it.
     */
    private final ArrayList<Song> songs = new ArrayList<>();

    public Playlist() {
    }

    /**
     * songCount starts at 0 and songs empty until setSongCount or getSongs().add is used.
     */
    public Playlist(final long playlistId, final String title, final String path) {
        this.playlistId = playlistId;
        this.title = title;
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public long getPlaylistId() {
        return this.playlistId;
    }

    /**
     * toMediaItem sends this value when the songs list is empty, and counts the list otherwise.
     */
    public void setSongCount(final int songCount) {
        this.songCount = songCount;
    }

    public int getSongCount() {
        return this.songCount;
    }

    public ArrayList<Song> getSongs() {
        return this.songs;
    }

    @Override
    public String getSubtitle() {
        return this.path;
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        // number of songs is carried as description, path as media id
        final MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();
        descriptionBuilder.setTitle(this.title);
        // Both counts come from songs.size(), or from songCount when the list was never filled.
        final int numberOfSongs = this.songs.isEmpty() ? this.songCount : this.songs.size();
        descriptionBuilder.setDescription(Integer.toString(numberOfSongs));
        descriptionBuilder.setMediaId(this.path);
        final Bundle bundle = new Bundle();
        // Sets the class loader this bundle uses when unparcelled to the one that loaded Song.
        bundle.setClassLoader(Song.class.getClassLoader());
        bundle.putString("EXTRA_PLAYLIST_PATH", this.path);
        bundle.putLong("EXTRA_PLAYLIST_ID", this.playlistId);
        // With 4 songs in the list and songCount 10 this sends 4; with an empty list and songCount
        // 10 it sends 10.
        bundle.putInt("EXTRA_PLAYLIST_NUMBER_OF_SONGS", numberOfSongs);
        descriptionBuilder.setExtras(bundle);
        return new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    @Override
    public Playlist restoreFromMediaItem(final MediaBrowserCompat.MediaItem item) {
        this.title = String.valueOf(item.getDescription().getTitle());
        if (item.getDescription().getExtras() != null) {
            // The path is read only from the extras, not from the media id; getString gives null
            // for a missing key, and without extras all three fields keep their prior values.
            this.path = item.getDescription().getExtras().getString("EXTRA_PLAYLIST_PATH");
            this.playlistId = item.getDescription().getExtras().getLong("EXTRA_PLAYLIST_ID");
            // The count lands in songCount while the list stays empty, so a later toMediaItem on
            // this instance sends the same count.
            this.songCount = item.getDescription().getExtras().getInt("EXTRA_PLAYLIST_NUMBER_OF_SONGS");
        }
        return this;
    }
}
