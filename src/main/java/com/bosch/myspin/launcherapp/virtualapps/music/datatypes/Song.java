/*
 * Carries one song between the media store, MediaBrowserCompat items and the player. toMediaItem
 * packs the title, artist, path, art and the numeric fields into an item, and restoreFromMediaItem
 * reads that same item back into an empty Song.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.datatypes;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

/**
 * A song of the media store. Its path (the media id) is the title key, "@" and the category it
 * was listed in.
 */
public class Song implements MediaEntity<Song> {

    private String title;
    private String path;
    private String artist;
    private int duration;
    private int id;
    /**
     * -1 means there is no album id; the constructor that takes an art Uri leaves it at -1.
     */
    private int albumId = -1;
    /**
     * Set by the Uri constructor or by setAlbumArtUri; the album-id constructor leaves it null.
     */
    private Uri artUri;

    /**
     * Creates an empty song, to be filled by {@link #restoreFromMediaItem}.
     */
    public Song() {
    }

    public Song(final String title, final String path, final String artist, final int duration, final int id,
                final int albumId) {
        this.title = title;
        this.path = path;
        this.artist = artist;
        this.duration = duration;
        this.id = id;
        this.albumId = albumId;
    }

    public Song(final String title, final String path, final String artist, final int duration, final int id,
                final Uri albumArt) {
        this.title = title;
        this.path = path;
        this.artist = artist;
        this.duration = duration;
        this.id = id;
        this.artUri = albumArt;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * @return the id of the song in the media store
     */
    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public Uri getArtUri() {
        return artUri;
    }

    public void setAlbumArtUri(final Uri artUri) {
        this.artUri = artUri;
    }

    @Override
    public String getSubtitle() {
        return artist;
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        final MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();
        descriptionBuilder.setTitle(title);
        descriptionBuilder.setSubtitle(artist);
        // The path becomes the media id, and restoreFromMediaItem reads the media id back as the
        // path.
        descriptionBuilder.setMediaId(path);
        descriptionBuilder.setIconUri(artUri);
        final Bundle bundle = new Bundle();
        // The keys must match the ones read in restoreFromMediaItem.
        bundle.putInt("EXTRA_SONG_DURATION", duration);
        bundle.putInt("EXTRA_SONG_ID", id);
        bundle.putInt("EXTRA_SONG_ALBUM_ID", albumId);
        descriptionBuilder.setExtras(bundle);
        // The item is marked playable and not browsable, so browsers treat it as a leaf.
        return new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    @Override
    public Song restoreFromMediaItem(final MediaBrowserCompat.MediaItem item) {
        MediaDescriptionCompat description = item.getDescription();
        title = description.getTitle() == null ? null : description.getTitle().toString();
        artist = description.getSubtitle() == null ? null : description.getSubtitle().toString();
        path = description.getMediaId();
        artUri = description.getIconUri();
        // Without extras, duration, id and album id keep their previous values, which on a new
        // Song are 0, 0 and -1.
        if (description.getExtras() != null) {
            // Bundle.getInt returns 0 for a missing key here, but the album id falls back to -1 so
            // that -1 still means no album id.
            duration = description.getExtras().getInt("EXTRA_SONG_DURATION");
            id = description.getExtras().getInt("EXTRA_SONG_ID");
            albumId = description.getExtras().getInt("EXTRA_SONG_ALBUM_ID", -1);
        }
        return this;
    }
}
