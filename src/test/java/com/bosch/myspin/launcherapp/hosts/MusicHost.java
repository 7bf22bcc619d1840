/*
 * Sets up the phone's side of the music app under Robolectric. An in-memory SQLite content
 * provider is registered under the media store authority and seeded with four songs and one
 * playlist. Storage read permission is granted, and the shadow media player is given info for each
 * song URI. The created MusicService is handed back by bindService for media-browser intents.
 * attach runs these steps in that order and ends with settle. settle drives the main looper and
 * every live HandlerThread looper so that work passed between threads finishes. MediaProvider
 * answers queries for six URI shapes and supports inserting and deleting playlists and their
 * members, with change notifications.
 */
package com.bosch.myspin.launcherapp.hosts;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import com.bosch.myspin.launcherapp.virtualapps.music.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the music app under Robolectric: a media store ("media" provider) holding
 * four songs on two albums of two artists and one playlist, storage permission granted, playable
 * media for the player, and the music service bound for media browsers (Robolectric hands back no
 * binder of its own).
 */
public final class MusicHost {

    /** Media store ids of the songs: two on "Blue Hills" by Anna Berg, two on "Night Roads" by Carl Dorn. */
    private static final long[] SONG_IDS = {1, 2, 3, 4};

    private MusicHost() {
    }

