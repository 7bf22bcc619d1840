/*
 * Robolectric tests that type on the on-screen keyboards by sending a down and an up touch at the
 * centre of each key found by its label, then read back the shared EditText. tap looks keys up
 * through shownKeys, which reads PinyinKeyboardView's private composing flag and expandedKeys list
 * by reflection, so while the Pinyin candidate grid is open only the grid's keys are searched.
 * localized changes the JVM default locale before building a LocalizedKeyboardView, and
 * restoreLocale puts the saved default back after every test. pinyin registers the provider, asks
 * KeyboardManager for the view, and sizes it by hand before any tap.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.BidiFormatter;
import android.view.MotionEvent;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.serverimpl.service.MySpinService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The localized and the Pinyin keyboards typing into an edit text. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

  /**
   * Captured when the instance is built, before any test changes it. JUnit builds a new instance
   * for each test method, so each test restores the locale it started with.
   */
  private final Locale locale = Locale.getDefault();
  /**
   * setup() takes the activity through create, start and resume, so it can act as the Context and
   * host the views built below.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final EditText edit = new EditText(activity);

  @After
  public void restoreLocale() {
    // Locale.setDefault is global to the JVM, so without this a later test would start in the
    // previous test's keyboard language.
    Locale.setDefault(locale);
  }

  /**
   * Each label is looked up again just before its tap, because earlier taps in the same call can
   * change which keys are shown. A label that is not shown fails the test with the labels that
   * are.
   */
  private static void tap(View view, String... labels) {
    for (String label : labels) {
      KeyLabelDrawable key = find(view, label);
      // The centre of the key's bounds, taken in the keyboard view's own coordinates, since the
      // events go straight to that view and not through its parent.
      int x = key.getKeyBounds().centerX();
      int y = key.getKeyBounds().centerY();
      long t = SystemClock.uptimeMillis();
      // Both events share the down time t; the up comes 10 ms later at the same point, making a
      // plain tap with no movement.
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
  }

  /** The keys drawn and touched: while its grid is open, the Pinyin keyboard's grid keys. */
  @SuppressWarnings("unchecked")
  private static List<KeyLabelDrawable> shownKeys(View view) {
    try {
      if (view instanceof PinyinKeyboardView) {
        Field composing = PinyinKeyboardView.class.getDeclaredField("composing");
        Field grid = PinyinKeyboardView.class.getDeclaredField("expandedKeys");
        composing.setAccessible(true);
        grid.setAccessible(true);
        // Only while composing is set is the grid list returned; otherwise control falls through
        // to the view's base keys.
        if (composing.getBoolean(view)) {
          return (List<KeyLabelDrawable>) grid.get(view);
        }
      }
    } catch (ReflectiveOperationException e) {
      // A renamed or missing private field turns into a test failure instead of a checked
      // exception.
      throw new AssertionError(e);
    }
    // Every view passed in must be a KeyboardBaseView; keys is read directly as a field.
    return ((KeyboardBaseView) view).keys;
  }

  private static KeyLabelDrawable find(View view, String label) {
    for (KeyLabelDrawable key : shownKeys(view)) {
      // Calling equals on the label means a key with a null label never matches. With duplicate
      // labels the first key in the list wins.
      if (label.equals(key.getLabel())) {
        return key;
      }
    }
    throw new AssertionError("no key " + label + " in " + labels(view));
  }

  private static List<String> labels(View view) {
    List<String> labels = new ArrayList<>();
    for (KeyLabelDrawable key : shownKeys(view)) {
      labels.add(key.getLabel());
    }
    return labels;
  }

  /**
   * The default locale is set before the view is constructed, and the tests expect the keys of
   * that language, such as the German done key labelled "Fertig".
   */
  private LocalizedKeyboardView localized(Locale language) {
    Locale.setDefault(language);
    LocalizedKeyboardView keyboard = new LocalizedKeyboardView(activity, 1000, 400);
    keyboard.attachEditText(edit);
    keyboard.show();
    // Laid out at the same 1000 by 400 size given to the constructor, so the key bounds that tap
    // uses fall inside the view.
    keyboard.layout(0, 0, 1000, 400);
    return keyboard;
  }

  /** The Pinyin keyboard as the program registers it and the keyboard manager shows it. */
  private View pinyin() {
    // The action is set before the keyboard is shown for this edit text; the Pinyin tests end by
    // tapping the done key.
    edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    FrameLayout root = new FrameLayout(activity);
    root.addView(edit);
    activity.setContentView(root);
    PinyinKeyboardProvider.register();
    View keyboard = KeyboardManager.getInstance().showKeyboard("com.bosch.myspin.keyboard.pinyin", edit, 1000, 500);
    // The provider keeps its view for the next edit text of the same size.
    if (keyboard.getParent() != null) {
      ((FrameLayout) keyboard.getParent()).removeView(keyboard);
    }
    // The layout params, the exact measure specs and the layout all use the 1000 by 500 size
    // requested from the manager, so keys have bounds before the first tap without waiting for a
    // layout pass.
    root.addView(keyboard, new FrameLayout.LayoutParams(1000, 500));
    keyboard.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
    keyboard.layout(0, 0, 1000, 500);
    return keyboard;
  }

  @Test
  public void allowedKeyboardsFollowTheInputLanguageOrTheSettingsAndTheServiceServesThem() throws Exception {
    String extra = "com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS";
    Locale.setDefault(Locale.GERMAN);
    GlobalFunctions.startMySpinService(activity);
    // Robolectric records started services instead of running them; this takes the next recorded
    // intent, the one just sent.
    Intent started = shadowOf(activity.getApplication()).getNextStartedService();
    assertEquals(Arrays.asList("com.bosch.myspin.keyboard.de"), started.getStringArrayListExtra(extra));

    // The settings page stores the keyboards picked there.
    PrefManager.getInstance(activity).setPreferredKeyboards(new HashSet<>(Arrays.asList("com.bosch.myspin.keyboard.ar")));
    Bundle extras = new Bundle();
    extras.putStringArrayList(extra, GlobalFunctions.getAllowedKeyboards(activity));
    MySpinService service = Robolectric.buildService(MySpinService.class).create().get();
    // Makes package lookups for the test's own uid return this package; Robolectric's package
    // manager has no entry for that uid otherwise.
    shadowOf(service.getPackageManager()).setPackagesForUid(Process.myUid(), service.getPackageName());
    ServiceInit init = ServiceInit.Stub.asInterface(
        service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
    // start must be called before the client binder is asked, since the list the client reads is
    // the one handed in here.
    init.start(extras);
    ClientBinderBase client = ClientBinderBase.Stub.asInterface(
        service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
    assertEquals(Arrays.asList("com.bosch.myspin.keyboard.ar"), client.getAllowedKeyboards().getStringArrayList(extra));
  }

  @Test
  public void germanKeyboardTypesCapitalUmlautsAndComposedAccent() {
    edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    View keyboard = localized(Locale.GERMAN);

    // Shift gives one capital; the acute accent composes with the letter before it.
    tap(keyboard, "\u21e7", "G", "r", "\u00fc", "\u00df", "e", "\u00b4");

    // Seven taps give five characters: the shift tap adds none, and the accent merges with the e
    // typed before it.
    assertEquals("Gr\u00fc\u00df\u00e9", edit.getText().toString());
    // the accent over a selection at the start of the field
    edit.setSelection(0, 1);
    tap(keyboard, "\u00b4");
    assertEquals("\u00b4r\u00fc\u00df\u00e9", edit.getText().toString());
    assertTrue(labels(keyboard).toString(), labels(keyboard).contains("Fertig"));
  }

  @Test
  public void modesSwitchBetweenLettersNumbersAndSymbols() {
    View keyboard = localized(Locale.ENGLISH);

    // Shift twice is back to small letters; one shift gives a single capital.
    tap(keyboard, "\u21e7", "\u21e7", "a", "\u21e7", "B", "c", "123", "1", "#+=", "\u20ac", "ABC", "d", "\u232b");

    // The trailing delete removes the d, leaving the five characters typed in the letter, number
    // and symbol modes.
    assertEquals("aBc1\u20ac", edit.getText().toString());
    // Back in letter mode the small q is shown, so the single capital did not leave shift on.
    assertTrue(labels(keyboard).contains("q"));

    // a selection made backwards is replaced
    Selection.setSelection(edit.getText(), edit.length(), 0);
    tap(keyboard, "x");
    assertEquals("x", edit.getText().toString());
  }

  @Test
  public void arabicKeyboardWritesRightToLeftText() {
    View keyboard = localized(new Locale("ar"));

    tap(keyboard, "\u0633", "\u0644", "\u0627", "\u0645");

    // The text holds the four letters in the order tapped; the right-to-left display is left to
    // the text's direction, which BidiFormatter then checks.
    assertEquals("\u0633\u0644\u0627\u0645", edit.getText().toString());
    assertTrue(BidiFormatter.getInstance().isRtl(edit.getText().toString()));
  }

  @Test
  public void bidiViewWrapsLeftToRightCharactersAndDeletesTheWholeSpan() {
    // Built without show or layout; it is only driven through commitText and deleteBidiControl.
    BidiFormatView keyboard = new BidiFormatView(activity, 1000, 400, 0);
    keyboard.attachEditText(edit);

    keyboard.commitText("a", 0, 0);
    // One typed letter becomes five characters, two control characters on each side, and the
    // cursor ends after all five.
    assertEquals("\u200f\u202aa\u202c\u200f", edit.getText().toString());
    assertEquals(5, edit.getSelectionStart());

    // With the cursor just after the wrapped span, one call removes the letter and all four
    // control characters and returns true.
    assertTrue(keyboard.deleteBidiControl(edit.getSelectionStart(), edit.getSelectionEnd()));
    assertEquals("", edit.getText().toString());
  }

  @Test
  public void pinyinTurnsNihaoIntoCandidatesAndWritesTheChosenOnes() {
    View keyboard = pinyin();

    tap(keyboard, "n", "i", "h", "a", "o");
    // The typed spelling is held in the edit text until a candidate is chosen.
    assertEquals("nihao", edit.getText().toString());
    assertTrue(labels(keyboard).toString(), labels(keyboard).contains("\u4f60"));

    tap(keyboard, "\u4f60");
    assertTrue(labels(keyboard).toString(), labels(keyboard).contains("\u597d"));
    tap(keyboard, "\u597d");
    // The two chosen candidates replace the spelling; the second is offered only after the first
    // is picked.
    assertEquals("\u4f60\u597d", edit.getText().toString());

    // 中/EN types the letters themselves; done ends the input through the manager.
    tap(keyboard, "\u4e2d/EN", "Q", "w", "\u4e2d/EN", "\u5b8c\u6210");
    assertEquals("\u4f60\u597dQw", edit.getText().toString());
    // The view only has to be not VISIBLE, so both INVISIBLE and GONE pass.
    assertNotEquals(View.VISIBLE, keyboard.getVisibility());
  }

  @Test
  public void pinyinCandidateGridPagesAndWritesThePickedCandidate() {
    View keyboard = pinyin();
    // After the expand key the grid is open, so from here on labels and tap see only the grid's
    // keys.
    tap(keyboard, "z", "h", "o", "n", "g", "*expand");
    List<String> first = labels(keyboard);

    tap(keyboard, "*down");
    List<String> second = labels(keyboard);
    assertNotEquals(first, second);
    tap(keyboard, "*up");
    // Paging down and then up must show the very same labels in the same order.
    assertEquals(first, labels(keyboard));

    // The test takes the third key of the first page as a candidate; tapping it replaces the
    // spelling with that candidate alone.
    tap(keyboard, first.get(2));
    assertEquals(first.get(2), edit.getText().toString());
  }
}
