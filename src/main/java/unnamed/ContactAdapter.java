package unnamed;

import android.support.v4.text.BidiFormatter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.ui.TypefaceHelper;

import java.util.ArrayList;

/**
 * Adapter implementation for list view displaying the contact details (phones, emails, addresses)
 */
public class ContactAdapter extends ArrayAdapter<ContactField> {

    /**
     * Flag indicating if navigation functionality is currently available
     */
    private boolean navigationAvailable;

    /**
     * Creates a new listview adapter for the contact details (phones, emails, addresses)
     * @param context the context for this adapter
     * @param data the list of details to be displayed
     */
    public ContactAdapter(Context context, ArrayList<ContactField> data) {
        super(context, R.layout.contact_detail_item, data);
        // Navigation state is read once here; call refreshNavigationState again when it may have
        // changed.
        refreshNavigationState();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View element = convertView;
        if (element == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            element = inflater.inflate(R.layout.contact_detail_item, parent, false);
        }
        // Items must not be null: the type checks below dereference the entry directly.
        ContactField entry = getItem(position);

        // calculate the item type for this item: 1 phone, 2 address, 3 email, 0 unknown
        final int itemType;
        if (entry.isPhone()) {
            itemType = 1;
        } else if (entry.isAddress()) {
            itemType = 2;
        } else if (entry.isEmail()) {
            itemType = 3;
        } else {
            itemType = 0;
        }

        String text;
        int maxLines;
        int iconId;
        switch (itemType) {
            case 1:
                // The view tag carries the item type: 1 phone, 2 address, 3 email.
                element.setTag(1);
                text = entry.getPhone();
                iconId = entry.getIconResId();
                maxLines = 1;
                break;
            case 2:
                element.setTag(2);
                text = entry.getAddress().getFormattedAddress();
                iconId = entry.getIconResId();
                // Addresses may wrap over any number of lines, emails over two, and phones stay on
                // one.
                maxLines = Integer.MAX_VALUE;
                break;
            case 3:
                element.setTag(3);
                text = entry.getEmail();
                iconId = entry.getIconResId();
                maxLines = 2;
                break;
            default:
                text = "";
                iconId = 0;
                maxLines = 1;
                break;
        }

        TextView textView = (TextView) element.findViewById(R.id.detail_text);

        // format each line of the text separately
        BidiFormatter formatter = BidiFormatter.getInstance();
        // Splits on LF or CRLF, so "Main St\r\nCity" formats as two lines joined by "\n".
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

        // enable item interaction
        if ((itemType == 2 && navigationAvailable)
                || itemType == 1) {
            element.setEnabled(true);
            textView.setEnabled(true);
        } else {
            // disable the item if navigation is not available or the item is neither phone nor address
            element.setEnabled(false);
            textView.setEnabled(false);
        }

        ImageView imageView = (ImageView) element.findViewById(R.id.detail_icon);
        Drawable icon = getContext().getResources().getDrawable(iconId);
        imageView.setImageDrawable(icon);

        TypefaceHelper.applyPrimaryFont(getContext(), textView);

        // adjust the height of the item and its icon to the row height

        element.setMinimumHeight((int)ExternalScreenHelper.getRowHeight());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = (int)ExternalScreenHelper.getRowHeight();

        return element;
    }

    /**
     * Anything that is neither phone nor address maps to 3 here, whereas getView uses 0. Both are
     * disabled in isEnabled, so the result is the same.
     */
    private int getItemType(ContactField contactField) {
        return contactField.isPhone() ? 1
                : contactField.isAddress() ? 2 : 3;
    }

    @Override
    public boolean isEnabled(int position) {
        ContactField contactField = getItem(position);

        if(contactField != null) {
            int itemType = getItemType(contactField);

            if (itemType == 1
                    || (itemType == 2 && navigationAvailable))
                return true;
        }

        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Makes ListView ask isEnabled for each row.
        return false;
    }

    /**
     * Refreshes the internal navigation availability flag from the mySPIN SDK.
     */
    public void refreshNavigationState() {

        int retValue = Integer.MAX_VALUE;

        try {
             retValue = MySpinFacade.getInstance().getNavigationCapability();
        } catch (ListenerException er) {
            Log.e("MySpin:ContactDAdapter", "Could not get navigation capability from MySpinSdk!", er);
        }

        // Navigation counts as available only when getNavigationCapability returns 0. If the call fails, the
        // value stays Integer.MAX_VALUE and navigation is treated as unavailable.
        navigationAvailable = retValue == 0 ? true : false;
    }


}
