package com.bosch.myspin.launcherapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, the host's part only: launches the manifest's
 * MAIN/LAUNCHER activity (or the intent the properties name) the way a phone would, follows the
 * activities it starts, then prints the screen shown (class, id, text of each visible view) and
 * writes it as a PNG. Run it with {@code mvn -q test -Dtest=Start [-Dstart.action=...]
 * [-Dstart.component=...] [-Dstart.extras=key=value,...] [-Dstart.hosts=...] [-Dstart.wait=ms]
 * [-Dstart.keyboards=id,...] [-Dstart.taps=target,...]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    attachHosts();
    String keyboards = System.getProperty("start.keyboards", "");
    if (!keyboards.isEmpty()) {
      // as Settings -> Keyboards stores the keyboards picked there
      com.bosch.myspin.common.PrefManager.getInstance(RuntimeEnvironment.getApplication())
          .setPreferredKeyboards(new java.util.HashSet<>(java.util.Arrays.asList(keyboards.split(","))));
    }
    Activity shown = launch(intentFromProperties());
    long waitMillis = Long.parseLong(System.getProperty("start.wait", "0"));
    for (long waited = 0; waited < waitMillis; waited += 250) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
      shown = current(shown);
    }
    for (String target : System.getProperty("start.taps", "").split(",")) {
      if (!target.isEmpty()) {
        shown = com.bosch.myspin.launcherapp.hosts.HeadUnitHost.tap(shown, target);
      }
    }
    System.out.println("Screen: " + shown.getClass().getName());
    print(shown.getWindow().getDecorView(), "");
    File png = new File(System.getProperty("start.png", "target/start.png"));
    writePng(shown.getWindow().getDecorView(), png);
    System.out.println("PNG: " + png.getAbsolutePath());
  }

  /**
   * Attaches the stand-ins that the start.hosts property names (comma-separated) before the
   * launch: the host's part of the run.
   */
  static void attachHosts() throws Exception {
    for (String host : System.getProperty("start.hosts", "").split(",")) {
      switch (host.trim()) {
        case "":
          break;
        case "logfile":
          com.bosch.myspin.launcherapp.hosts.LogFileHost.attach();
          break;
        case "headunit":
          com.bosch.myspin.launcherapp.hosts.HeadUnitHost.attach();
          break;
        case "music":
          com.bosch.myspin.launcherapp.hosts.MusicHost.attach();
          break;
        case "calendar":
          com.bosch.myspin.launcherapp.hosts.CalendarHost.attach();
          break;
        case "contacts":
          com.bosch.myspin.launcherapp.hosts.ContactsHost.attach();
          break;
        case "apps":
          com.bosch.myspin.launcherapp.hosts.PhoneAppsHost.attach();
          break;
        case "cloud":
          com.bosch.myspin.launcherapp.hosts.CloudHost.attach();
          break;
        case "news":
          com.bosch.myspin.launcherapp.hosts.NewsHost.attach();
          break;
        default:
          throw new IllegalArgumentException("unknown host: " + host);
      }
    }
  }

  /** The activity now in front: the given one, or the ones it has started since. */
  public static Activity current(Activity activity) throws ClassNotFoundException {
    Intent next = shadowOf(activity).getNextStartedActivity();
    return next == null ? activity : launch(next);
  }

  /** The launcher intent, or the one given by the start.* properties. */
  static Intent intentFromProperties() {
    String packageName = RuntimeEnvironment.getApplication().getPackageName();
    Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
    String component = System.getProperty("start.component", "");
    if (!component.isEmpty()) {
      intent.setComponent(new ComponentName(packageName, component));
    } else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
    }
    for (String pair : System.getProperty("start.extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        String value = pair.substring(eq + 1);
        if (value.equals("true") || value.equals("false")) {
          intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(value));
        } else {
          intent.putExtra(pair.substring(0, eq), value);
        }
      }
    }
    return intent;
  }

  /**
   * Resolves the intent as the system would, starts that activity, and follows each activity it
   * starts in turn; returns the last one, the screen the user sees.
   */
  @SuppressWarnings("unchecked")
  static Activity launch(Intent intent) throws ClassNotFoundException {
    Activity current = null;
    for (int hop = 0; intent != null && hop < 10; hop++) {
      if (intent.getComponent() == null) {
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
            .queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
          break;
        }
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
      }
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
      shadowOf(Looper.getMainLooper()).idle();
      current = controller.get();
      intent = shadowOf(current).getNextStartedActivity();
    }
    return current;
  }

  static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (RuntimeException unnamed) {
        line.append(" #").append(view.getId());
      }
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      line.append(" \"").append(((TextView) view).getText()).append('"');
    }
    System.out.println(line);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }

  static void writePng(View root, File file) throws Exception {
    int width = Math.max(root.getWidth(), 1);
    int height = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
