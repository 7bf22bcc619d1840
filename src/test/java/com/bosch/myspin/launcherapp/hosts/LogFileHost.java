package com.bosch.myspin.launcherapp.hosts;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * For the start (-Dstart.hosts=logfile): each time an activity is shown, copies the app's log
 * file (files/logs/launcher.log) to the file the start.logfile property names
 * (target/start.log by default), since the app's files go away with the run.
 */
public final class LogFileHost {

  private LogFileHost() {
  }

  public static void attach() {
    final Application app = RuntimeEnvironment.getApplication();
    final File copy = new File(System.getProperty("start.logfile", "target/start.log"));
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        try {
          Files.copy(new File(app.getFilesDir(), "logs/launcher.log").toPath(), copy.toPath(),
              StandardCopyOption.REPLACE_EXISTING);
          System.out.println("Log file: " + copy.getAbsolutePath());
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }
}
