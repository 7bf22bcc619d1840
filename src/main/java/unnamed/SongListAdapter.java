/*
 * Binds song rows for three list kinds, chosen by constructor: a plain song list, a list under an
 * album header, or a list under a playlist header. With a header, adapter position 0 is the header
 * row and every song row sits one position later, which getItemCount, getItemViewType and bindItem
 * all account for. loadItems rebuilds the songs from browser media items, updates the playlist
 * header's count, records whether all songs share one subtitle and refreshes the list and
 * selection. Album lists show track numbers instead of per-song artwork, unless the album stands
 * for all songs of an artist.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Album;
import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Song;
import com.bosch.myspin.launcherapp.virtualapps.music.service.FavoritesPlaylist;

import java.text.NumberFormat;
import java.util.List;

public class SongListAdapter extends MusicItemAdapter<Song> {
    private final Bitmap defaultSongIcon;
    private final Bitmap albumIcon;
    private final Bitmap playlistIcon;
    private final Bitmap playlistPlayingIcon;
    /**
     * At most one of headerInfo and headerCategory is non-null; each constructor sets the other to
     * null.
     */
    private final Album headerInfo;
    private final Playlist headerCategory;
    /**
     * Set by checkAllSameAlbum on each load; used to hide the subtitle in album lists.
     */
    private boolean allSameAlbum;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public SongListAdapter(Context ctx, MediaBrowserCompat mediaBrowser, String musicSource, ItemClickListener<Song> listener, SelectionListener selectionListener) {
        super(mediaBrowser, musicSource, listener, selectionListener);
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.song_placeholder);
        defaultSongIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
        // Plain list: no header, so only the song icon is needed.
        albumIcon = null;
        playlistIcon = null;
        playlistPlayingIcon = null;
        headerInfo = null;
        headerCategory = null;
    }

    public SongListAdapter(Context ctx, MediaBrowserCompat mediaBrowser, String musicSource, ItemClickListener<Song> listener,
                           Album album, SelectionListener selectionListener) {
        super(mediaBrowser, musicSource, listener, selectionListener);
        headerInfo = album;
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.song_placeholder);
        defaultSongIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
        bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.album_placeholder);
        // Album placeholder shown while the header's album art loads.
        albumIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
        playlistIcon = null;
        playlistPlayingIcon = null;
        headerCategory = null;
    }

    public SongListAdapter(Context ctx, MediaBrowserCompat mediaBrowser, String musicSource, ItemClickListener<Song> listener,
                           Playlist playlist, SelectionListener selectionListener) {
        super(mediaBrowser, musicSource, listener, selectionListener);
        headerCategory = playlist;
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.song_placeholder);
        defaultSongIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
        albumIcon = null;
        bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.playlist_header);
        // Two header icons; the favorites one is used when the playlist's title matches the
        // favorites name.
        playlistIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
        bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.favorites_header);
        playlistPlayingIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
        headerInfo = null;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        if (headerInfo != null && position == 0) {
            holder.titleView.setText(headerInfo.getTitle());
            holder.subtitleView.setText(headerInfo.getDescription());
            Context context = holder.itemView.getContext();
            int resId = R.string.songCountPlural;
            if (headerInfo.getSongCount() == 1) {
                resId = R.string.songCountSingular;
            }
            String counter = context.getString(resId,
                    Integer.toString(headerInfo.getSongCount()));
            holder.countView.setText(counter);
            // The all-songs-of-artist header gets a fixed icon, decoded and tinted on each bind;
            // other albums load their art asynchronously over the album placeholder.
            if (headerInfo.isAllSongsOfArtist()) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.artist_all_songs);
                bitmap = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                AsyncDrawable.loadImage(holder.itemView.getResources(), albumIcon, headerInfo.getArtUri(), holder.imageView);
            }
        } else if (headerCategory != null && position == 0) {
            // The favorites playlist shows a localized title instead of its stored name.
            if (FavoritesPlaylist
                    .getPlaylistName(holder.itemView.getContext())
                    .equals(headerCategory.getTitle())) {
                holder.titleView.setText(holder.itemView.getContext()
                        .getString(R.string.favoritesTitle));
            } else {
                holder.titleView.setText(headerCategory.getTitle());
            }
            int resId = R.string.songCountPlural;
            if (headerCategory.getSongCount() == 1) {
                resId = R.string.songCountSingular;
            }
            String counter = holder.itemView.getContext()
                    .getString(resId, Integer.toString(headerCategory.getSongCount()));
            holder.countView.setText(counter);
            if (FavoritesPlaylist
                    .getPlaylistName(holder.itemView.getContext())
                    .equals(headerCategory.getTitle())) {
                holder.imageView.setImageBitmap(playlistPlayingIcon);
            } else {
                holder.imageView.setImageBitmap(playlistIcon);
            }
        } else {
            // the header row shifts the song positions by one
            if (headerInfo != null || headerCategory != null) {
                // Example: with a header, adapter position 3 becomes items index 2, and that index
                // is what the selection check uses; the track number shown is 3.
                --position;
            }
            Song song = items.get(position);
            holder.titleView.setText(song.getTitle());
            if (position == this.getSelectedIndex()) {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selectedText));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.defaultText));
            }
            holder.subtitleView.setText(song.getSubtitle());
            holder.countView.setText(MusicUtils.formatDuration(song.getDuration()));
            if (headerInfo != null && !headerInfo.isAllSongsOfArtist()) {
                // Track numbers take the place of song artwork in album lists.
                holder.extraView.setText(NumberFormat.getInstance().format(position + 1));
                Rect bounds = new Rect();
                // Width is measured on the item count string, then 1.3 times its text width plus
                // padding; with 12 songs and a header the string is "13", so single-digit tracks
                // get the same two-digit width and the rows line up.
                String width = "" + this.getItemCount();
                holder.extraView.getPaint().getTextBounds(width, 0, width.length(), bounds);
                holder.extraView.setWidth((int) (bounds.width() * 1.3
                        + holder.itemView.getContext().getResources().getDimension(R.dimen.trackNumberPadding)));
            } else {
                // Other rows load the song's art asynchronously through the cache, showing the
                // tinted default icon until it arrives.
                AsyncDrawable.loadImage(holder.itemView.getResources(), defaultSongIcon, song.getArtUri(), holder.imageView);
            }
            // In an album list where every song has the same subtitle, the subtitle is hidden
            // because every row would show the same text.
            if (headerInfo != null && allSameAlbum) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            holder.item = song;
        }
    }

    @Override
    public int getItemCount() {
        int base = super.getItemCount();
        // Adds one row for a header: 5 songs with a header give a count of 6.
        return base + ((headerInfo == null && headerCategory == null) ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 2 for the header row, 1 for numbered album song rows and 0 for every
        // other row.
        if (position == 0 && (headerInfo != null || headerCategory != null)) {
            return 2;
        } else if (headerInfo != null && !headerInfo.isAllSongsOfArtist()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    void loadItems(List children) {
        items.clear();
        // A null list is treated as empty.
        if (children != null) {
            for (MediaBrowserCompat.MediaItem mediaItem : (List<MediaBrowserCompat.MediaItem>) children) {
                Song song = new Song();
                song.restoreFromMediaItem(mediaItem);
                items.add(song);
            }
        }
        if (headerCategory != null) {
            // Keeps the playlist header's count in step with the songs actually loaded.
            headerCategory.setSongCount(items.size());
        }
        checkAllSameAlbum();
        notifyDataSetChanged();
        updateSelection();
    }

    private void checkAllSameAlbum() {
        // An empty list counts as all the same; otherwise each subtitle's hash code is compared
        // with the first song's, stopping at the first mismatch.
        allSameAlbum = true;
        if (items.size() > 0) {
            int expected = items.get(0).getSubtitle().hashCode();
            for (Song song : items) {
                if (expected != song.getSubtitle().hashCode()) {
                    allSameAlbum = false;
                    break;
                }
            }
        }
    }
}
