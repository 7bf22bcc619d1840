/*
 * Binds playlist rows: loadItems turns the browser's media items into Playlist objects and
 * refreshes the list, and bindItem fills each row with title, song count and icon, highlighting
 * the selected row. A first row whose title matches the favorites playlist name gets the favorites
 * icon and a localized favorites title instead.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bosch.myspin.launcherapp.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.launcherapp.virtualapps.music.service.FavoritesPlaylist;

import java.util.List;

public class PlaylistAdapter extends MusicItemAdapter<Playlist> {
    private final Bitmap defaultIcon;
    private final Bitmap playingIcon;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public PlaylistAdapter(Context ctx, MediaBrowserCompat mediaBrowser, String musicSource, ItemClickListener<Playlist> listener, SelectionListener selectionListener) {
        super(mediaBrowser, musicSource, listener, selectionListener);
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.playlist_item);
        // Both icons are decoded and tinted once here and shared by every row.
        defaultIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);

        bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.favorites_item);
        playingIcon = MusicUtils.tintBitmap(bitmap, R.color.iconTint);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        Playlist playlist = items.get(position);
        holder.titleView.setText(playlist.getTitle());
        if (position == this.getSelectedIndex()) {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selectedText));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.defaultText));
        }
        // A count of 1 picks the singular string; every other count, 0 included, uses the plural
        // one.
        int resId = R.string.songCountPlural;
        if (playlist.getSongCount() == 1) {
            resId = R.string.songCountSingular;
        }
        String counter = holder.itemView.getContext().getString(resId,
                Integer.toString(playlist.getSongCount()));
        holder.countView.setText(counter);
        holder.subtitleView.setVisibility(View.GONE);
        // Only row 0 is checked, so a matching title at any other position keeps the default icon
        // and its own title.
        if (position == 0 && FavoritesPlaylist
                .getPlaylistName(holder.itemView.getContext())
                .equals(playlist.getTitle())) {
            holder.imageView.setImageBitmap(playingIcon);
            holder.titleView.setText(holder.itemView.getContext()
                    .getString(R.string.favoritesTitle));
        } else {
            holder.imageView.setImageBitmap(defaultIcon);
        }
        holder.item = playlist;
    }

    @Override
    void loadItems(List children) {
        // Expects a non-null list; the previous rows are discarded before the new ones are added.
        items.clear();
        for (MediaBrowserCompat.MediaItem mediaItem : (List<MediaBrowserCompat.MediaItem>) children) {
            Playlist playlist = new Playlist();
            playlist.restoreFromMediaItem(mediaItem);
            items.add(playlist);
        }
        // The change notification is queued on the main thread rather than issued inline, so
        // updateSelection below may run before it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
        updateSelection();
    }
}
