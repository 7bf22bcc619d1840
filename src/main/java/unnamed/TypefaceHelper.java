package unnamed;

import android.widget.TextView;

/**
 * Helper class for applying fonts from the {@link FontCache} to TextViews.
 */
public class TypefaceHelper {
    /**
     * Apply the font registered in the {@link FontCache} to the TextView. If the font is not found,
     * the TextView gets the default typeface.
     * @param textView a reference to the {@link TextView} to change
     * @param fontName name of the font in the {@link FontCache}
     */
    public static void applyFont(final TextView textView, final String fontName) {
        // getFont returns null for an unregistered name, and a null typeface gives the TextView
        // the default typeface.
        textView.setTypeface(FontCache.getInstance().getFont(fontName));
    }
}
