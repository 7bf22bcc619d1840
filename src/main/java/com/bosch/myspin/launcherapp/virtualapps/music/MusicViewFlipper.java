/*
 * Holds one tab's root list, with any sub-lists stacked on top as further children. switchToTab
 * posts a rebuild that clears all children, creates a fresh list for the tab and, if asked,
 * recreates sub-lists from the "subBundle" in MusicManager's restore state. showTab either
 * switches tabs or, when the current tab is clicked again, steps back one level and removes the
 * top view. The order PLAYLIST, ARTIST, SONG, ALBUM maps to indices 0–3 in getTabIndex and
 * getTabTitle, which MainActivity uses for the indicator position and title.
 */
package com.bosch.myspin.launcherapp.virtualapps.music;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.bosch.myspin.launcherapp.virtualapps.music.views.AlbumListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.ArtistAlbumListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.ArtistListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.MusicListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.PlaylistListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.PlaylistTrackListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.SongListView;
import com.bosch.myspin.launcherapp.virtualapps.music.views.TrackListView;

import unnamed.MusicManager;

public class MusicViewFlipper extends ViewFlipper {

    public MusicViewFlipper(Context context) {
        super(context);
    }

    public MusicViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Possible views
     */
    public enum MusicViewType {
        PLAYLIST, ARTIST, SONG, ALBUM
    }