    /** Registers the media store, grants storage access and binds the music service; returns it. */
    public static ServiceController<MusicService> attach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates a MediaProvider, whose onCreate builds and seeds the database, and routes
        // content resolver calls for this authority to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (long id : SONG_IDS) {
            // Keyed by each song's content URI, which is EXTERNAL_CONTENT_URI with the id
            // appended. The player reports 180000 ms with no preparation delay for every song,
            // whatever the provider's duration column says.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)),
                    new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
        // create() runs only the service's onCreate; the service is not started.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        ComponentName component = new ComponentName(app, MusicService.class);
        Intent browse = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
        // An explicit-component browse intent is mapped to the binder from the service's own
        // onBind, so a media browser binding to it talks to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(browse, component, service.get().onBind(browse));
        // Lets work posted while the service was created finish before the caller continues.
        settle();
        return service;
    }

    /**
     * Runs the main looper and the background loopers (media queries, library updates) until
     * the work they hand each other is done.
     */
    public static void settle() throws InterruptedException {
        // A fixed ten rounds, not a check for completion. Work handed back and forth more than ten
        // times stays queued.
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only live HandlerThreads that have a looper are idled; each round idles them
                // after the main looper.
                if (thread instanceof HandlerThread && thread.isAlive() && ((HandlerThread) thread).getLooper() != null) {
                    shadowOf(((HandlerThread) thread).getLooper()).idle();
                }
            }
        }
        // One last main-looper pass picks up results posted back by the background loopers in the
        // final round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The media store of the phone, the tables and columns the platform's provider offers for
     * audio: media, albums, artists, an artist's albums, playlists and their members.
     */
    public static class MediaProvider extends ContentProvider {
        private static final int MEDIA = 1;
        private static final int ALBUMS = 2;
        private static final int ARTISTS = 3;
        private static final int ARTIST_ALBUMS = 4;
        private static final int PLAYLISTS = 5;
        private static final int MEMBERS = 6;
        private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        static {
            // The * matches any volume segment and # matches only digits. The id is read back as
            // path segment 3: for …/external/audio/artists/2/albums the segments are external,
            // audio, artists, 2, albums, so get(3) is "2".
            MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", MEDIA);
            MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
            MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
            MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
            MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists", PLAYLISTS);
            MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
        }

        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts from the
            // seed rows below.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT,"
                    + " artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT,"
                    + " duration INTEGER, is_music INTEGER, _data TEXT)");
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT,"
                    + " date_added INTEGER, date_modified INTEGER)");
            db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY, audio_id INTEGER,"
                    + " playlist_id INTEGER, play_order INTEGER)");
            // Groups audio rows by album_id, which gives two albums with numsongs 2 each from the
            // seed; album_art is always NULL.
            db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, artist, artist_id,"
                    + " NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
            // From the seed, each artist gets number_of_albums 1 and number_of_tracks 2.
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio GROUP BY artist_id");
            // Each member row carries its song's columns, but _id is the map row id, not the song
            // id; audio_id holds the song id.
            db.execSQL("CREATE VIEW members AS SELECT m._id AS _id, m.audio_id, m.playlist_id, m.play_order,"
                    + " a.title, a.title_key, a.artist, a.artist_id, a.album, a.album_id, a.duration, a.is_music,"
                    + " a._data FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
            song(1, "Morning", "Anna Berg", 1, "Blue Hills", 1, 200_000);
            song(2, "Noon", "Anna Berg", 1, "Blue Hills", 1, 185_000);
            song(3, "Evening", "Carl Dorn", 2, "Night Roads", 2, 240_000);
            song(4, "Midnight", "Carl Dorn", 2, "Night Roads", 2, 215_000);
            db.execSQL("INSERT INTO playlists VALUES (1, 'Road Trip', '/storage/emulated/0/Playlists/Road Trip.m3u', 0, 0)");
            // The playlist holds song 3 first and song 1 second by play_order; the map _ids are
            // assigned automatically.
            db.execSQL("INSERT INTO audio_playlists_map (audio_id, playlist_id, play_order) VALUES (3, 1, 1), (1, 1, 2)");
            return true;
        }

        /**
         * The key columns are the lowercased text, so "Blue Hills" gets album_key "blue hills";
         * _data is built from the title.
         */
        private void song(long id, String title, String artist, long artistId, String album, long albumId, int duration) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("title", title);
            values.put("title_key", title.toLowerCase());
            values.put("artist", artist);
            values.put("artist_id", artistId);
            values.put("artist_key", artist.toLowerCase());
            values.put("album", album);
            values.put("album_id", albumId);
            values.put("album_key", album.toLowerCase());
            values.put("duration", duration);
            values.put("is_music", 1);
            values.put("_data", "/storage/emulated/0/Music/" + title + ".mp3");
            db.insert("audio", null, values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String table;
            switch (MATCHER.match(uri)) {
                case MEDIA:
                    table = "audio";
                    break;
                case ALBUMS:
                    table = "albums";
                    break;
                case ARTISTS:
                    table = "artists";
                    break;
                case ARTIST_ALBUMS:
                    table = "albums";
                    // Long.parseLong lets only a number enter the SQL text. The caller's own
                    // selection is then ANDed with the artist condition.
                    selection = where("artist_id = " + Long.parseLong(uri.getPathSegments().get(3)), selection);
                    break;
                case PLAYLISTS:
                    table = "playlists";
                    break;
                case MEMBERS:
                    table = "members";
                    selection = where("playlist_id = " + Long.parseLong(uri.getPathSegments().get(3)), selection);
                    break;
                default:
                    // Unmatched URIs get a null cursor rather than an exception.
                    return null;
            }
            return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id;
            switch (MATCHER.match(uri)) {
                case PLAYLISTS:
                    // Copies the values so the caller's object is left unchanged. A playlist
                    // without _data gets a path built from its name plus ".m3u".
                    values = new ContentValues(values);
                    if (!values.containsKey("_data")) {
                        values.put("_data", "/storage/emulated/0/Playlists/" + values.getAsString("name") + ".m3u");
                    }
                    id = db.insert("playlists", null, values);
                    break;
                case MEMBERS:
                    values = new ContentValues(values);
                    // The playlist id from the URI overrides any playlist_id the caller supplied.
                    values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                    id = db.insert("audio_playlists_map", null, values);
                    break;
                default:
                    return null;
            }
            // Observers of the collection URI are notified before the new row's URI, the
            // collection URI with the new id appended, is returned.
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int count;
            switch (MATCHER.match(uri)) {
                case MEMBERS:
                    // Member deletes are always limited to the playlist in the URI; playlist
                    // deletes use only the caller's selection.
                    count = db.delete("audio_playlists_map",
                            where("playlist_id = " + Long.parseLong(uri.getPathSegments().get(3)), selection), selectionArgs);
                    break;
                case PLAYLISTS:
                    count = db.delete("playlists", selection, selectionArgs);
                    break;
                default:
                    return 0;
            }
            // Notifies observers only when at least one row was removed.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates are not supported; every call reports 0 rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Example: where("playlist_id = 1", "audio_id = ?") gives "playlist_id = 1 AND (audio_id =
         * ?)". The parentheses stop an OR in the caller's selection from escaping the id
         * condition; a null selection leaves the condition alone.
         */
        private static String where(String condition, String selection) {
            return selection == null ? condition : condition + " AND (" + selection + ")";
        }
    }
}
