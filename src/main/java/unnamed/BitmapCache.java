/*
 * Process-wide memory cache of decoded bitmaps keyed by Uri, with every access synchronized and
 * least-recently-used entries dropped when the budget is exceeded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

public class BitmapCache {
    private LruCache<Uri, Bitmap> cache;
    private static volatile BitmapCache instance = new BitmapCache();

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Budget and entry sizes are both in KiB: a 262144 KiB heap gives a budget of 26214, and a
        // 160000-byte bitmap counts as 156.
        final int cacheSize = maxMemory / 10;

        cache = new LruCache<Uri, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Uri key, Bitmap value) {
                return sizeOfEntry(key, value);
            }

            protected int sizeOfEntry(Uri key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public synchronized void clear() {
        cache.evictAll();
        // Dropping the singleton makes the next getInstance build a fresh, empty cache.
        instance = null;
    }

    public synchronized void put(Uri uri, Bitmap bitmap) {
        if (uri != null && bitmap != null && get(uri) == null) {
            cache.put(uri, bitmap);
        }
    }

    public synchronized Bitmap get(Uri uri) {
        return uri == null ? null : cache.get(uri);
    }
}
