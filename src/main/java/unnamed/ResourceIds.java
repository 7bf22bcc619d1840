/*
 * Nests a single int drawable resource id constant under DrawableIds.
 */
package unnamed;

public final class ResourceIds {
   public static final class DrawableIds {
      public static final int resourceId = 2131689476;
   }
}
