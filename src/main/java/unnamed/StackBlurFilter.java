/*
 * Blurs a bitmap with a stack blur and returns the result in a mutable copy; only that copy is
 * written. Each row is first blurred into separate red, green, blue and alpha arrays, then each
 * column of those arrays is blurred and repacked into ARGB pixels. Both passes slide a window of
 * 2r+1 samples whose weights rise linearly towards the centre, so each output is a
 * triangle-weighted average. Running sums update the window per step, so the work per pixel does
 * not grow with the radius.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Applies the StackBlur effect on any Bitmap.
 */
class StackBlurFilter implements BitmapFilter {

    /**
     * Fixed at construction and used by every call to apply.
     */
    private int radius;

    /**
     * Create a filter to blur with a given strength.
     * @param rad the radius of the applied blur; values below 1 leave the image unchanged
     */
    StackBlurFilter(int rad) {
        radius = rad;
    }

    @Override
    public Bitmap apply(Bitmap original) {
        return blur(original, radius);
    }

    @SuppressWarnings("checkstyle:all")
    private final Bitmap blur(final Bitmap bitmap, final int r) {
        // The copy is requested mutable because setPixels at the end writes into it; returning the
        // copy even for r < 1 keeps the BitmapFilter rule that a copy is returned.
        Bitmap bmp = bitmap.copy(bitmap.getConfig(), true);
        if (r < 1) {
            return bmp;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width; for r = 3 this is 7.
        int div = r + r + 1;

        int[] red = new int[wh];
        int[] green = new int[wh];
        int[] blue = new int[wh];
        int[] alpha = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // halfDiv equals r + 1, so divSum = (r+1)^2 is the sum of the weights r+1-|i|. For r = 3
        // the weights are 1,2,3,4,3,2,1, giving 16; the largest weighted sum, 255*16, stays below
        // the table size of 16*256 = 4096.
        int halfDiv = div + 1 >> 1;
        int divSum = halfDiv * halfDiv;
        // lookup table dividing a weighted channel sum by the total weight
        int[] dv = new int[divSum * 256];
        for (int i = 0; i < divSum * 256; i++) {
            dv[i] = i / divSum;
        }
        // Ring buffer of the div samples in the current window, each stored as red, green, blue,
        // alpha.
        int[][] stack = new int[div][4];

        int r1 = r + 1;
        int yw = 0;
        int yi = 0;
        // horizontal pass: blur every row into the channel arrays
        for (int y = 0; y < h; y++) {
            int aInSum = 0;
            int gInSum = 0;
            int rInSum = 0;
            int aOutSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int aSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            int bInSum = 0;
            // Fills the window around x = 0 with indexes clamped to [0, wm], so the edge pixel
            // repeats outside the row. Samples at or left of the centre go into the out sums and
            // those right of it into the in sums.
            for (int i = -r; i <= r; i++) {
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + r];
                sir[0] = (p & 0xFF0000) >> 16;
                sir[1] = (p & 0xFF00) >> 8;
                sir[2] = p & 0xFF;
                // Masking after the shift removes the sign extension from the alpha byte.
                sir[3] = p >> 24 & 0xFF;
                int rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                aSum += rbs * sir[3];
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                    aInSum += sir[3];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                    aOutSum += sir[3];
                }
            }
            int stackPointer = r;
            for (int x = 0; x < w; x++) {
                red[yi] = dv[rSum];
                green[yi] = dv[gSum];
                blue[yi] = dv[bSum];
                alpha[yi] = dv[aSum];
                // Sliding right: subtracting outSum lowers each left-half weight by one and drops
                // the leftmost sample to zero. Its slot, stackPointer - r, is then reused for the
                // pixel entering on the right.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                aSum -= aOutSum;
                int[] sir = stack[(stackPointer - r + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                aOutSum -= sir[3];
                // The entering column depends only on x, so it is computed on the first row and
                // reused for every later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + r + 1, wm);
                }
                int p = pix[vmin[x] + yw];
                sir[0] = (p & 0xFF0000) >> 16;
                sir[1] = (p & 0xFF00) >> 8;
                sir[2] = p & 0xFF;
                sir[3] = p >> 24 & 0xFF;
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                aInSum += sir[3];
                // Adding inSum raises every right-half weight by one, which gives the new pixel
                // weight 1.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                aSum += aInSum;
                // The sample now at the centre moves from the in sums to the out sums.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                aOutSum += sir[3];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                aInSum -= sir[3];
                yi++;
            }
            // yw is the row's start offset in pix, used to read the entering pixel.
            yw += w;
        }

        // vertical pass: blur every column and write the result back to the pixels
        for (int x = 0; x < w; x++) {
            int aInSum = 0;
            // yp starts r rows above the top; max(0, yp) clamps the top and yp stops advancing
            // once i reaches hm, clamping the bottom. For h = 2 and r = 3 the window reads rows
            // 0,0,0,0,1,1,1.
            int yp = -r * w;
            int gInSum = 0;
            int rInSum = 0;
            int aOutSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int aSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            int bInSum = 0;
            for (int i = -r; i <= r; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + r];
                sir[0] = red[yi];
                sir[1] = green[yi];
                sir[2] = blue[yi];
                sir[3] = alpha[yi];
                int rbs = r1 - Math.abs(i);
                rSum += red[yi] * rbs;
                gSum += green[yi] * rbs;
                bSum += blue[yi] * rbs;
                aSum += alpha[yi] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                    aInSum += sir[3];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                    aOutSum += sir[3];
                }
                if (i < hm) {
                    yp += w;
                }
            }

            yi = x;
            int stackPointer = r;
            for (int y = 0; y < h; y++) {
                // Repacks the averaged channels as ARGB; pix can be overwritten because the
                // horizontal pass already read it into the channel arrays.
                pix[yi] = dv[aSum] << 24 | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                aSum -= aOutSum;
                int[] sir = stack[(stackPointer - r + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                aOutSum -= sir[3];
                if (x == 0) {
                    // vmin now holds the offset of the row entering below, already multiplied by
                    // w, and is reused for later columns.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];
                sir[3] = alpha[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                aInSum += sir[3];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                aSum += aInSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                aOutSum += sir[3];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                aInSum -= sir[3];
                yi += w;
            }
        }
        bmp.setPixels(pix, 0, w, 0, 0, w, h);

        return bmp;
    }

    @Override
    public String toString() {
        // Includes the radius so differently configured filters can be told apart in logs.
        return "StackBlur with radius = " + radius;
    }

}
