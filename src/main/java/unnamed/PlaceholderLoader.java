/*
 * Shows an image through the uncached async path, with a bundled placeholder bitmap that is
 * decoded on the first call and reused after that.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

public class PlaceholderLoader extends AsyncDrawable {
    private static Bitmap placeholder;

    public static void showPlaceholder(Resources res, Uri uri, ImageView imageView) {
        if (placeholder == null) {
            placeholder = BitmapFactory.decodeResource(res, R.drawable.image_placeholder);
        }
        AsyncDrawable.loadUncached(res, placeholder, uri, imageView);
    }

    protected PlaceholderLoader() {
        super(null, null, null);
    }
}
