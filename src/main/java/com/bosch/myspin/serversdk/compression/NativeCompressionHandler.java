/*
 * Hands bitmap compression to native code through a single shared instance that getInstance
 * creates on its first call. It has two paths, each passing the bitmap, the row range startHeight
 * to endHeight and frameQuality on to a static native method. compressAndShare is the
 * CompressionHandler.Callback method and hands over the destination buffer as a long value.
 * compressAndCopyToBuffer writes into a Java byte array instead. Neither path keeps any state
 * between calls.
 */
package com.bosch.myspin.serversdk.compression;

import android.graphics.Bitmap;

/**
 * This class implements the Compression Handler interface.
 * It delegates the compression of bitmaps to native code.
 *
 */
public class NativeCompressionHandler implements CompressionHandler.Callback {

    /**
     * The constructor is private, so the only way to get an instance is through getInstance.
     */
    private NativeCompressionHandler() {   }

    private static NativeCompressionHandler instance;

    /**
     * Returns the shared instance of NativeCompressionHandler, creating it on first use.
     * @return the NativeCompressionHandler instance
     */
    public static NativeCompressionHandler getInstance() {
        if (instance == null) {
            instance = new NativeCompressionHandler();
        }
        return instance;
    }

    private static native int compressAndCopyToBufferNative(Bitmap bitmapToCompress,
                                                              byte[] pixel,
                                                              int startHeight,
                                                              int endHeight,
                                                              int height,
                                                              int width,
                                                              int frameQuality);

    /**
     * imageBuffer arrives as a plain long and reaches the native code unchanged, with no checks on
     * the Java side.
     */
    private static native int compressAndShareNative(Bitmap bitmapToCompress,
                                                              long imageBuffer,
                                                              int startHeight,
                                                              int endHeight,
                                                              int height,
                                                              int width,
                                                              int frameQuality);

    @Override
    public int compressAndShare(Bitmap bitmapToCompress,
                                long imageBuffer,
                                int startHeight,
                                int endHeight,
                                int width,
                                int height,
                                int frameQuality) {
        // Callers pass width before height, but the native method takes height before width, so
        // the two are swapped here. The native return value is passed back unchanged.
        return compressAndShareNative(bitmapToCompress,
                imageBuffer,
                startHeight,
                endHeight,
                height,
                width,
                frameQuality);
    }

    public int compressAndCopyToBuffer(Bitmap bitmapToCompress,
                                       byte[] dest,
                                       int startHeight,
                                       int endHeight,
                                       int width,
                                       int height,
                                       int frameQuality) {
        // This method has no @Override, so it is not part of the Callback interface. The width and
        // height swap and the return pass-through are the same as in compressAndShare.
        return compressAndCopyToBufferNative(bitmapToCompress,
                dest,
                startHeight,
                endHeight,
                height,
                width,
                frameQuality);
    }

}
