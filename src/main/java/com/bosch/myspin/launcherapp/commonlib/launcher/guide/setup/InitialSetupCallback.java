package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

/**
 * Callback interface for {@link InitialSetupActivity} to communicate with attached {@link android.app.Fragment
 * Fragments}.
 */
public interface InitialSetupCallback {
  /**
   * The user accepted the end user license agreement (EULA).
   * @param accepted <code>true</code> if the EULA was accepted <br />
   *      <code>false</code> otherwise
   */
  void setTermsAccepted(boolean accepted);

  /**
   * @param region The region of the setup.
   */
  void setRegion(String region);

  /**
   * @return The region of the setup.
   */
  String getRegion();

  /**
   * Saves the initial setup configuration.
   */
  void saveSettings();
}
