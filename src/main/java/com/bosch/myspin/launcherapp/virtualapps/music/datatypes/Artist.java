/*
 * Holds one artist's id, name, subtitle and album and track counts, and converts it to and from a
 * browsable MediaBrowserCompat.MediaItem. toMediaItem puts the title, the subtitle (as media id)
 * and the counts into the item's description and extras bundle. restoreFromMediaItem fills this
 * instance from such an item and returns it, reading the extras keys that toMediaItem writes.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.datatypes;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

public class Artist implements MediaEntity<Artist> {

    private int artistId;
    private String title;
    private String subtitle;
    private int numberOfAlbums;
    private int numberOfTracks;

    /**
     * Leaves every field at its default (0 or null), giving an empty instance for
     * restoreFromMediaItem to fill, as in new Artist().restoreFromMediaItem(item).
     */
    public Artist() {
    }

    /**
     * Constructing an artist object for a {@link MediaBrowserCompat.MediaItem}
     * @param artistId id of the artist
     * @param title name of the artist
     * @param subtitle subtitle of the artist
     * @param numberOfAlbums number of albums of the artist
     * @param numberOfTracks number of tracks of the artist
     */
    public Artist(final int artistId, final String title, final String subtitle, final int numberOfAlbums, final int numberOfTracks) {
        this.artistId = artistId;
        this.title = title;
        this.subtitle = subtitle;
        this.numberOfAlbums = numberOfAlbums;
        this.numberOfTracks = numberOfTracks;
    }

    public String getTitle() {
        return this.title;
    }

    public int getNumberOfAlbums() {
        return this.numberOfAlbums;
    }

    public int getArtistId() {
        return this.artistId;
    }

    public int getNumberOfTracks() {
        return this.numberOfTracks;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public MediaBrowserCompat.MediaItem toMediaItem() {
        // subtitle is carried as media id, number of albums as description
        final MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();
        descriptionBuilder.setTitle(this.title);
        descriptionBuilder.setMediaId(this.subtitle);
        // Only the album count goes into the visible description, as text (3 albums gives "3");
        // restore reads the int from the extras, not this string.
        descriptionBuilder.setDescription(Integer.toString(this.numberOfAlbums));
        final Bundle bundle = new Bundle();
        bundle.putInt("NUMBER_OF_ALBUMS_KEY", this.numberOfAlbums);
        bundle.putInt("NUMBER_OF_TRACKS_KEY", this.numberOfTracks);
        // These keys must match the ones read in restoreFromMediaItem; Bundle.getInt returns 0 for
        // a missing key, so a mismatch restores as 0.
        bundle.putInt("EXTRA_ARTIST_ID_KEY", this.artistId);
        descriptionBuilder.setExtras(bundle);
        // FLAG_BROWSABLE marks the item as one that can be browsed into rather than played.
        return new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    @Override
    public Artist restoreFromMediaItem(final MediaBrowserCompat.MediaItem item) {
        // Changes this instance in place and returns it; a null title or media id becomes the text
        // "null" through String.valueOf.
        this.title = String.valueOf(item.getDescription().getTitle());
        this.subtitle = String.valueOf(item.getDescription().getMediaId());
        // Without extras, the id and both counts keep the values this instance already held, which
        // is 0 on a new Artist.
        if (item.getDescription().getExtras() != null) {
            this.numberOfAlbums = item.getDescription().getExtras().getInt("NUMBER_OF_ALBUMS_KEY");
            this.numberOfTracks = item.getDescription().getExtras().getInt("NUMBER_OF_TRACKS_KEY");
            this.artistId = item.getDescription().getExtras().getInt("EXTRA_ARTIST_ID_KEY");
        }
        return this;
    }
}
