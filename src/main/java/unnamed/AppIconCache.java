package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

/**
 * The AppIconCache contains a weak HashMap with all icons (drawables) that were already loaded.<br>
 * In most operations (for example when using the Whitelist with caching) an identifier for the
 * icon is given in string-form. This cache handles these ids and returns the requested drawable.
 *
 */
public class AppIconCache {

    /**
     * Keys are held weakly, so an entry may vanish once nothing else references that path string.
     * A miss simply reloads the icon.
     */
    private WeakHashMap<String, Drawable> iconCache;

    private static AppIconCache instance = null;


    private AppIconCache() {
        iconCache = new WeakHashMap<String, Drawable>();
    }

    /**
     * @return
     *      The AppIconCache-Instance.
     */
    public static AppIconCache getInstance() {
        if(instance == null) {
            instance = new AppIconCache();
        }
        return instance;
    }

    /**
     * Loads the icon for the given path.
     * @param context
     * 		The context.
     * @param iconPath
     * 		The icon path.
     * @return
     *      A drawable representing the icon resource or <code>null</code>
     *      if the icon could not be loaded.
     */
    public Drawable getIcon(Context context, String iconPath) {
        if(iconPath != null && !iconPath.isEmpty()) {
            // The key is the full path including its scheme. A hit returns the same Drawable
            // instance to every caller.
            Drawable icon = iconCache.get(iconPath);
            if(icon == null) {
                icon = loadIcon(context, iconPath);
            }
            return icon;
        }
        else {
            Log.w("MySpin:IconCache", "AppIcon path is null.");
            return null;
        }
    }
    // loads icon for the given path
    private Drawable loadIcon(Context context, String iconPath) {
        Drawable icon = null;
        if(iconPath.startsWith("asset://")) {
            icon = loadAssetIcon(context, iconPath.replace("asset://", "whitelist_app_icons/"));
        }
        else if(iconPath.startsWith("file://")) {
            icon = loadFileIcon(iconPath.replace("file://", ""));
        }

        // Failed loads are not cached, so each request tries them again.
        if(icon != null) {
            iconCache.put(iconPath, icon);
        }
        else {
            Log.w("MySpin:IconCache", "Couldn't load AppIcon ("+iconPath+")!");
        }
        return icon;
    }

    private Drawable loadFileIcon(String fileIconPath) {
        Drawable drawable;
        File imgFile = new File(fileIconPath);

        if (imgFile.exists() && imgFile.canRead()) {
		    drawable = Drawable.createFromPath(imgFile.getAbsolutePath());
		} else {
		    Log.e("MySpin:IconCache","Load drawable from file (" + fileIconPath + ") failed");
		    drawable = null;
		}
        return drawable;
    }

    private Drawable loadAssetIcon(Context context, String assetIconPath) {
        Drawable drawable = null;
        // A null context yields null instead of an exception.
        if (context!=null){
            try (InputStream is = context.getAssets().open(assetIconPath)) {
                drawable = Drawable.createFromStream(is, null);
            }catch(IOException e){
                Log.e("MySpin:IconCache","Load drawable from asset (" + assetIconPath + ") failed",e);
            }
        } else {
            Log.w("MySpin:IconCache","Given Context is null");
        }
        return drawable;
    }

}
