/*
 * Looks up a drawable by resource id through the given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

class ResourceUtils
{
    public static Drawable getDrawable(Context c, int id)
    {
        return c.getDrawable(id);
    }
}
