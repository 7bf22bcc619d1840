package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Accessor to feature names
 */
public interface FeatureSource {

  /**
   * @return A list of fully qualified feature names (classes)
   */
  List<String> getFeatureNames();

  /**
   * Returns the feature keys.
   *
   * @return the feature keys
   */
  Map<String, String> getFeatureKeys();
}
