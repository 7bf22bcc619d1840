/*
 * Shows the phone number or formatted address of each contact field as a list row with its icon.
 * Each line is wrapped for bidirectional text, and the row is sized to the external screen's row
 * height. Fields that are neither phone nor address get an empty row with no icon.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import android.support.v4.text.BidiFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;

import java.util.ArrayList;

/**
 * This adapter is responsible to display phone numbers and addresses of a contact in a list view
 */
public class ContactListAdapter extends ArrayAdapter<ContactField> {

    /**
     * Creates the adapter
     * @param context app context
     * @param objects items to display
     */
    public ContactListAdapter(Context context, ArrayList<ContactField> objects) {
        super(context, R.layout.contact_detail_item, objects);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the list that some rows may be disabled, so it asks isEnabled for
        // each position instead of assuming all rows are enabled.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inf = LayoutInflater.from(getContext());
            view = inf.inflate(R.layout.contact_detail_item, parent, false);
        }
        
        ContactField contactField = getItem(position);
        // These defaults cover fields that are neither phone nor address. Each view property is
        // reset on every call because convertView may still carry a previous row's state.
        String text = "";
        int iconResId = 0;
        int maxLines = 1;
        if (contactField.isPhone()) {
            text = contactField.getPhone();
            iconResId = contactField.getIconResId();
            maxLines = 1;
        } else if (contactField.isAddress()) {
            text = contactField.getAddress().getFormattedAddress();
            iconResId = contactField.getIconResId();
            maxLines = Integer.MAX_VALUE;
        }

        TextView textView = (TextView) view.findViewById(R.id.detail_text);

        // format each line of the text separately
        BidiFormatter formatter = BidiFormatter.getInstance();
        // Each line is wrapped on its own, so direction isolation never spans a line break. Both
        // CRLF and LF split, and an empty text gives one empty line.
        String[] textLines = text.split("\\r?\\n");
        StringBuilder textBuilder = new StringBuilder();
        for (String textLine : textLines) {
            String formattedTextLine = formatter.unicodeWrap(textLine);
            if (textBuilder.length() != 0) {
                textBuilder.append("\n");
            }
            textBuilder.append(formattedTextLine);
        }
        textView.setText(textBuilder.toString());
        textView.setMaxLines(maxLines);
        // The tag keeps the raw text, not the wrapped one.
        view.setTag(text);

        ImageView imageView = (ImageView) view.findViewById(R.id.detail_icon);
        if (iconResId != 0) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
        } else {
            // Clearing the icon keeps a recycled view from showing the previous row's icon.
            imageView.setImageDrawable(null);
        }

        // adjust the height of the item and its icon to the row height
        int listItemHeight = (int)ExternalScreenHelper.getRowHeight();
        view.setMinimumHeight(listItemHeight);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = listItemHeight;

        TypefaceHelper.applyPrimaryFont(getContext(), textView);

        return view;
    }
}
