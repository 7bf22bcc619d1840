/*
 * Base for fixed-size square shape drawables: it holds the side length and a paint in the given
 * color, which subclasses use in draw.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class StrokedShapeDrawable extends Drawable {

    protected final float size;
    protected Paint paint;

    public StrokedShapeDrawable(int size, int color) {
        super();
        this.size = size;
        paint = new Paint();
        paint.setColor(color);
        // Line width scales with size; size 36 gives 6.
        paint.setStrokeWidth(this.size / 6.0f);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Size came in as an int, so this cast loses nothing.
     */
    @Override
    public int getIntrinsicHeight() {
        return (int) size;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) size;
    }
}