    /**
     * PLAYLIST and any unmatched type give index 0.
     */
    public int getTabIndex(MusicViewType type) {
        int index = 0;
        switch (type) {
            case ARTIST:
                index = 1;
                break;
            case SONG:
                index = 2;
                break;
            case ALBUM:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Show one of the four tabs and remove not needed views.
     *
     * @param type the new tab to open
     */
    public void showTab(final MusicViewType type) {
        // Get the current view - we'll remove this later
        if (getCurrentView() == null) {
            // An empty flipper simply gets the requested tab built.
            switchToTab(type, false);
            return;
        }

        final View currentView = getCurrentView();
        // Only a current view whose tag is a MusicViewType can take the go-back path; any other
        // tag rebuilds the requested tab.
        if (!(currentView.getTag() instanceof MusicViewType)) {
            // unexpected view tag
            switchToTab(type, false);
            return;
        }

        // clicked the current tab again, go back
        if (currentView.getTag() == type) {
            // With a single child, clicking the current tab again changes nothing.
            if (getChildCount() > 1) {

                showPrevious();

                // remove the unused views
                if (getCurrentView() != currentView) {
                    // The view now in front becomes MusicManager's current list if it is a
                    // ListView, and the view that was on top is then removed.
                    MusicManager.clearCurrentList();
                    if (getCurrentView() instanceof ListView) {
                        MusicManager.setCurrentList((ListView) getCurrentView());
                    }

                    removeView(currentView);
                }
            }
        } else {
            switchToTab(type, false);
        }

    }

    /**
     * Every call builds a new view and loads its data; views are never reused between switches.
     */
    private View createTabView(MusicViewType type) {
        MusicListView newView = null;
        switch (type) {
            case PLAYLIST: {
                PlaylistListView playlistView = new PlaylistListView(getContext());
                newView = playlistView;
                playlistView.loadData();
                break;
            }
            case ARTIST: {
                ArtistListView artistView = new ArtistListView(getContext());
                newView = artistView;
                artistView.loadData();
                break;
            }
            case SONG: {
                SongListView songView = new SongListView(getContext());
                newView = songView;
                songView.loadData();
                break;
            }
            case ALBUM: {
                AlbumListView albumView = new AlbumListView(getContext());
                newView = albumView;
                albumView.loadData();
                break;
            }

        }
        return newView;
    }

    /**
     * Indices outside 0–3 return null.
     */
    public String getTabTitle(int i) {

        String result = null;
        switch (i) {
            case 0:
                result = getContext().getString(R.string.playlists);
                break;
            case 1:
                result = getContext().getString(R.string.artists);
                break;
            case 2:
                result = getContext().getString(R.string.songs);
                break;
            case 3:
                result = getContext().getString(R.string.albums);
                break;
        }

        return result;
    }

    /**
     * Posting defers the change to the view's message queue, so children are replaced only after
     * the calling code returns.
     */
    public void switchToTab(final MusicViewType type, final boolean restoreSub) {

        // the view change is posted to the message queue
        post(new Runnable() {

            @Override
            public void run() {
                // add the new view and bring it to the front
                View newView = createTabView(type);
                // This tag is what showTab checks to detect a repeated click on the same tab.
                newView.setTag(type);

                MusicManager.setSubListVisible(false);

                // remove all views
                removeAllViews();

                // add and show the new view
                addView(newView);

                // Goes through the notifier to MainActivity.showTabIndex, which moves the
                // indicator and sets the tab title.
                MusicManager.getUiNotifier().showTabIndex(getTabIndex(type));

                if (restoreSub) {
                    // restore sub-lists from restore state
                    Bundle restore = MusicManager.getRestoreState();
                    if (restore != null) {
                        // Sub-lists are rebuilt only when the restore state holds a "subBundle".
                        Bundle subBundle = restore.getBundle("subBundle");
                        if (subBundle != null) {

                            switch (type) {
                                case PLAYLIST:
                                    // playlist
                                    showPlaylistBundle(subBundle);
                                    break;

                                case ARTIST:
                                    showArtistBundle(subBundle);
                                    break;

                                case SONG:
                                    // The songs tab has no sub-list to restore; only the browse
                                    // state is set.
                                    MusicManager.setBrowseState(MusicManager.BrowseState.SONG);
                                    break;

                                case ALBUM:
                                    showAlbumBundle(subBundle);
                                    break;
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * A stored artist pushes its album list, and a stored album pushes a track list on top of it;
     * an album without an artist pushes only the track list, with a null artist. A missing id
     * reads as 0.
     */
    private void showArtistBundle(Bundle subBundle) {
        long artistId = subBundle.getLong("subBundleArtistId");
        String artist = subBundle.getString("subBundleArtist");
        String album = subBundle.getString("subBundleAlbum");
        String image = subBundle.getString("subBundleAlbumArt");
        if (artist != null) {
            String title = artist;
            ArtistAlbumListView subList = new ArtistAlbumListView(getContext());
            subList.loadAlbums(artistId, artist);
            showListView(title, true, subList);
        }
        if (album != null) {
            TrackListView subList = new TrackListView(getContext());
            MusicManager.setBrowseState(MusicManager.BrowseState.ALBUM);
            MusicManager.setCurrentAlbum(album, artist, image);
            subList.loadTracks(artistId, artist, album, false,
                    MusicViewType.ARTIST, "track");
            showListView(album, true, subList);
        }
    }

    private void showAlbumBundle(Bundle subBundle) {
        String album = subBundle.getString("subBundleAlbum");
        if (album != null) {
            MusicManager.setBrowseState(MusicManager.BrowseState.ALBUM);
            String title = album;
            String image = subBundle.getString("subBundleAlbumArt");
            String artist = subBundle.getString("subBundleArtist");
            MusicManager.setCurrentAlbum(album, artist, image);

            TrackListView subList = new TrackListView(getContext());
            // The album path passes a fixed id of -1 instead of reading an artist id from the
            // bundle.
            subList.loadTracks(-1, artist, album, false,
                    MusicViewType.ALBUM, "track");
            showListView(title, true, subList);
        }
    }

    private void showPlaylistBundle(Bundle subBundle) {
        String playlist = subBundle
                .getString("subBundlePlaylist");
        if (playlist != null) {
            MusicManager.setBrowseState(MusicManager.BrowseState.SONG);
            long playlistId = subBundle.getLong("subBundlePlaylistId");

            String title = playlist;
            // Built with MusicManager's context rather than this flipper's own context.
            PlaylistTrackListView subList = new PlaylistTrackListView(MusicManager
                    .getContext());
            subList.loadTracks(playlistId, playlist);
            showListView(title, true, subList);
        }
    }

    /**
     * The allowBack argument is not used; the title is always set with back allowed, and then the
     * view is shown and made the current list.
     */
    private void showListView(String title, boolean allowBack, ListView subList) {
        MusicManager.setTitle(title, true);
        MusicManager.showView(subList);
        MusicManager.setCurrentList(subList);
    }


}
