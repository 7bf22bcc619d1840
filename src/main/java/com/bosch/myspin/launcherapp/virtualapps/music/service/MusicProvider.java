/*
 * Caches the device's albums, artists, songs and playlists from the external MediaStore and
 * answers media-browser requests from that cache or from direct queries. The constructor registers
 * content observers on a background HandlerThread and triggers a reload. The reload clears the
 * four lists and starts asynchronous album, artist and song queries, whose results come back
 * through MediaQueryHandler and are re-posted to the same thread for parsing. A finished album
 * query starts the playlist query, which then starts one member query per playlist, with a counter
 * tracking when all have returned. Browse ids are strings built from category keys, MediaStore
 * keys and "@"-joined parent ids, and loadChildren, findMediaItem and findSongIndex split them to
 * pick a cached list or a query.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.service;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;

import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Album;
import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.MediaEntity;
import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Song;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.PathUtils;

/**
 * Class to provide list of media items of the music service.
 * <p/>
 * <ul>
 * <li>Listening to changes in external storage of the device and updates its media data</li>
 * <li>Update is done in background / synchronized access to cached data lists</li>
 * <li>Provides list of media items (for all browsable categories)</li>
 * <li>Provides single media item by its media-id</li>
 * </ul>
 */
final class MusicProvider {

    private static final String TAG = "MS-MP:MusicProvider";

    /**
     * Category keys serve four roles: media ids of the root's browsable children, prefixes of
     * entity paths, query tokens through hashCode, and the lock object for the matching cached
     * list.
     */
    private static final String ROOT = "__root__";
    private static final String ALBUMS_KEY = "__albums__";
    private static final String ARTISTS_KEY = "__artists__";
    private static final String SONGS_KEY = "__songs__";
    private static final String PLAYLISTS_KEY = "__playlists__";
    private static final String FOLDER_KEY = "__folder__";
    /**
     * Marker placed right after ALBUMS_KEY in the id of the synthetic "all songs of artist" album;
     * loadChildren, findMediaItem and findSongIndex detect it to query songs by artist instead of
     * by album.
     */
    private static final String ALL_SONGS_OF_ARTIST = "ALL_SONGS_OF_ARTIST";
    private static final String DELIMITER = "@";

    private final ContentResolver resolver;
    private ContentObserver mediaObserver;
    private ContentObserver playlistObserver;
    private final MediaQueryHandler queryHandler;
    /**
     * Time of the last accepted reload; reloadMedia ignores calls within 60 seconds of it.
     */
    private volatile long lastReloadTime;
    private final MusicProviderCallback callback;
    /**
     * Set by whichever of the album or song results is read first; every later album or song
     * result then reapplies cached album art to the songs.
     */
    private volatile boolean initialized;

    /**
     * Each cached list is read and written while holding the monitor of its matching key constant,
     * and songs inside playlists are guarded by PLAYLISTS_KEY as well.
     */
    private final List<Album> albums = new ArrayList<>();
    private final List<Artist> artists = new ArrayList<>();
    private final List<Song> songs = new ArrayList<>();
    private final List<Playlist> playlists = new ArrayList<>();

    /**
     * Observer callbacks, reload tasks and all query results run on this one looper, so parsing
     * and the cache updates they trigger happen one at a time there.
     */
    private final MediaUpdateThread updateThread = new MediaUpdateThread();
    /**
     * Number of playlist member queries not yet read; it is reset and counted up as the queries
     * start and counted down as each result arrives, and onPlaylistQueryDone acts only when it
     * reaches zero.
     */
    private volatile int pendingQueries = 0;
    /**
     * True when the playlist cache was refilled by the playlist observer and false when the refill
     * follows an album load; onChildrenChanged notifications for playlists are sent only while it
     * is true.
     */
    private volatile boolean playlistChanged;
    /**
     * Keeps a second playlist query from starting while one round is still in flight; a request
     * during that time sets playlistReloadPending instead, so exactly one reload follows the
     * current round.
     */
    private volatile boolean playlistQueryRunning;
    private volatile boolean playlistReloadPending;

    /**
     * Order matters: the query handler must exist before reloadMedia starts queries, and
     * registerMediaObserver starts the update thread that registerPlaylistObserver and reloadMedia
     * then wait for.
     */
    MusicProvider(ContentResolver resolver, MusicProviderCallback callback) {
        this.resolver = resolver;
        queryHandler = new MediaQueryHandler(this, resolver);
        this.callback = callback;
        registerMediaObserver();
        registerPlaylistObserver();
        reloadMedia();
    }

    /**
     * Stops the update thread and unregisters the media and playlist observers.
     */
    void release() {
        // quitSafely lets messages already due finish and then stops the looper, so later posts
        // from observers or query results are not run.
        updateThread.quitSafely();
        resolver.unregisterContentObserver(mediaObserver);
        resolver.unregisterContentObserver(playlistObserver);
    }

