package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

import android.support.v4.text.BidiFormatter;
import unnamed.NewsItem;

/**
 * Adapter for news rows. Read items get the read text colour, no new indicator, and a greyed,
 * half-transparent icon.
 */
public class NewsItemAdapter extends ArrayAdapter<NewsItem> {

    public NewsItemAdapter(final Context context, final int resource) {
        super(context, resource);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View listItem;

        // Recycled rows keep their child views. Texts, colours and indicator visibility below are
        // set again for every position.
        if (convertView != null) {
            listItem = convertView;
        } else {
            LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            listItem = layoutInflater.inflate(R.layout.news_list_item, parent, false);
            DataBindingUtil.bind(listItem);
        }

        TextView headline = (TextView)listItem.findViewById(R.id.news_item_headline);
        TextView shortDescription = (TextView)listItem.findViewById(R.id.news_item_summary);
        TextView date = (TextView)listItem.findViewById(R.id.news_item_date);
        TextView newIndicator = (TextView)listItem.findViewById(R.id.news_item_new_indicator);
        ImageView icon = (ImageView)listItem.findViewById(R.id.news_item_icon);

        NewsItem item = getItem(position);

        BidiFormatter formatter = BidiFormatter.getInstance();
        // set title, description and date metadata
        headline.setText(formatter.unicodeWrap(item.getHeadline()));
        shortDescription.setText(formatter.unicodeWrap(item.getSummary()));
        date.setText(formatter.unicodeWrap(item.getFormattedDate()));

        // set unread indicator
        newIndicator.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);

        // adjust text color
        int color;
        if (item.isRead()) {
            color = getContext().getResources().getColor(R.color.news_read_text);
        } else {
            color = getContext().getResources().getColor(R.color.news_unread_text);
        }
        headline.setTextColor(color);
        shortDescription.setTextColor(color);

        // read cached icon and set it
        Drawable drawable = null;
        // The icon is read from its cached file. A read failure is only logged, and no new image
        // is set on the row.
        if (item.getIconPath() != null) {
            try (FileInputStream iconStream = new FileInputStream(item.getIconPath())) {
                drawable = BitmapDrawable.createFromStream(iconStream, null);
            } catch (IOException e) {
                Log.e("MySpin:NewsAdapter", "Could not read icon of news item.", e);
            }
        }

        //Grey Scaling the Image if news is read
        if (item.isRead()) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the icon greyscale, and alpha 127 of 255 makes it about half
            // opaque.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            if (drawable != null) {
                drawable.setColorFilter(filter);
                drawable.setAlpha(127);
            }
        }

        if (drawable != null) {
            icon.setImageDrawable(drawable);
        }

        return listItem;
    }
}
