package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.GlobalFunctions;

/**
 * Entry of the app: starts the main phone screen with the launching intent's action and extras,
 * going through the initial setup and the quick start guide first when they are not done yet.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DisconnectedMySpinServiceControlActivity.class);
        intent.setAction(getIntent().getAction());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        GlobalFunctions.launchWithSetupCheck(this, intent);
        finish();
    }
}
