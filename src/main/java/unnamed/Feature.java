package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/**
 * FeatureAdapter calls getIcon, getTitle and isNew each time getView binds a row.
 */
public interface Feature {
  /**
   * Gets the title of the feature.
   *
   * @param context the context to get the resource string
   * @return title of the feature
   */
  String getTitle(final Context context);

  /**
   * Gets the icon drawable of the feature.
   *
   * @param context the context to get the drawable from
   * @return drawable of the feature icon
   */
  Drawable getIcon(final Context context);

  /**
   * Tells if the feature is displayed as new feature.
   *
   * @param context the context
   * @return <code>true</code> when displayed as new feature, <code>false</code> otherwise
   */
  boolean isNew(final Context context);

  /**
   * Creates the fragment and returns it.
   *
   * @param context the context for the new fragment
   * @return fragment representing the item
   */
  Fragment createFragment(final Context context);

}
