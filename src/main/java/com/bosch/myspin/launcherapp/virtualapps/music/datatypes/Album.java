package com.bosch.myspin.launcherapp.virtualapps.music.datatypes;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;
import android.util.SparseArray;

public class Album implements MediaEntity<Album> {

    private String title;
    private String subtitle;
    private Uri artUri;
    private String description;
    private int songCount;
    private boolean allSongsOfArtist;
    /** Album art Uris keyed by hash, kept until clearCache is called. */
    private static final SparseArray<Uri> uriCache = new SparseArray<>();

    /**
     * Creates an empty album.
     */
    public Album() {
    }

    /**
     * Construct an album object
     * @param title name of the album
     * @param subtitle subtitle of the album
     * @param hash key under which the albumArt Uri is cached
     * @param artUri Uri of the albumArt
     * @param description description of the album
     * @param songCount number of songs on the album
     */
    public Album(final String title, final String subtitle, final int hash, final Uri artUri, final String description,
                 final int songCount) {
        this.title = title;
        this.subtitle = subtitle;
        this.artUri = artUri;
        this.description = description;
        this.songCount = songCount;
        // An existing hash has its Uri replaced. The empty constructor and restoreFromMediaItem
        // never add entries.
        uriCache.append(hash, artUri);
    }

    public Album(final String title, final String subtitle, final int hash, final Uri artUri, final String description,
                 final int songCount, boolean allSongsOfArtist) {
        this(title, subtitle, hash, artUri, description, songCount);
        this.allSongsOfArtist = allSongsOfArtist;
    }

    public String getTitle() {
        return this.title;
    }

    public Uri getArtUri() {
        return this.artUri;
    }

    public String getDescription() {
        return this.description;
    }

    public int getSongCount() {
        return this.songCount;
    }

    public boolean isAllSongsOfArtist() {
        return this.allSongsOfArtist;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        // subtitle is carried as media id, description as subtitle and song count as description
        final MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();
        descriptionBuilder.setTitle(this.title);
        descriptionBuilder.setMediaId(this.subtitle);
        descriptionBuilder.setSubtitle(this.description);
        descriptionBuilder.setDescription(Integer.toString(this.songCount));
        descriptionBuilder.setIconUri(this.artUri);
        final Bundle bundle = new Bundle();
        // The key must match the one read in restoreFromMediaItem.
        bundle.putBoolean("ALL_SONGS_OF_ARTIST_FLAG", this.allSongsOfArtist);
        descriptionBuilder.setExtras(bundle);
        return new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    @Override
    public Album restoreFromMediaItem(final MediaBrowserCompat.MediaItem item) {
        // String.valueOf turns a missing title, media id or subtitle into the text "null", not a
        // null reference.
        this.title = String.valueOf(item.getDescription().getTitle());
        this.subtitle = String.valueOf(item.getDescription().getMediaId());
        this.artUri = item.getDescription().getIconUri();
        this.description = String.valueOf(item.getDescription().getSubtitle());
        // If the description is not a number, songCount keeps its previous value, which is 0 on a
        // new Album.
        try {
            this.songCount = Integer.valueOf(String.valueOf(item.getDescription().getDescription()));
        } catch (NumberFormatException e) {
            Log.e("MS-MP:Album", "restoreFromMediaItem: restoring number of Songs for album", e);
        }
        // Without extras, allSongsOfArtist keeps its previous value.
        if (item.getDescription().getExtras() != null) {
            this.allSongsOfArtist = item.getDescription().getExtras().getBoolean("ALL_SONGS_OF_ARTIST_FLAG");
        }
        return this;
    }

    /**
     * Returns null if no album was constructed with this hash since the last clearCache.
     */
    public static Uri getCachedUri(final int hash) {
        return uriCache.get(hash);
    }

    public static void clearCache() {
        uriCache.clear();
    }
}
