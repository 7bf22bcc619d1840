/*
 * Draws three rounded rectangles in a size-by-size square: one top-left, one bottom-left and a
 * tall one spanning the right half.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public class RoundedSquaresDrawable extends StrokedShapeDrawable {
    public RoundedSquaresDrawable(int size, int color) {
        super(size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Serves as the inset, the half-gap and the corner radius; size 30 gives 2, so the tiles
        // are (2,2,13,13), (17,2,28,28) and (2,17,13,28), with 4-wide gaps between them.
        float threeRemainder = size / 15.0f;
        canvas.drawRoundRect(new RectF(threeRemainder,
                                threeRemainder,
                                size / 2.0f - threeRemainder,
                                size / 2.0f - threeRemainder),
                threeRemainder,
                threeRemainder,
                paint);

        // The right tile runs the full height, beside both left tiles.
        canvas.drawRoundRect(new RectF(size / 2.0f + threeRemainder,
                                threeRemainder,
                                size - threeRemainder,
                                size - threeRemainder),
                threeRemainder,
                threeRemainder,
                paint);

        canvas.drawRoundRect(new RectF(threeRemainder,
                                size / 2.0f + threeRemainder,
                                size / 2.0f - threeRemainder,
                                size - threeRemainder),
                threeRemainder,
                threeRemainder,
                paint);
    }
}
