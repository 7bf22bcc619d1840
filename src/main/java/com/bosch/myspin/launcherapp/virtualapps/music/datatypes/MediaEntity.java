package com.bosch.myspin.launcherapp.virtualapps.music.datatypes;

import android.support.v4.media.MediaBrowserCompat;

/**
 * Interface for every data type, which also is a {@link MediaBrowserCompat.MediaItem}
 */
public interface MediaEntity<T> {

    /**
     * Fills this object from an item made by toMediaItem and returns it.
     */
    T restoreFromMediaItem(MediaBrowserCompat.MediaItem mediaItem);

    String getSubtitle();

    MediaBrowserCompat.MediaItem toMediaItem();
}
