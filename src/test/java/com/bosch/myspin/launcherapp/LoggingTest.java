/*
 * Checks the logging that the application sets up, by calling the app's own static logging entry
 * points and then reading back the resulting file, logcat shadow, preferences or broadcasts. The
 * areas covered are the header and timestamped lines of the default log file, the logcat priority
 * used for each level, the daily roll-over with its backup limit, crash capture into a crashes log
 * and preferences, the memory logger's heap line and the broadcast of a reported event. Most tests
 * read the default log at the path given by logFile, using read.
 */
package com.bosch.myspin.launcherapp;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppLogger;
import unnamed.AppLogger.LogCategory;
import unnamed.LoggingConfigurator;
import unnamed.MemoryLogger;
import unnamed.PrefsCrashSender;
import unnamed.Reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging, crash reports, memory logger and log events as the application sets them up. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

  /**
   * JUnit builds a new test instance for each test method, so this field always refers to the
   * application of the test that is running.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * This is the default log below the app's files directory. The tests that read it rely on the
   * application start or an earlier logging call having created the file.
   */
  private File logFile() {
    return new File(app.getFilesDir(), "logs/launcher.log");
  }

  /**
   * Reads the whole file as UTF-8 text. If the file is missing, the call throws.
   */
  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void startWritesTheLogFileWithVersionHeader() throws Exception {
    // The test expects that launching this activity leaves the version header and the service
    // controller's init line in the default log.
    Start.launch(new Intent(Intent.ACTION_MAIN).setClassName(app,
        "com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity"));

    String log = read(logFile());
    // nl is the platform separator used to join the header. The pattern below uses a bare \n
    // before DEBUG, so on a CRLF platform the \r of the preceding line falls into the leading .*
    // instead of breaking the match.
    String nl = System.lineSeparator();
    assertTrue(log, log.startsWith("Core Version: 1.0.1" + nl + "SDK Version: 2.2.4.3" + nl
        + "Android Version: " + android.os.Build.VERSION.RELEASE + nl));
    // (?s) lets .* span line breaks, so the entry may sit anywhere after the header. The date and
    // time are matched only by digit counts, followed by the category ConnLifecycle and the
    // message.
    assertTrue(log, log.matches("(?s).*\nDEBUG \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ConnLifecycle - "
        + "MySpinServiceController/init\\(\\)" + nl + ".*"));
  }

  @Test
  public void levelsMapToLogcatAndTheFileKeepsDebugAndUp() throws Exception {
    // Clears earlier logcat entries so that only the four calls below remain under this tag.
    ShadowLog.clear();
    AppLogger.logDebug(LogCategory.Connection, "d");
    AppLogger.logInfo(LogCategory.Connection, "i");
    AppLogger.logWarning(LogCategory.Connection, "w");
    AppLogger.logError(LogCategory.Connection, "e", new IllegalStateException("cause"));

    // The category's name becomes the logcat tag. The entries come back in call order, and the
    // loop compares them against DEBUG, INFO, WARN and ERROR in turn.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Connection");
    assertEquals(4, logs.size());
    int[] types = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    for (int i = 0; i < types.length; i++) {
      assertEquals(types[i], logs.get(i).type);
    }
    // The level and the category are checked as separate substrings because the timestamp sits
    // between them. The error call also writes the exception, so its class and message appear in
    // the file.
    String log = read(logFile());
    assertTrue(log, log.contains("DEBUG ") && log.contains(" Connection - d"));
    assertTrue(log, log.contains("ERROR ") && log.contains(" Connection - e"));
    assertTrue(log, log.contains("java.lang.IllegalStateException: cause"));
  }

  @Test
  public void aNewDayRollsTheFileOverAndOldBackupsAreDeleted() throws Exception {
    // A directory of its own means the roll-over sees only the files this test creates.
    File dir = new File(app.getFilesDir(), "rolled");
    assertTrue(dir.mkdirs());
    // Creates 32 backups whose modification times run from 39 days before yesterday (i = 1) to 8
    // days before it (i = 32), so the lowest-numbered names are also the oldest.
    long day = TimeUnit.DAYS.toMillis(1);
    long yesterday = System.currentTimeMillis() - day;
    for (int i = 1; i <= 32; i++) {
      File backup = new File(dir, String.format("app.log.2000-01-%02d", i));
      assertTrue(backup.createNewFile());
      backup.setLastModified(yesterday - (40 - i) * day);
    }
    File active = new File(dir, "app.log");
    Files.write(active.toPath(), "yesterday's line\n".getBytes(StandardCharsets.UTF_8));
    // Dating the active file to yesterday is what makes the next write count as the start of a new
    // day and triggers the roll-over.
    active.setLastModified(yesterday);

    // Points logging at the active file. The three strings end up in the new file's header, as the
    // startsWith check on "Core Version: 1" expects.
    LoggingConfigurator.configure(active.getPath(), "1", "2", "3");
    AppLogger.logInfo(LogCategory.Connection, "today");

    // 30 backups are kept besides the active file: the two oldest are gone.
    assertFalse(new File(dir, "app.log.2000-01-01").exists());
    assertFalse(new File(dir, "app.log.2000-01-02").exists());
    assertTrue(new File(dir, "app.log.2000-01-03").exists());
    // The old active file is kept under its name plus its last day, formatted with the US locale
    // as year-month-day. It holds exactly yesterday's line, and the new active file starts again
    // with a header.
    String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(yesterday);
    assertEquals("yesterday's line\n", read(new File(dir, "app.log." + date)));
    String today = read(active);
    assertTrue(today, today.startsWith("Core Version: 1"));
    assertTrue(today, today.contains("Connection - today"));
  }

  @Test
  public void crashLandsInCrashesLogAndPreferences() throws Exception {
    // Robolectric gives each test a new application in one process, where ACRA keeps the first
    // one; as in a new process, the application starts ACRA with itself.
    Field started = ACRA.class.getDeclaredField("mApplication");
    started.setAccessible(true);
    started.set(null, null);
    // The current default handler is saved and restored in finally, so later tests are not left
    // with the latch handler installed.
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    CountDownLatch handedOn = new CountDownLatch(1);
    // After reporting, ACRA hands the crash on to the handler it found (the system's, which ends
    // the process).
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.countDown());
    try {
      // Calling onCreate directly runs the application's start-up, which installs ACRA's handler
      // on top of the latch handler set just above.
      app.onCreate();
      // The exception is thrown on a new thread, so it reaches the default handler without failing
      // the test thread. The latch then waits up to 30 seconds for ACRA to pass the crash on.
      new Thread(() -> {
        throw new IllegalStateException("test crash");
      }).start();
      assertTrue(handedOn.await(30, TimeUnit.SECONDS));
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    // Falls back to internal storage when no external files directory is available, and looks for
    // the crashes log in whichever directory applies.
    File dir = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
    String crashes = read(new File(dir, "crashes.log"));
    assertTrue(crashes, crashes.contains("CRASH LOG:"));
    assertTrue(crashes, crashes.contains("java.lang.IllegalStateException: test crash"));
    // The preferences must hold a non-empty last-crash timestamp and exactly one stack trace, the
    // one from this crash.
    assertFalse(PrefsCrashSender.getLastCrashTimestamp(app).isEmpty());
    assertEquals(1, PrefsCrashSender.getStackTraces(app).size());
    assertTrue(PrefsCrashSender.getStackTraces(app).iterator().next().contains("test crash"));
  }

  @Test
  public void memoryLoggerLogsHeapFigures() throws Exception {
    // Constructing the logger starts its reporting. The loop polls every 100 ms for up to 5
    // seconds until a memory line shows up.
    new MemoryLogger();
    long end = System.currentTimeMillis() + 5000;
    while (!read(logFile()).contains("MemoryLogger/MemInfo(Heap: ") && System.currentTimeMillis() < end) {
      Thread.sleep(100);
    }
    String log = read(logFile());
    // Heap, Alloc and MaxHeap are matched as unsigned digits, while the native and total figures
    // may be negative. The pattern follows the line's exact spacing, including the missing space
    // after the commas before NativeHeap and NativeAlloc.
    assertTrue(log, log.matches("(?s).*DEBUG .* ScreenCapturing - MemoryLogger/MemInfo\\(Heap: \\d+, Alloc: \\d+,"
        + "NativeHeap: -?\\d+,NativeAlloc: -?\\d+, TotalHeap: -?\\d+, TotalAlloc: -?\\d+, MaxHeap: \\d+\\).*"));
  }

  @Test
  public void reportedEventIsBroadcast() {
    // Reporting sends a broadcast that carries the event text as a string extra. Only the last
    // intent sent is checked, because other broadcasts may come before it.
    Reporter.report("connection lost");

    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    assertEquals("com.bosch.softtec.ACTION_LOG_EVENT_SDK", sent.get(sent.size() - 1).getAction());
    assertEquals("connection lost", sent.get(sent.size() - 1).getStringExtra("com.bosch.softtec.EXTRA_LOG_EVENT"));
  }
}
