package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache for fonts, allowing one to store fonts in order to avoid the expensive creation process.
 */

public class FontCache {

    private static FontCache instance;
    /**
     * Static map shared by all callers. A later addFont with the same name replaces the earlier
     * typeface.
     */
    private static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * Get the one and only instance of this class to work with it.
     *
     * @return Object of this class
     */
    public static FontCache getInstance() {
        if (instance == null) {
            // Created on the first call; every later call returns this same object.
            instance = new FontCache();
        }
        return instance;
    }

    private FontCache() {
    }

    /**
     * Add a font to the cache.
     *
     * @param context Context to be used for resources
     * @param name    Name for this font
     * @param path    Path in assets directory
     */
    public void addFont(final Context context, final String name, final String path) {
        // createFromAsset runs on every call, so register each font once and fetch it through
        // getFont afterwards.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
        typefaces.put(name, typeface);
    }

    /**
     * Get a font from the cache.
     *
     * @param name Name of the font to retrieve
     * @return Font object or null, if none
     */
    public Typeface getFont(final String name) {
        Typeface result = null;
        // containsKey separates an unknown name, which is logged, from a registered one.
        if (typefaces.containsKey(name)) {
            result = typefaces.get(name);
        } else {
            Log.e("MySpin:FontCache", "Couldn't find font " + name + "! Maybe you need to call addFont() first?");
        }
        return result;
    }
}
