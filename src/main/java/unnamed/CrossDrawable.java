/*
 * Draws a plus sign as two lines through the center of a size-by-size square; size 24 gives lines
 * at 12, each 4 wide.
 */
package unnamed;

import android.graphics.Canvas;

public class CrossDrawable extends StrokedShapeDrawable {
    public CrossDrawable(int size, int color) {
        super(size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(0, size / 2.0f, size, size / 2.0f, paint);
        canvas.drawLine(size / 2.0f, 0, size / 2.0f, size, paint);
    }
}
