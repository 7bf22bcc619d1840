package com.bosch.myspin.launcherapp.commonlib.launcher;

/**
 * Started by {@link AoapProxyActivity} for an attached head unit: forwards the accessory action
 * and extras to the main phone screen like the app's entry does.
 */
public class AoapForwardActivity extends LauncherActivity {
}
