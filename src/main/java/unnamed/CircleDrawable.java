/*
 * Draws a circle filling a size-by-size square at the canvas origin, using the shared paint.
 */
package unnamed;

import android.graphics.Canvas;

public class CircleDrawable extends StrokedShapeDrawable {
    public CircleDrawable(int size, int color) {
        super(size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(size / 2.0f, size / 2.0f, size / 2.0f, paint);
    }
}
