/*
 * Checks that a first launch through the MAIN/LAUNCHER intent, resolved and followed by
 * Start.launch, ends on InitialSetupActivity with its intro text visible.
 */
package com.bosch.myspin.launcherapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.InitialSetupActivity;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void firstStartShowsTheSetupIntroPage() throws Exception {
    Activity shown = Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

    assertTrue(shown instanceof InitialSetupActivity);
    TextView intro = (TextView) shown.findViewById(R.id.intro_text);
    assertTrue(intro.isShown());
    // The expected text is intro_text formatted with app_name as its argument. A change to either
    // string resource therefore changes the expected value too.
    assertEquals(shown.getString(R.string.intro_text, shown.getString(R.string.app_name)),
        intro.getText().toString());
  }
}
