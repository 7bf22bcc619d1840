package unnamed;

import android.graphics.Bitmap;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;

import java.util.Arrays;

/**
 * Handler class for the compression of the icons. It calls the native methods to achieve that.
 */

class IconCompressor {

    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.DeepHMIIntegration;
    private NativeCompressionHandler nativeCompressor;

    IconCompressor() {
        nativeCompressor = NativeCompressionHandler.getInstance();
    }

    /**
     * Compress the given bitmap using the native method
     * @param icon icon for compression
     * @param width requested width
     * @param height requested height
     * @param compression type of compression
     * @param pixelFormat requested pixel format
     * @param endianness in which the bits are aligned in the memory in the buffer
     * @return compressed icon in the byte buffer
     */
    byte[] compressIcon(Bitmap icon, int width, int height, int compression, int pixelFormat, int endianness) {
        AppLogger.logDebug(logCategory, "IconCompressor/compressIcon with compressionType: " + compressionTypeName(compression) +
                                 " pixel format:" + pixelFormatName(pixelFormat) +
                                 " pixel endianness: " + endiannessName(endianness));
        byte[] finalResult;
        if (icon == null || width <= 0 || height <= 0) {
            AppLogger.logDebug(logCategory, "IconCompressor/compressIcon detected invalid input parameters, will return empty buffer");
            finalResult = new byte[0];
        } else {
            int iconOffsetInBuffer = 0;
            int capacity = calculateBufferSize(width, height);
            byte[] resultIconInBuffer = new byte[capacity];
            Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, width, height, false);
            int resultBufferSize = nativeCompressor.compressAndCopyToBuffer(scaledIcon,
                    resultIconInBuffer,
                    capacity,
                    iconOffsetInBuffer,
                    compression,
                    pixelFormat,
                    endianness);
            AppLogger.logDebug(logCategory, "IconCompressor/compressIcon result buffer size: " + resultBufferSize);
            finalResult = Arrays.copyOf(resultIconInBuffer, resultBufferSize);
        }
        return finalResult;
    }

    private static int calculateBufferSize(int width, int height) {
        int desiredImageSize = width * height;
        return desiredImageSize*4;
    }

    private static String endiannessName(int endianness)
    {
        String pixelEndianness = "LittleEndian";
        if (endianness == 1)
        {
            pixelEndianness = "BigEndian";
        }
        return pixelEndianness;
    }

    private static String pixelFormatName(int pixelFormat)
    {
        String pixelFormatName = "UnknownFormat";
        switch(pixelFormat)
        {
            case 2:
                pixelFormatName = "RGB565";
                break;
            case 3:
                pixelFormatName = "ARGB8888";
                break;
            case 4:
                pixelFormatName = "RGBA8888";
                break;
        }
        return pixelFormatName;
    }

    private static String compressionTypeName(int compressionType)
    {
        String compressionTypeName = "NONE";
        switch(compressionType)
        {
            case 1:
                compressionTypeName = "JPEG";
                break;
            case 2:
                compressionTypeName = "ZLIB";
                break;
        }
        return compressionTypeName;
    }

}
