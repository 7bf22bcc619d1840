/*
 * Draws one square covering the size-by-size area at the canvas origin, using the shared paint.
 */
package unnamed;

import android.graphics.Canvas;

public class SquareDrawable extends StrokedShapeDrawable {
    public SquareDrawable(int size, int color) {
        super(size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, size, size, paint);
    }
}
