package com.bosch.myspin.serversdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceLoader {

    /**
     * Load a byte array.
     *
     * @param resourceId The id of the resource
     * @return The bytes stored in the resource, or null if the native library is not available
     *         outside of a Dalvik VM
     */
    public static byte[] loadByteArray(final int resourceId) {
        // This stays null when the native library cannot be linked and the VM is not Dalvik.
        byte[] returnBytes = null;
        try {
            returnBytes = loadByteArrayJNI(resourceId);
        } catch (UnsatisfiedLinkError e) {
            // On a Dalvik VM the link error is rethrown. On any other VM it is swallowed and null
            // is returned.
            final boolean tmstUnittestRunning = "Dalvik".equals(System.getProperty("java.vm.name"));
            if (tmstUnittestRunning) {
                throw e;
            }
            // ignore UnsatisfiedLinkError when not running on a Dalvik VM
        }
        return returnBytes;
    }

    /**
     * Load a Byte array from a plain resource.
     * @param resourceId the id of the resource to be loaded.
     * @return a byte array bases on the resource id.
     */
    public static native byte[] loadByteArrayJNI(final int resourceId);

    /**
     * Create a bitmap from a plain resource.
     * @param resourceId the id of the resource to be loaded
     * @param opts options to create the bitmap
     * @return a bitmap based on the resource id
     */
    protected static native Bitmap loadBitmapJNI(final int resourceId, final BitmapFactory.Options opts);
}
