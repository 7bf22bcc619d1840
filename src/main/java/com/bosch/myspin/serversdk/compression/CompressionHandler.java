package com.bosch.myspin.serversdk.compression;

import android.graphics.Bitmap;

/**
 * Compression of app frames into the buffer shared with the service.
 */
public final class CompressionHandler {

    private CompressionHandler() {
    }

    /**
     * Compresses the rows startHeight..endHeight of a bitmap into the shared image buffer and
     * returns the number of bytes written.
     */
    public interface Callback {
        int compressAndShare(Bitmap bitmapToCompress, long imageBuffer, int startHeight, int endHeight, int width,
                int height, int frameQuality);
    }
}
