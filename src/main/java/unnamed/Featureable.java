package unnamed;

import android.content.Context;

/**
 * Feature interface.
 */
public interface Featureable extends DisconnectedListener, Feature {
  /**
   * Callback handed to a feature on initialization.
   */
  public interface FeatureCallback {

    /**
     * Notifies the completion of the initialization.
     */
    public void onComplete();
  }

  /**
   * Sets the key of the feature.
   *
   * @param key the key of the feature
   */
  public void setKey(final String key);

  /**
   * Initiates the feature.
   *
   * @param featureCallback the callback of the feature
   * @param context         the context for the item to get its resource data from
   */
  public void initialize(final FeatureCallback featureCallback, final Context context);
}
