package unnamed;

import android.graphics.Bitmap;

/**
 * Applies some filter effect on any Bitmap image.
 */
interface BitmapFilter {
    /**
     * Apply the filter to the given bitmap.<br/>
     * A copy of the original bitmap shall be modified.
     * @param original the image to modify
     * @return a copy of the original bitmap with the filter applied.
     */
    Bitmap apply(Bitmap original);
}