    private void registerMediaObserver() {
        // The thread is started here, so this method must run before anything calls awaitHandler,
        // which blocks until the looper is ready.
        updateThread.start();
        // Passing the update thread's handler makes onChange run on that thread rather than on the
        // caller's.
        mediaObserver = new ContentObserver(updateThread.awaitHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.e(TAG, "content observer: " + uri);
                // The observer is registered for descendants too, but only a change reported for
                // the exact audio media URI triggers a reload.
                if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                    reloadMedia();
                }
            }
        };
        resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    private void registerPlaylistObserver() {
        // Drops any earlier observer first, so calling this again never leaves two playlist
        // observers registered.
        if (playlistObserver != null) {
            resolver.unregisterContentObserver(playlistObserver);
            playlistObserver = null;
        }
        playlistObserver = new ContentObserver(updateThread.awaitHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.e(TAG, "playlist content observer: " + uri);
                // Any change under the playlists URI reloads playlists, with no 60-second limit
                // like the one in reloadMedia.
                reloadPlaylists();
            }
        };
        resolver.registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, playlistObserver);
    }

    /**
     * Update media data (clear and query media data)
     * <p/>
     * Block any further media updates for next 60 seconds
     */
    private void reloadMedia() {
        // Example: last reload at 10 000 ms and a call at 50 000 ms gives a difference of 40 000,
        // which is not above 60 000, so the call is ignored; since lastReloadTime starts at 0, the
        // constructor's call passes.
        if (System.currentTimeMillis() - lastReloadTime > 60 * 1000) {
            // Stamped before the posted task runs, so calls arriving while this reload is still
            // running are also suppressed.
            lastReloadTime = System.currentTimeMillis();
            updateThread.awaitHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Each list is cleared under its own monitor. The album art cache is cleared
                    // together with the albums because songs take their art URIs from it.
                    synchronized (PLAYLISTS_KEY) {
                        playlists.clear();
                    }
                    synchronized (ALBUMS_KEY) {
                        albums.clear();
                        Album.clearCache();
                    }
                    synchronized (ARTISTS_KEY) {
                        artists.clear();
                    }
                    synchronized (SONGS_KEY) {
                        songs.clear();
                    }
                    // All three results return through onQueryComplete in any order. Playlists are
                    // not queried here; they are queried only after the album result has been
                    // read.
                    queryAlbums();
                    queryArtists();
                    querySongs();
                }
            });
        } else {
            Log.d(TAG, "update: ignored, due to too often!");
        }
    }

    /**
     * Load children items of a category (or folder)
     *
     * @param context  The application/service context (needed to resolve resources)
     * @param parentId The parent category/folder
     * @param result   The result (children) of the request.
     * @throws MusicServiceException In case a media store query fails
     */
    void loadChildren(Context context, String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) throws MusicServiceException {
        switch (parentId) {
            case ROOT:
                result.sendResult(buildRootItems(context));
                break;
            case ALBUMS_KEY:
                result.sendResult(getChildren(ALBUMS_KEY));
                break;
            case ARTISTS_KEY:
                result.sendResult(getChildren(ARTISTS_KEY));
                break;
            case SONGS_KEY:
                result.sendResult(getChildren(SONGS_KEY));
                break;
            case PLAYLISTS_KEY:
                result.sendResult(getChildren(PLAYLISTS_KEY));
                break;
            case FOLDER_KEY:
                throw new RuntimeException("Not yet implemented!");
            default:
                // Example: "__albums__ALBUMKEY@__artists__ARTKEY" loses ALBUMS_KEY, giving
                // "ALBUMKEY@__artists__ARTKEY", and is then cut before "@__artists__", giving
                // "ALBUMKEY". If the remainder equals ALL_SONGS_OF_ARTIST, songs are queried by
                // artist from the full parentId instead.
                if (parentId.startsWith(ALBUMS_KEY)) {
                    String albumId = parentId.replace(ALBUMS_KEY, "");
                    if (albumId.contains(DELIMITER + ARTISTS_KEY)) {
                        albumId = albumId.substring(0, albumId.indexOf(DELIMITER + ARTISTS_KEY));
                    }
                    if (ALL_SONGS_OF_ARTIST.equals(albumId)) {
                        result.sendResult(loadArtistSongs(parentId));
                    } else {
                        result.sendResult(loadAlbumSongs(albumId, parentId));
                    }
                } else if (parentId.startsWith(ARTISTS_KEY)) {
                    // An artist id "__artists__KEY" becomes the key "KEY". The full id is passed
                    // as the parent, so the returned album paths end in "@__artists__KEY".
                    result.sendResult(loadArtistAlbums(parentId.replace(ARTISTS_KEY, ""), parentId));
                } else if (parentId.startsWith(PLAYLISTS_KEY)) {
                    // Playlists are matched by their full path. Returning from inside the loop
                    // skips the null result below.
                    synchronized (PLAYLISTS_KEY) {
                        for (Playlist playlist : playlists) {
                            if (parentId.equals(playlist.getPath())) {
                                result.sendResult(toMediaItems(playlist.getSongs(), PLAYLISTS_KEY));
                                return;
                            }
                        }
                    }
                    result.sendResult(null);
                } else if (parentId.startsWith(SONGS_KEY)) {
                    // This branch logs only and sends no result.
                    Log.e(TAG, "onLoadChildren: parentId.startsWith(SONGS_KEY)");
                } else {
                    // Ids with no known prefix are answered with a null result.
                    result.sendResult(null);
                }
                break;
        }
    }

    /**
     * Load a individual item of any category
     *
     * @param mediaId The id (path) of the selected entity (album, artist, playlist)
     * @param result  The media item matching the mediaId or null
     * @throws MusicServiceException In case a media store query fails
     */
    void loadItem(String mediaId, MediaBrowserServiceCompat.Result<MediaBrowserCompat.MediaItem> result) throws MusicServiceException {
        // The result is null when no cached entity matches the id.
        result.sendResult(findMediaItem(mediaId));
    }

    /**
     * Special load item method, which emulates load-children. It will return the media item matching the mediaId as
     * 1 element list.
     *
     * @param mediaId The id (path) of the selected entity (album, artist, playlist)
     * @param result  The media item matching the mediaId or null
     * @throws MusicServiceException In case a media store query fails
     */
    void loadSingleItemList(String mediaId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) throws MusicServiceException {
        // When nothing matches, the list holds a single null element rather than being empty.
        List<MediaBrowserCompat.MediaItem> itemList = new ArrayList<>();
        itemList.add(findMediaItem(mediaId));
        result.sendResult(itemList);
    }

    private MediaBrowserCompat.MediaItem findMediaItem(String mediaId) throws MusicServiceException {
        // Album and artist ids are compared with each cached entity's subtitle, and playlist ids
        // with each playlist's path; every scan holds that list's monitor.
        if (mediaId.startsWith(ALBUMS_KEY)) {
            synchronized (ALBUMS_KEY) {
                String albumId = mediaId;
                // Unlike loadChildren, the ALBUMS_KEY prefix is kept here. For example,
                // "__albums__ALBUMKEY@__artists__ARTKEY" becomes "__albums__ALBUMKEY", which is
                // the form compared with album subtitles.
                if (mediaId.contains(DELIMITER + ARTISTS_KEY)) {
                    albumId = mediaId.substring(0, mediaId.indexOf(DELIMITER + ARTISTS_KEY));
                }
                // For the synthetic all-songs album, the artist's album list is rebuilt and its
                // first entry is returned; loadArtistAlbums always puts the synthetic album at
                // index 0. ARTISTS_KEY is taken inside ALBUMS_KEY here, so these two monitors nest
                // in that order.
                if (albumId.contains(ALL_SONGS_OF_ARTIST)) {
                    String artistId = PathUtils.extractArtistPath(mediaId);
                    // If no artist path is extracted, the code falls through to the scan of cached
                    // albums.
                    if (artistId != null) {
                        List<MediaBrowserCompat.MediaItem> list = loadArtistAlbums(artistId.replace(ARTISTS_KEY, ""), artistId);
                        if (list.size() > 0) {
                            return list.get(0);
                        }
                    }
                }
                for (Album a : albums) {
                    if (albumId.equals(a.getSubtitle())) {
                        return a.toMediaItem();
                    }
                }
            }
        } else if (mediaId.startsWith(ARTISTS_KEY)) {
            synchronized (ARTISTS_KEY) {
                for (Artist a : artists) {
                    if (mediaId.equals(a.getSubtitle())) {
                        return a.toMediaItem();
                    }
                }
            }
        } else if (mediaId.startsWith(PLAYLISTS_KEY)) {
            synchronized (PLAYLISTS_KEY) {
                for (Playlist p : playlists) {
                    if (mediaId.equals(p.getPath())) {
                        return p.toMediaItem();
                    }
                }
            }
        }
        // Also reached for ids that start with none of the three searchable keys.
        return null;
    }

    /**
     * Runs a synchronous query on the calling thread and bypasses the cache; albumId is the
     * MediaStore album key without prefix. A query with zero rows is treated as an error, not as
     * an empty list.
     */
    private List<MediaBrowserCompat.MediaItem> loadAlbumSongs(String albumId, String parentId) throws MusicServiceException {
        String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND " + MediaStore.Audio.Media.ALBUM_KEY + " = ?";
        // A null projection returns all columns; parseSongs then looks up the ones it needs by
        // name.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{albumId}, null);
        if (cursor == null) {
            String message = "Failed to retrieve songs for album (cursor null)" + " - selection: " + selection + "(" + albumId + ")";
            Log.w(TAG, message);
            throw new MusicServiceException(message);
        } else if (!cursor.moveToFirst()) {
            String message = "Failed to retrieve songs for album (move cursor to first row failed)" + selection + "(" + albumId + ")";
            Log.w(TAG, message);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException(message);
        } else {
            List<Song> list = new ArrayList<>();
            // parseSongs moves to the first row again and closes the cursor itself on success.
            parseSongs(cursor, list, parentId);
            // Each song's id becomes "TITLEKEY@parentId", so the browsing context stays inside the
            // id for findSongIndex.
            return toMediaItems(list, SONGS_KEY);
        }
    }

    /**
     * The artist key is everything after the first ARTISTS_KEY, with the prefix removed. For
     * example, "__albums__ALL_SONGS_OF_ARTIST@__artists__K" yields "K"; if parentId has no
     * ARTISTS_KEY, the empty string becomes the selection argument.
     */
    private List<MediaBrowserCompat.MediaItem> loadArtistSongs(String parentId) throws MusicServiceException {
        String artistId = "";
        if (parentId.contains(ARTISTS_KEY)) {
            artistId = parentId.substring(parentId.indexOf(ARTISTS_KEY), parentId.length()).replace(ARTISTS_KEY, "");
        }
        String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND " + MediaStore.Audio.Media.ARTIST_KEY + " = ?";
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{artistId}, null);
        if (cursor == null) {
            String message = "Failed to retrieve all songs for artist (cursor null)" + " - selection: " + selection + "(" + artistId + ")";
            Log.w(TAG, message);
            throw new MusicServiceException(message);
        } else if (!cursor.moveToFirst()) {
            String message = "Failed to retrieve all songs for artist (move cursor to first row failed)" + selection + "(" + artistId + ")";
            Log.w(TAG, message);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException(message);
        } else {
            List<Song> songs = new ArrayList<>();
            parseSongs(cursor, songs, parentId);
            return toMediaItems(songs, SONGS_KEY);
        }
    }

    /**
     * artist is the artist key without prefix, and parentId is the full artist id that gets
     * appended to every returned album path.
     */
    private List<MediaBrowserCompat.MediaItem> loadArtistAlbums(String artist, String parentId) throws MusicServiceException {
        int artistId = -1;

        // Artists are matched by a subtitle equal to ARTISTS_KEY plus the given key. If none
        // matches, artistId stays -1 and that value goes into the content URI.
        synchronized (ARTISTS_KEY) {
            for (Artist aSample : artists) {
                if (aSample.getSubtitle().equals(ARTISTS_KEY + artist)) {
                    artistId = aSample.getArtistId();
                    break;
                }
            }
        }

        // Albums of that artist come from the per-artist albums URI; zero rows throws rather than
        // returning only the synthetic entry.
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);
        Cursor cursor = resolver.query(uri, null, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
        if (cursor == null) {
            String message = "Failed to retrieve album for artist (cursor null)" + " - uri: " + uri;
            Log.w(TAG, message);
            throw new MusicServiceException(message);
        } else if (!cursor.moveToFirst()) {
            String message = "Failed to retrieve album for artist (move cursor to first row failed)" + " - uri: " + uri;
            Log.w(TAG, message);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException(message);
        } else {
            List<Album> albums = new ArrayList<>();
            // Albums built here get paths of the form "__albums__ALBUMKEY@parentId".
            parseAlbums(cursor, albums, parentId);
            // The leading space stays in front of the artist's title. If no artist matches, the
            // title is formatted with a lone space and the track count stays 0.
            String subtitle = " ";
            int numberOfSongs = 0;
            synchronized (ARTISTS_KEY) {
                for (Artist artistSample : artists) {
                    if (artistSample.getSubtitle().equals(ARTISTS_KEY + artist)) {
                        numberOfSongs = artistSample.getNumberOfTracks();
                        subtitle = subtitle + artistSample.getTitle();
                        break;
                    }
                }
            }
            String title = callback.getContext().getString(R.string.allSongsOfArtist, subtitle);
            // The synthetic album's id is "__albums__ALL_SONGS_OF_ARTIST@__artists__KEY", with
            // album id -1, no art and an empty artist; the trailing true argument appears only in
            // this constructor call.
            Album artistSongs = new Album(title, ALBUMS_KEY + ALL_SONGS_OF_ARTIST + DELIMITER + parentId, -1, null, "", numberOfSongs, true);
            // Inserted first so it leads the list; findMediaItem relies on this position.
            albums.add(0, artistSongs);
            return toMediaItems(albums, ALBUMS_KEY);
        }
    }

    /**
     * Appends the songs of the context that mediaId belongs to (a playlist, an album, an artist's
     * songs, or all songs) to the caller's list, then returns the index of the first song whose
     * path starts with the base path, or -1. Query failures go to callback.onError, and the search
     * then runs over whatever the list already holds.
     */
    int findSongIndex(String mediaId, List<Song> list) {
        String basePath = PathUtils.extractBasePath(mediaId);
        String queryKey = PathUtils.extractCategoryPath(mediaId);
        if (queryKey != null) {
            try {
                // Songs of the playlist with exactly this path are appended in their stored order.
                if (queryKey.startsWith(PLAYLISTS_KEY)) {
                    synchronized (PLAYLISTS_KEY) {
                        for (Playlist playlist : playlists) {
                            if (queryKey.equals(playlist.getPath())) {
                                for (Song song : playlist.getSongs()) {
                                    list.add(song);
                                }
                            }
                        }
                    }
                } else if (queryKey.startsWith(ALBUMS_KEY)) {
                    // The album key is stripped the same way as in loadChildren, so the same ids
                    // pick the same query.
                    String albumId = queryKey.replace(ALBUMS_KEY, "");
                    if (albumId.contains(DELIMITER + ARTISTS_KEY)) {
                        albumId = albumId.substring(0, albumId.indexOf(DELIMITER + ARTISTS_KEY));
                    }
                    List<MediaBrowserCompat.MediaItem> items;
                    if (ALL_SONGS_OF_ARTIST.equals(albumId)) {
                        items = loadArtistSongs(queryKey);
                    } else {
                        items = loadAlbumSongs(albumId, queryKey);
                    }
                    // Album and artist songs come back as media items from a fresh query, so each
                    // is turned back into a Song before it is appended.
                    for (MediaBrowserCompat.MediaItem item : items) {
                        Song song = new Song();
                        song.restoreFromMediaItem(item);
                        list.add(song);
                    }
                } else if (queryKey.startsWith(SONGS_KEY)) {
                    // The songs key selects the whole cached song list, copied under its monitor.
                    synchronized (SONGS_KEY) {
                        for (Song song : songs) {
                            list.add(song);
                        }
                    }
                }
            } catch (MusicServiceException e) {
                callback.onError("Error on retrieving playlist of the selected song. " + mediaId, e);
            }
            // Linear prefix search: for list paths "a1@X" and "b2@X" with basePath "b2", the loop
            // returns 1.
            if (list.size() > 0 && basePath != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getPath().startsWith(basePath)) {
                        return i;
                    }
                }
            }
        }
        // Also returned when no category path can be extracted or nothing matches.
        return -1;
    }

    private List<MediaBrowserCompat.MediaItem> buildRootItems(Context context) {
        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
        String baseURI = "android.resource://" + context.getPackageName() + "/";
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle((CharSequence) context.getString(R.string.songs));
        builder.setIconUri(Uri.parse(baseURI + R.drawable.songs));
        builder.setMediaId(SONGS_KEY);
        list.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        // A fresh builder per item keeps fields of the previous description from carrying over.
        builder = new MediaDescriptionCompat.Builder();
        builder.setTitle((CharSequence) context.getString(R.string.artists));
        builder.setIconUri(Uri.parse(baseURI + R.drawable.artists));
        builder.setMediaId(ARTISTS_KEY);
        list.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        builder = new MediaDescriptionCompat.Builder();
        builder.setTitle((CharSequence) context.getString(R.string.albums));
        builder.setIconUri(Uri.parse(baseURI + R.drawable.albums));
        builder.setMediaId(ALBUMS_KEY);
        list.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        builder = new MediaDescriptionCompat.Builder();
        builder.setTitle((CharSequence) context.getString(R.string.playlists));
        builder.setIconUri(Uri.parse(baseURI + R.drawable.playlists));
        builder.setMediaId(PLAYLISTS_KEY);
        list.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        return list;
    }

    private void queryAlbums() {
        // The token is the key's hashCode, which onQueryComplete compares to route the result; the
        // cookie is null.
        queryHandler.startQuery(ALBUMS_KEY.hashCode(), null,
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_KEY,
                        MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS}, null, null,
                MediaStore.Audio.Albums.ALBUM + " ASC");
    }

    /**
     * Parses into a local list first, so the albums monitor is held only for the final addAll.
     */
    private void readAlbums(Cursor cursor) throws MusicServiceException {
        List<Album> list = new ArrayList<>();
        parseAlbums(cursor, list, null);
        synchronized (ALBUMS_KEY) {
            albums.addAll(list);
        }
    }

    /**
     * Needs a cursor with the six album columns. A null or empty cursor throws; the cursor is
     * closed on both the empty path and the success path. A null parentId gives cache paths, while
     * any other value is appended after the delimiter.
     */
    private void parseAlbums(Cursor cursor, List<Album> list, String parentId) throws MusicServiceException {
        if (cursor == null) {
            Log.w(TAG, "Failed to retrieve list of albums (cursor null).");
            throw new MusicServiceException("Failed to retrieve list of albums (cursor null).");
        } else if (!cursor.moveToFirst()) {
            Log.w(TAG, "Failed to retrieve list of albums (can't move to first).");
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException("Failed to retrieve list of albums (can't move to first).");
        }
        int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
        int titleKeyIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY);
        int idIdx = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
        int artIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
        int artistIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
        int numSongsIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
        do {
            String title = cursor.getString(titleIdx);
            int id = cursor.getInt(idIdx);
            // Example: album key "K" with parentId "__artists__A" gives
            // "__albums__K@__artists__A"; with a null parentId it gives "__albums__K".
            String path = ALBUMS_KEY + cursor.getString(titleKeyIdx) + (parentId != null ? DELIMITER + parentId : "");
            String artUri = cursor.getString(artIdx);
            String artist = cursor.getString(artistIdx);
            int numSongs = cursor.getInt(numSongsIdx);

            // A null art column gives a null art Uri.
            list.add(new Album(title, path, id, artUri != null ? Uri.parse(artUri) : null, artist, numSongs));
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    private void queryArtists() {
        // Artists are sorted by name, and the token routes the result to readArtists.
        queryHandler.startQuery(ARTISTS_KEY.hashCode(), null,
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.ARTIST_KEY, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                        MediaStore.Audio.Artists.NUMBER_OF_TRACKS}, null, null,
                MediaStore.Audio.Artists.ARTIST + " ASC");
    }

    /**
     * Unlike albums and songs, artists are added one by one under the lock, so a reader can see a
     * partly filled list while this runs.
     */
    private void readArtists(Cursor cursor) throws MusicServiceException {
        if (cursor == null) {
            Log.w(TAG, "Failed to retrieve list of artists (cursor null).");
            throw new MusicServiceException("Failed to retrieve list of artists (cursor null).");
        } else if (!cursor.moveToFirst()) {
            Log.w(TAG, "Failed to retrieve list of artists (can't move to first).");
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException("Failed to retrieve list of artists (can't move to first).");
        }
        int idIdx = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
        int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
        int titleKeyIdx = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST_KEY);
        int numAlbumIdx = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
        int numSongIdx = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
        do {
            int id = cursor.getInt(idIdx);
            String title = cursor.getString(titleIdx);
            // This path is what loadArtistAlbums and findMediaItem compare with each artist's
            // subtitle.
            String path = ARTISTS_KEY + cursor.getString(titleKeyIdx);
            int numAlbums = cursor.getInt(numAlbumIdx);
            int numSongs = cursor.getInt(numSongIdx);

            Artist artist = new Artist(id, title, path, numAlbums, numSongs);
            synchronized (ARTISTS_KEY) {
                artists.add(artist);
            }
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    private void querySongs() {
        // Only rows flagged as music are loaded, sorted by title.
        queryHandler.startQuery(SONGS_KEY.hashCode(), null,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TITLE_KEY,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.IS_MUSIC + " = 1 ", null,
                MediaStore.Audio.Media.TITLE + " ASC");
    }

    /**
     * The songs cache is filled first, then SONGS_KEY subscribers are told once that its children
     * changed.
     */
    private void readSongs(Cursor cursor) throws MusicServiceException {
        List<Song> list = new ArrayList<>();
        parseSongs(cursor, list, null);
        synchronized (SONGS_KEY) {
            songs.addAll(list);
        }
        if (callback != null) {
            callback.onChildrenChanged(SONGS_KEY);
        }
    }

    /**
     * Expects the title, title key, id, artist, duration and album id columns. A null or empty
     * cursor throws, and the cursor is closed on both the empty path and the success path.
     */
    private void parseSongs(Cursor cursor, List<Song> list, String parentId) throws MusicServiceException {
        if (cursor == null) {
            Log.w(TAG, "Failed to retrieve list of songs (cursor null).");
            throw new MusicServiceException("Failed to retrieve list of songs (cursor null).");
        } else if (!cursor.moveToFirst()) {
            Log.w(TAG, "Failed to retrieve list of songs (can't move to first).");
            if (!cursor.isClosed()) {
                cursor.close();
            }
            throw new MusicServiceException("Failed to retrieve list of songs (can't move to first).");
        }
        int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int titleKeyIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE_KEY);
        int idIdx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int artistIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        int durationIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        int albumIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        do {
            String title = cursor.getString(titleIdx);
            // Example: title key "T" with a null parentId gives "T@__songs__T"; with parentId
            // "__albums__K" it gives "T@__albums__K".
            String path = cursor.getString(titleKeyIdx) + DELIMITER +
                    (parentId != null ? parentId : SONGS_KEY + cursor.getString(titleKeyIdx));
            String artist = cursor.getString(artistIdx);
            int duration = cursor.getInt(durationIdx);
            int albumId = cursor.getInt(albumIdx);
            int id = cursor.getInt(idIdx);

            Song song = new Song(title, path, artist, duration, id, albumId);
            // Only songs loaded for a parent get art here; cached songs get theirs in
            // applyAlbumArt.
            if (parentId != null) {
                song.setAlbumArtUri(Album.getCachedUri(albumId));
            }
            list.add(song);
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Sets each cached song's art from the album cache by album id, skipping negative ids.
     * onQueryComplete calls it on every album or song result after the first one, so the art is
     * filled in once both lists have been read.
     */
    private void applyAlbumArt() {
        synchronized (SONGS_KEY) {
            for (int i = 0; i < songs.size(); i++) {
                MediaEntity entity = songs.get(i);
                if (entity != null) {
                    // The cast holds because the songs list is declared to hold only Song objects.
                    Song song = (Song) entity;
                    int id = song.getAlbumId();
                    if (id >= 0) {
                        song.setAlbumArtUri(Album.getCachedUri(id));
                    }
                }
            }
        }
    }

    /**
     * The cache is cleared and the change marked under the playlists monitor; the query itself may
     * be deferred by queryPlaylists.
     */
    private void reloadPlaylists() {
        synchronized (PLAYLISTS_KEY) {
            playlists.clear();
            playlistChanged = true;
            queryPlaylists();
        }
    }

    private void queryPlaylists() {
        // Example: the observer fires twice in quick succession. The first call starts a query,
        // and the second only sets the pending flag, so one more reload runs when the current
        // round completes.
        if (!playlistQueryRunning) {
            playlistQueryRunning = true;
            queryHandler.startQuery(PLAYLISTS_KEY.hashCode(), null,
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.DATA},
                    null, null, MediaStore.Audio.Playlists.NAME + " ASC");
        } else {
            playlistReloadPending = true;
        }
    }

    /**
     * On a null or empty cursor, onPlaylistQueryDone runs before the throw so the running flag can
     * be cleared and a pending reload can start.
     */
    private void readPlaylists(Cursor cursor) throws MusicServiceException {
        if (cursor == null) {
            Log.w(TAG, "Failed to retrieve list of playlists (cursor null).");
            onPlaylistQueryDone();
            throw new MusicServiceException("Failed to retrieve list of playlists (cursor null).");
        } else if (!cursor.moveToFirst()) {
            Log.w(TAG, "Failed to retrieve list of playlists (can't move to first).");
            if (!cursor.isClosed()) {
                cursor.close();
            }
            onPlaylistQueryDone();
            throw new MusicServiceException("Failed to retrieve list of playlists (can't move to first).");
        }
        int idIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
        int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
        int pathIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.DATA);
        do {
            String title = cursor.getString(titleIdx);
            long id = cursor.getLong(idIdx);
            // The playlist path is PLAYLISTS_KEY plus the DATA column; this full string is the id
            // compared in loadChildren, findMediaItem and findSongIndex.
            String path = PLAYLISTS_KEY + cursor.getString(pathIdx);
            Playlist playlist = new Playlist(id, title, path);
            synchronized (PLAYLISTS_KEY) {
                playlists.add(playlist);
            }
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        synchronized (PLAYLISTS_KEY) {
            // move favorites to the beginning
            for (int i = 0; i < playlists.size(); i++) {
                // Playlists are compared with the favorites name by title; only the first match is
                // moved to the front.
                if (FavoritesPlaylist.getPlaylistName(callback.getContext()).equals(playlists.get(i).getTitle())) {
                    Playlist p = playlists.get(i);
                    playlists.remove(i);
                    playlists.add(0, p);
                    break;
                }
            }
        }
        queryPlaylistMembers();
    }

    /**
     * Runs on the update thread, as member results are read there too, so no result can lower the
     * counter before this loop has counted every query.
     */
    private void queryPlaylistMembers() {
        pendingQueries = 0;
        synchronized (PLAYLISTS_KEY) {
            for (Playlist playlist : playlists) {
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getPlaylistId());
                pendingQueries++;
                // The token is the path's hash, and the playlist itself is the cookie that
                // onQueryComplete uses to route the result here.
                queryHandler.startQuery(playlist.getPath().hashCode(), playlist, uri, null, null, null,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC");
            }
        }
    }

    /**
     * context is the playlist passed as cookie. The counter is lowered first so that every exit
     * path counts this result.
     */
    private void readPlaylistSongs(Cursor cursor, Playlist context) throws MusicServiceException {
        pendingQueries--;
        if (cursor == null) {
            Log.w(TAG, "Failed to retrieve playlist content (cursor null).");
            onPlaylistQueryDone();
            throw new MusicServiceException("Failed to retrieve playlist content (cursor null).");
        } else if (!cursor.moveToFirst()) {
            // An empty member list keeps the favorites playlist but removes any other playlist
            // from the cache.
            Log.w(TAG, "Failed to retrieve playlist content: cursor empty - is playlist: \"" + context.getTitle() + "\" empty?.");
            if (!cursor.isClosed()) {
                cursor.close();
            }

            if (FavoritesPlaylist.getPlaylistName(callback.getContext()).equals(context.getTitle())) {
                // keep playlist if its favorites playlist
                if (playlistChanged) {
                    callback.onChildrenChanged(context.getSubtitle());
                }
            } else {
                // otherwise remove it
                synchronized (PLAYLISTS_KEY) {
                    playlists.remove(context);
                }
            }
            onPlaylistQueryDone();
        } else {
            int idIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
            int titleKeyIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE_KEY);
            int artistIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
            int durationIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION);
            int albumIdx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);

            do {
                String title = cursor.getString(titleIdx);
                String path = cursor.getString(titleKeyIdx) +
                        DELIMITER + context.getPath();
                String artist = cursor.getString(artistIdx);
                int duration = cursor.getInt(durationIdx);
                int albumId = cursor.getInt(albumIdx);
                int id = cursor.getInt(idIdx);
                // Song paths are "TITLEKEY@<playlist path>", and art is read from the album cache
                // at this moment; when this round follows an album load, readAlbums has already
                // filled that cache.
                Song song = new Song(title, path, artist, duration, id, Album.getCachedUri(albumId));
                synchronized (PLAYLISTS_KEY) {
                    context.getSongs().add(song);
                }
            } while (cursor.moveToNext());
            // Per-playlist notifications are sent only during observer-driven reloads.
            if (playlistChanged && callback != null) {
                callback.onChildrenChanged(context.getSubtitle());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            onPlaylistQueryDone();
        }
    }

    /**
     * Acts only when the last member result has been read: with three playlists, only the third
     * call passes the check. A pending reload runs before the PLAYLISTS_KEY notification, and
     * since it sets playlistChanged, that notification then fires as well.
     */
    private void onPlaylistQueryDone() {
        if (pendingQueries == 0) {
            playlistQueryRunning = false;
            if (playlistReloadPending) {
                playlistReloadPending = false;
                reloadPlaylists();
            }
            if (playlistChanged && callback != null) {
                callback.onChildrenChanged(PLAYLISTS_KEY);
            }
        }
    }

    /**
     * An unknown key leaves the list null and the lock a fresh object, which gives a null result.
     */
    private List<MediaBrowserCompat.MediaItem> getChildren(String key) {
        List<? extends MediaEntity> list = null;
        Object lock = new Object();
        switch (key) {
            case ALBUMS_KEY:
                list = albums;
                lock = ALBUMS_KEY;
                break;
            case ARTISTS_KEY:
                list = artists;
                lock = ARTISTS_KEY;
                break;
            case SONGS_KEY:
                list = songs;
                lock = SONGS_KEY;
                break;
            case PLAYLISTS_KEY:
                list = playlists;
                lock = PLAYLISTS_KEY;
                break;
        }
        return toMediaItems(list, lock);
    }

    /**
     * lock must be the monitor that guards list. A null list gives a null result instead of an
     * empty one.
     */
    private List<MediaBrowserCompat.MediaItem> toMediaItems(List<? extends MediaEntity> list, Object lock) {
        synchronized (lock) {
            List<MediaBrowserCompat.MediaItem> result = null;
            if (list != null) {
                result = new ArrayList<>(list.size());
                for (MediaEntity e : list) {
                    result.add(e.toMediaItem());
                }
            }
            return result;
        }
    }

    /**
     * Thread for async media update tasks (works with looper)
     */
    private static class MediaUpdateThread extends HandlerThread {

        /**
         * Created on this thread in onLooperPrepared and read in awaitHandler, with both guarded
         * by the thread object's monitor.
         */
        private Handler handler;

        private MediaUpdateThread() {
            super("Update Media Thread");
        }

        @Override
        protected synchronized void onLooperPrepared() {
            // The no-argument Handler constructor binds to the current thread's looper, which here
            // is this thread's.
            handler = new Handler();
            // Wakes every caller blocked in awaitHandler.
            notifyAll();
        }

        /**
         * Must be called after start(). wait() releases this monitor, so onLooperPrepared can
         * enter, set the handler and notify.
         */
        private synchronized Handler awaitHandler() {
            getLooper();
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt is printed and the wait repeats until the handler exists.
                    e.printStackTrace();
                }
            }
            return handler;
        }

    }

    /**
     * Query handler which runs the async queries.
     * <p/>
     * Holds {@link java.lang.ref.WeakReference} to the owning music provider object
     */
    private static final class MediaQueryHandler extends AsyncQueryHandler {

        /**
         * Weak, so the query handler alone does not keep the provider alive.
         */
        private final WeakReference<MusicProvider> ownerRef;

        private MediaQueryHandler(MusicProvider owner, ContentResolver resolver) {
            super(resolver);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
            ownerRef.get().updateThread.awaitHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The album branch resets playlistChanged before starting the playlist
                        // query, so playlist rounds that follow an album load send no playlist
                        // notifications.
                        if (token == ALBUMS_KEY.hashCode()) {
                            ownerRef.get().readAlbums(cursor);
                            ownerRef.get().playlistChanged = false;
                            ownerRef.get().queryPlaylists();
                            // The first of the album or song results only sets the flag; each
                            // later one reapplies album art.
                            if (!ownerRef.get().initialized) {
                                ownerRef.get().initialized = true;
                            } else {
                                ownerRef.get().applyAlbumArt();
                            }
                        } else if (token == ARTISTS_KEY.hashCode()) {
                            ownerRef.get().readArtists(cursor);
                        } else if (token == SONGS_KEY.hashCode()) {
                            ownerRef.get().readSongs(cursor);
                            if (!ownerRef.get().initialized) {
                                ownerRef.get().initialized = true;
                            } else {
                                ownerRef.get().applyAlbumArt();
                            }
                        } else if (token == PLAYLISTS_KEY.hashCode()) {
                            ownerRef.get().readPlaylists(cursor);
                        } else if (cookie instanceof Playlist) {
                            ownerRef.get().readPlaylistSongs(cursor, (Playlist) cookie);
                        }

                    } catch (MusicServiceException e) {
                        // Errors are logged and forwarded rather than rethrown, so one failed
                        // query does not stop the update thread.
                        Log.w(TAG, "Error during onQueryComplete(); see MusicProviderException for details.", e);
                        if (ownerRef.get().callback != null) {
                            ownerRef.get().callback.onError("Error during onQueryComplete(); see MusicProviderException for details.", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback interface of the MusicProvider.
     */
    interface MusicProviderCallback {

        /**
         * Receives failures from background queries and from findSongIndex.
         */
        void onError(String message, MusicServiceException e);

        /**
         * The argument is a parent media id whose children changed: SONGS_KEY, PLAYLISTS_KEY or a
         * playlist's subtitle.
         */
        void onChildrenChanged(String subtitle);

        /**
         * Used to resolve the all-songs title and the favorites playlist name.
         */
        Context getContext();
    }
}
