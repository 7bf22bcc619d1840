/*
 * Inserts typed characters into the edit text so that left-to-right characters are wrapped in bidi
 * control marks for a right-to-left context, and removes such wrapped spans as one unit.
 * commitText works out whether a wrapped span or one plain character sits just before the cursor,
 * then passes that range to replaceFirstCharacter. replaceFirstCharacter wraps the character with
 * the shared BidiFormatter, or declines for RTL text, Arabic-Indic digits and the listed
 * punctuation. deleteBidiControl and clearBidiSpan treat a span as five characters, RLM, LRE, the
 * character, PDF, RLM, which is one of the layouts bidiSpanLength tests for.
 */
package unnamed;

import android.content.Context;
import android.text.BidiFormatter;

public class BidiFormatView extends KeyboardBaseView {

    /**
     * Built for a right-to-left context, so isRtl and unicodeWrap judge and wrap text against RTL
     * surroundings; one instance is shared by all views.
     */
    private static final BidiFormatter bidiFormatter = BidiFormatter.getInstance(true /* RTL context */);

    // LRE, LRO, RLE, RLO, PDF, LRM, RLM
    private static final String bidiControlChars = String.valueOf(new char[]{
            '\u202a', '\u202d', '\u202b', '\u202e', '\u202c', '\u200e', '\u200f'
    });

    public BidiFormatView(Context context, int width, int height, int idVerticalCorrection) {
        super(context, width, height, idVerticalCorrection);
    }

    @Override
    protected boolean replaceFirstCharacter(final String character, final int start, final int end) {
        boolean composeCurrent = true;
        String testFirstChar = character.substring(0, 1);

        // When the first character is RTL or one of the listed digits and punctuation, the text is
        // left untouched and false is returned, so commitText inserts it unwrapped.
        if (bidiFormatter.isRtl(testFirstChar)
                || "٠١٢٣٤٥٦٧٨٩".contains(testFirstChar)
                || ".×÷٪،".contains(testFirstChar)) {
            composeCurrent = false;
        }

        if (composeCurrent) {
            String working = testFirstChar;
            working = wrapBidi(working, start, end);
            String text = editText.getText().toString();
            editText.setText(working);
            // The cursor goes after the wrapped text only when handleTextChange returns false; if
            // the wrapped text is five characters long and start is 3, the cursor lands at 8.
            if (!handleTextChange(text, working, start, end)) {
                setCursorPosition(bidiFormatter.unicodeWrap(testFirstChar).length() + start);
            }
        }
        return composeCurrent;
    }

    protected String wrapBidi(String working, int start, int end) {
        // An empty string is not wrapped, so replaceRange then only deletes the start to end
        // range.
        working = working.length() > 0 ? bidiFormatter.unicodeWrap(working) : "";
        working = replaceRange(working, start, end);
        return working;
    }

    @Override
    protected boolean deleteBidiControl(int start, int end) {
        boolean deleteBidi = false;
        int cursorPosition = editText.getSelectionEnd();
        // With a collapsed selection the character just left of the cursor is examined; otherwise
        // the character at the selection start is examined.
        int cursorPos = editText.getSelectionStart() == cursorPosition ? cursorPosition - 1 : editText.getSelectionStart();
        // Position 0 is never examined, so the method returns false there.
        if (cursorPos > 0 && cursorPosition > 0) {
            int prev = cursorPos - 1;
            int next = cursorPos + 1;
            String text = editText.getText().toString();
            char curChar = text.charAt(cursorPos);
            if (prev >= 0 || '\u200f' == curChar) {
                // The cursor is on the wrapped character itself, with LRE just before it, so the
                // span starts two back. Example: in RLM LRE a PDF RLM at indices 0 to 4 with the
                // cursor after a, cursorPos is 2 and the span is cleared from 0.
                if (!bidiControlChars.contains(String.valueOf(curChar)) && '\u202a' == text.charAt(prev)) {
                    clearBidiSpan(cursorPos - 2);
                    deleteBidi = true;
                } else if (bidiControlChars.contains(String.valueOf(curChar))) {
                    // Each case steps back to the span's leading RLM: a trailing RLM after PDF is
                    // four past it, a leading RLM is the start itself, LRE is one past and PDF is
                    // three past.
                    switch (curChar) {
                        case '\u200f': // RLM
                            if (next <= text.length()) {
                                if ('\u202c' == text.charAt(prev)) {
                                    clearBidiSpan(cursorPos - 4);
                                } else {
                                    clearBidiSpan(cursorPos);
                                }
                                deleteBidi = true;
                            }
                            break;
                        case '\u202a': // LRE
                            clearBidiSpan(cursorPos - 1);
                            deleteBidi = true;
                            break;
                        case '\u202c': // PDF
                            clearBidiSpan(cursorPos - 3);
                            deleteBidi = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return deleteBidi;
    }

    private void clearBidiSpan(int delStart) {
        // Clamped at both ends, so a span near either edge of the text removes at most five
        // characters without going out of range.
        delStart = Math.max(delStart, 0);
        String working = replaceRange("", delStart, Math.min(delStart + 5, editText.getText().length()));
        editText.setText(working);
        setCursorPosition(delStart);
    }

    @Override
    protected void commitText(final String character, final int start, final int end) {
        // Number of characters before start that the new character replaces: 5 for a whole wrapped
        // span, 1 for a plain character, 0 otherwise.
        int pointStart = bidiSpanLength(start);
        String testFirstChar = character.substring(0, 1);
        int textStart = start - pointStart;
        // If replaceFirstCharacter declined, the raw character replaces the same range and the
        // selection goes right after it.
        if (!replaceFirstCharacter(testFirstChar, textStart, end)) {
            String working = replaceRange(testFirstChar, textStart, end);
            String text = editText.getText().toString();
            editText.setText(working);
            if (!handleTextChange(text, working, start, end)) {
                editText.setSelection(textStart + testFirstChar.length());
            }
        }
    }

    // Length of the bidi-wrapped span ending right before the given position
    private int bidiSpanLength(int start) {
        int pointStart;
        // A start of 0, or a control mark just before start, goes on to the pattern checks; a
        // plain character gives 1.
        if (start < 1 || bidiControlChars.contains(String.valueOf(editText.getText().toString().charAt(start - 1)))) {
            // Matches RLM LRE x PDF RLM, or LRM RLE x PDF LRM, ending at start, where x is not a
            // control mark; requiring start of at least 5 keeps every index lookup in range.
            if (start >= 5 && '\u200f' == editText.getText().charAt(start - 1) && '\u202c' == editText.getText().charAt(start - 2)
                    && !bidiControlChars.contains(String.valueOf(editText.getText().charAt(start - 3)))
                    && '\u202a' == editText.getText().charAt(start - 4) && '\u200f' == editText.getText().charAt(start - 5)) {
                pointStart = 5;
            } else {
                pointStart = (start >= 5 && '\u200e' == editText.getText().charAt(start - 1) && '\u202c' == editText.getText().charAt(start - 2)
                        && !bidiControlChars.contains(String.valueOf(editText.getText().charAt(start - 3)))
                        && '\u202b' == editText.getText().charAt(start - 4) && '\u200e' == editText.getText().charAt(start - 5)) ? 5 : 0;
            }
        } else {
            pointStart = 1;
        }
        return pointStart;
    }

}
