package unnamed;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.PageNavigator;

/**
 * FeatureAdapter calls onDisconnected on every feature right after initialize, and on each fixed
 * item.
 */
public interface DisconnectedListener {
  /**
   * Hands over the page navigator.
   *
   * @param pageNavigator the page navigator
   */
  void onDisconnected(PageNavigator pageNavigator);
}
