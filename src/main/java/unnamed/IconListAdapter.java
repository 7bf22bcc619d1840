/*
 * Binds drawer menu entries, each made of a title, an optional subtitle and an icon, to rows of
 * one layout, with titles and subtitles wrapped for bidirectional text. Rows are split into two
 * view types by whether the subtitle is empty, so the ListView recycles rows with a hidden
 * subtitle separately from rows that show one.
 */
package unnamed;

import android.support.v4.text.BidiFormatter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for drawer menu entry.
 */
class IconListAdapter extends ArrayAdapter<IconListAdapter.ListItem> {

    private Context                     context;
    /**
     * The same list is passed to the superclass, so items.get and getItem refer to the same
     * entries.
     */
    private ArrayList<ListItem>         items;

    IconListAdapter(Context context, ArrayList<IconListAdapter.ListItem> listItems) {
        super(context, R.layout.drawer_mainview_menu_entry, listItems);
        this.context = context;
        items = listItems;
    }

    @SuppressWarnings("CheckResult")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row layout is inflated only when no recycled view is offered.
            LayoutInflater rowInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = rowInflater.inflate(R.layout.drawer_mainview_menu_entry, parent, false);
            android.databinding.DataBindingUtil.bind(convertView);
        }
        BidiFormatter formatter = BidiFormatter.getInstance();
        TextView textTitle = (TextView) convertView.findViewById(R.id.drawer_mainview_menu_entry_title);
        textTitle.setText(formatter.unicodeWrap(items.get(position).getTitle()));

        TextView textSubtitle = (TextView) convertView.findViewById(R.id.drawer_mainview_menu_entry_subtitle);
        // Type 0 hides the subtitle view; type 1 sets and shows it, which also restores visibility
        // on a recycled row.
        if (getItemViewType(position) == 0) {
            textSubtitle.setVisibility(View.GONE);
        } else if (getItemViewType(position) == 1) {
            textSubtitle.setText(formatter.unicodeWrap(items.get(position).getSubtitle()));
            textSubtitle.setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.drawer_mainview_menu_entry_logo);
        imageView.setImageDrawable(items.get(position).getIcon());

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty subtitle selects type 0; a null subtitle would throw here, so the
        // three-argument constructor needs a non-null one.
        if (getItem(position).getSubtitle().isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return.
        return 2;
    }

    /**
     * IconListAdapter entry item.
     */
    static class ListItem {
        private String title;
        private String subtitle;
        private Drawable icon;

        ListItem(String title, Drawable icon) {
            this.title = title;
            // Empty rather than null, so getItemViewType treats the entry as having no subtitle.
            subtitle = "";
            this.icon = icon;
        }

        ListItem(String title, String subtitle, Drawable icon) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }

        String getTitle() {
            return title;
        }

        String getSubtitle() {
            return subtitle;
        }

        public Drawable getIcon() {
            return icon;
        }

    }
}
