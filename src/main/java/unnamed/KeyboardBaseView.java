package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the keyboards: draws a candidate row and rows of keys, takes touches and writes the
 * typed text into the attached {@link EditText}.
 * <p>
 * The rows of a mode come from {@link #getRowsForMode(int)}: one string per row, keys separated
 * by spaces. Keys whose name starts with "*" are control keys: *shift, *del, *123 (numbers),
 * *sym (symbols), *abc (letters), *space, *enter, *hide; their labels come from
 * {@link #getKeyLabel(String)}. The composing text of a keyboard is the selection of the edit
 * text. Subclasses take part through the hooks, which exist under two names where the keyboards
 * name them differently; the second name is the default of the first.
 */
public class KeyboardBaseView extends View {

    /** Letters. */
    public static final int MODE_NORMAL = 1001;
    /** Capital letters for one key. */
    public static final int MODE_SHIFT = 1002;
    /** Capital letters until shift is pressed again. */
    public static final int MODE_SHIFT_LOCK = 1003;
    public static final int MODE_SYMBOLS = 1004;
    public static final int MODE_NUMBERS = 1005;

    private static final int COLOR_BACKGROUND = 0xFF1E1E1E;
    private static final int COLOR_KEY = 0xFF3C3C3C;
    private static final int COLOR_CONTROL_KEY = 0xFF2A2A2A;
    private static final int COLOR_PRESSED = 0xFFF36400;
    private static final int COLOR_CANDIDATE = 0xFF2F2F2F;
    private static final int COLOR_CANDIDATE_SELECTED = 0xFF505050;

    protected final Context context;
    protected EditText editText;
    protected ArrayList<KeyLabelDrawable> keys = new ArrayList<>();
    protected int candidateIndex;
    protected boolean drawKeys = true;
    protected int gap;
    /** The keyboard mode, also named {@link #mode}. */
    protected int inputType = MODE_NORMAL;
    protected int mode = MODE_NORMAL;
    protected String numericLabel = "123";
    protected String enterLabel = "OK";
    protected String okLabel;
    protected String doneLabel;
    protected String goLabel;
    protected String prevLabel;
    protected String nextLabel;
    protected String searchLabel;
    protected int viewWidth;
    protected int viewHeight;
    /** Distance from the top of the view to the bottom of the key rows. */
    protected int topOffset;
    /** The candidate row, then the key rows. */
    protected Rect[] rowRects;
    protected KeyLabelDrawable candidateKey;
    protected Drawable candidateIcon = new ColorDrawable(COLOR_CANDIDATE);
    protected Drawable candidateSelectedIcon = new ColorDrawable(COLOR_CANDIDATE_SELECTED);
    protected Drawable cellIcon = new ColorDrawable(COLOR_KEY);
    protected Drawable cellSelectedIcon = new ColorDrawable(COLOR_CANDIDATE_SELECTED);
    protected Drawable background = new ColorDrawable(COLOR_BACKGROUND);

    /** The keys of the rows (and those placed among them), as opposed to candidates. */
    private final ArrayList<KeyLabelDrawable> rowKeys = new ArrayList<>();
    private final Map<KeyLabelDrawable, String> keyNames = new HashMap<>();
    private final int verticalCorrection;
    private float textSize;
    private KeyLabelDrawable pressedKey;
    private boolean prepared;

    public KeyboardBaseView(final Context context, final int width, final int height) {
        this(context, width, height, 0);
    }

    public KeyboardBaseView(final Context context, final int width, final int height, final int idVerticalCorrection) {
        super(context);
        this.context = context;
        this.viewWidth = width;
        this.viewHeight = height;
        this.verticalCorrection = idVerticalCorrection;
        this.gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        computeRows(4);
        onInit();
    }

    // ---- hooks ----

    protected void onInit() {
        initKeys();
    }

    protected void initKeys() {
    }

    /** Re-reads the rows of all modes. */
    protected void reloadRows() {
        loadLabels();
    }

    protected void loadLabels() {
        refreshLabels();
    }

    protected void onPrepare() {
    }

    /**
     * @return the rows of the mode.
     */
    protected String[] getRowsForMode(final int mode) {
        return getCandidateLabels(mode);
    }

    protected String[] getCandidateLabels(final int type) {
        return new String[0];
    }

    /**
     * @return the label of a control key; empty for one drawn with its symbol.
     */
    protected String getKeyLabel(final String key) {
        return translateKeyName(key);
    }

    protected String translateKeyName(final String name) {
        if ("*enter".equals(name)) {
            return okLabel != null ? okLabel : "OK";
        } else if ("*123".equals(name)) {
            return numericLabel;
        }
        return "";
    }

    /**
     * @return the drawable resource of a tag, 0 for the default look.
     */
    protected int resolveTagId(final String tag) {
        return priorityOf(tag);
    }

    protected int priorityOf(final String label) {
        return 0;
    }

    /**
     * @return true when the touch on the key was taken.
     */
    protected boolean onKeyHit(final KeyLabelDrawable drawable, final int x, final int y) {
        return false;
    }

    /** A key that is no row key (a candidate or a toolbar key) was clicked. */
    protected void onKeyClick(final KeyLabelDrawable key) {
    }

    /**
     * @return true when the typed label was handled.
     */
    protected boolean handleKeyText(final String text, final int start, final int end) {
        return false;
    }

    protected boolean handleComposedInput(final String character, final int start, final int end) {
        return false;
    }

    protected boolean replaceFirstCharacter(final String character, final int start, final int end) {
        return false;
    }

    /** Writes the typed text over the range. */
    protected void commitText(final String character, final int start, final int end) {
        final String text = editText.getText().toString();
        final String working = replaceRange(character, start, end);
        editText.setText(working);
        if (!handleTextChange(text, working, start, end)) {
            setCursorPosition(Math.max(0, start) + character.length());
        }
    }

    /**
     * @return true when the backspace was handled.
     */
    protected boolean handleBackspace(final int start, final int end) {
        return deleteBackward(start, end);
    }

    protected boolean deleteBackward(final int start, final int end) {
        return deleteBidiControl(start, end);
    }

    protected boolean deleteBidiControl(final int start, final int end) {
        return false;
    }

    protected void clearSuggestions() {
    }

    /** Sets the icon of a toolbar key for its state. */
    protected void updateKeyIcon(final KeyLabelDrawable key, final int state) {
    }

    /**
     * @return true when the key was placed here instead of in its row.
     */
    protected boolean handleZhenKey(final KeyLabelDrawable key, final int width, final int height) {
        return false;
    }

    /** Places the keys outside the rows. */
    protected void layoutKeys() {
    }

    /** Lays out the candidate row. */
    protected void layoutCandidates() {
    }

    /** Takes the candidates out of the key list. */
    protected void refreshCommaKey() {
        keys.retainAll(rowKeys);
    }

    protected void createToolbar() {
    }

    protected void updateToggleKey() {
    }

    /**
     * @return the label of the enter key for the editor action.
     */
    protected String getEnterLabel(final int imeAction) {
        String label;
        switch (imeAction & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
                label = goLabel;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = searchLabel;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = nextLabel;
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = doneLabel;
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                label = prevLabel;
                break;
            default:
                label = okLabel;
                break;
        }
        return label != null ? label : (okLabel != null ? okLabel : "OK");
    }

    /** The keyboard was closed by one of its keys. */
    protected void notifyClosed() {
        KeyboardManager.getInstance().closeKeyboard();
    }

    public void onStateChange(final int state) {
        setKeyboardMode(state);
    }

    public void onShow() {
        refreshKeys();
    }

    public void onHide() {
        pressedKey = null;
    }

    public void onFinish() {
    }

    // ---- edit text ----

    public void attachEditText(final EditText editText) {
        this.editText = editText;
        if (editText != null) {
            enterLabel = getEnterLabel(editText.getImeOptions());
        }
        if (prepared) {
            refreshKeys();
        }
    }

    public void finishInput() {
        commitPending();
        onFinish();
    }

    public void setShown(final boolean shown) {
        if (shown) {
            setVisibility(View.VISIBLE);
            onShow();
        } else {
            onHide();
            setVisibility(View.GONE);
        }
    }

    public void show() {
        setShown(true);
    }

    /**
     * @return true while composing text is selected in the edit text.
     */
    public boolean hasPendingText() {
        return editText != null && editText.getSelectionStart() != editText.getSelectionEnd();
    }

    /** Keeps the composing text as it is and ends composing. */
    public void commitPending() {
        if (editText != null) {
            setCursorPosition(editText.getSelectionEnd());
        }
    }

    protected void setCursorPosition(final int position) {
        if (editText != null) {
            editText.setSelection(Math.max(0, Math.min(position, editText.getText().length())));
        }
    }

    /** Marks the range as the composing text. */
    protected void setComposingRegion(final int start, final int end) {
        if (editText != null) {
            final int length = editText.getText().length();
            editText.setSelection(Math.max(0, Math.min(start, length)), Math.max(0, Math.min(end, length)));
        }
    }

    /**
     * @return the text of the edit text with the range replaced.
     */
    protected String replaceRange(final String text, final int start, final int end) {
        final String current = editText.getText().toString();
        final int to = Math.max(0, Math.min(end, current.length()));
        final int from = Math.max(0, Math.min(start, to));
        return new StringBuilder(current).replace(from, to, text).toString();
    }

    protected String buildText(final String text, final int start, final int end) {
        return replaceRange(text, start, end);
    }

    /**
     * Checks the text set against the text the edit text keeps; when its filters changed it, the
     * cursor goes to the end and true is returned.
     */
    protected boolean handleTextChange(final String oldText, final String newText, final int start, final int end) {
        final String actual = editText.getText().toString();
        if (actual.equals(newText)) {
            return false;
        }
        setCursorPosition(actual.length());
        return true;
    }

    // ---- keys ----

    public void setKeyboardMode(final int mode) {
        this.mode = mode;
        this.inputType = mode;
        clearSuggestions();
        refreshKeys();
    }

    /** Reads the rows anew. */
    protected void refreshLayout() {
        if (prepared) {
            reloadRows();
        }
    }

    protected void refreshLabels() {
        refreshKeys();
    }

    protected void prepareKeys() {
        if (!prepared) {
            prepared = true;
            onPrepare();
            reloadRows();
        }
    }

    protected void releaseKeys() {
        prepared = false;
        pressedKey = null;
        keys.clear();
        rowKeys.clear();
        keyNames.clear();
    }

    private void computeRows(final int rowCount) {
        final int candidateRowHeight = (int) (viewHeight * 0.2f);
        topOffset = viewHeight;
        rowRects = new Rect[rowCount + 1];
        rowRects[0] = new Rect(0, 0, viewWidth, candidateRowHeight);
        final int rowHeight = rowCount > 0 ? (viewHeight - candidateRowHeight) / rowCount : 0;
        for (int i = 0; i < rowCount; i++) {
            rowRects[i + 1] = new Rect(0, candidateRowHeight + i * rowHeight, viewWidth,
                    candidateRowHeight + (i + 1) * rowHeight);
        }
        textSize = rowHeight * 0.45f;
    }

    private static float weightOf(final String name) {
        if ("*space".equals(name)) {
            return 4f;
        } else if (name.startsWith("*") && name.length() > 1) {
            return 1.5f;
        }
        return 1f;
    }

    /** Builds the keys of the current mode. */
    protected void refreshKeys() {
        if (!prepared) {
            // the first build reads the rows, which builds the keys
            prepareKeys();
            return;
        }
        keys.clear();
        rowKeys.clear();
        keyNames.clear();
        pressedKey = null;
        String[] rows = getRowsForMode(mode);
        if (rows == null) {
            rows = new String[0];
        }
        computeRows(rows.length);
        createToolbar();
        for (int row = 0; row < rows.length; row++) {
            final String[] names = rows[row].trim().split("\\s+");
            float weights = 0;
            for (String name : names) {
                weights += weightOf(name);
            }
            final Rect rect = rowRects[row + 1];
            final float unit = (viewWidth - gap * (names.length + 1)) / Math.max(1f, weights);
            final int height = rect.height() - gap;
            float x = gap;
            for (String name : names) {
                if (name.isEmpty()) {
                    continue;
                }
                final int width = (int) (unit * weightOf(name));
                final KeyLabelDrawable key = new KeyLabelDrawable(context);
                key.setLabel(name);
                key.updateBounds((int) x, rect.bottom - gap / 2, height, width, true);
                x += width + gap;
                if (handleZhenKey(key, width, height)) {
                    continue;
                }
                setupRowKey(key, name);
                keys.add(key);
                rowKeys.add(key);
            }
        }
        layoutKeys();
        updateToggleKey();
        layoutCandidates();
        invalidate();
    }

    private void setupRowKey(final KeyLabelDrawable key, final String name) {
        keyNames.put(key, name);
        final boolean control = name.startsWith("*") && name.length() > 1;
        String label = name;
        if (control) {
            label = getKeyLabel(name);
            if ("*enter".equals(name) && editText != null) {
                label = getEnterLabel(editText.getImeOptions());
                enterLabel = label;
            }
            if (label == null || label.isEmpty()) {
                label = symbolOf(name);
            }
        }
        key.setLabel(label);
        key.setTextSize(textSize);
        key.setIconDrawable(new ColorDrawable(control ? COLOR_CONTROL_KEY : COLOR_KEY));
        if (control || label.length() != 1) {
            key.setTextCentered(true);
            key.setAutoFit(true);
        } else {
            // single characters show a preview above the key while pressed
            final int previewId = resolveTagId("*flyinpushed");
            key.setSelectedDrawable(previewId != 0 ? getResources().getDrawable(previewId) : new ColorDrawable(COLOR_PRESSED));
        }
        key.setInsetX(0);
    }

    private static String symbolOf(final String name) {
        switch (name) {
            case "*shift":
                return "\u21e7";
            case "*del":
                return "\u232b";
            case "*abc":
                return "ABC";
            case "*sym":
                return "#+=";
            case "*space":
                return " ";
            case "*hide":
                return "\u2328";
            default:
                return name.substring(1);
        }
    }

    /**
     * Places a key with its lower left corner at (x, y) and adds it to the row keys.
     */
    protected void positionKey(final KeyLabelDrawable key, final int x, final int y, final int width, final int height) {
        key.updateBounds(x + gap, y, height, width, true);
        key.setTextSize(textSize);
        key.fitTextToWidth();
        keyNames.put(key, key.getLabel());
        keys.add(key);
        rowKeys.add(key);
    }

    /**
     * Sets up a key outside the rows.
     *
     * @param centered whether the label is drawn centered
     * @param icon whether the key shows an icon for its state
     * @param state the state handed to {@link #updateKeyIcon(KeyLabelDrawable, int)}
     */
    protected void setupKey(final KeyLabelDrawable key, final String label, final boolean centered, final boolean icon,
                            final int state) {
        key.setLabel(label);
        key.setTextCentered(centered);
        key.setTextSize(textSize);
        key.setBackgroundColor(COLOR_CONTROL_KEY);
        if (icon) {
            updateKeyIcon(key, state);
        }
    }

    /** Redraws after the candidate row changed. */
    protected void layoutPageKeys() {
        invalidate();
    }

    // ---- view ----

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        background.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        for (KeyLabelDrawable key : new ArrayList<>(keys)) {
            if (drawKeys || !rowKeys.contains(key)) {
                key.draw(canvas);
            }
        }
    }

    private KeyLabelDrawable findKey(final int x, final int y) {
        for (int i = keys.size() - 1; i >= 0; i--) {
            final KeyLabelDrawable key = keys.get(i);
            if ((drawKeys || !rowKeys.contains(key)) && key.containsPoint(x, y)) {
                return key;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY() + verticalCorrection;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = findKey(x, y);
                if (pressedKey != null && rowKeys.contains(pressedKey) && !pressedKey.isTextCentered()) {
                    pressedKey.setUseSelectedDrawable(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                final KeyLabelDrawable pressed = pressedKey;
                releasePressed();
                if (pressed != null && pressed == findKey(x, y) && !onKeyHit(pressed, x, y)) {
                    if (rowKeys.contains(pressed)) {
                        typeKey(pressed);
                    } else {
                        onKeyClick(pressed);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                releasePressed();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void releasePressed() {
        if (pressedKey != null && rowKeys.contains(pressedKey) && !pressedKey.isTextCentered()) {
            pressedKey.setUseSelectedDrawable(false);
        }
        pressedKey = null;
    }

    /**
     * Types a row key into the edit text.
     */
    protected void typeKey(final KeyLabelDrawable key) {
        if (editText == null) {
            return;
        }
        final String name = keyNames.containsKey(key) ? keyNames.get(key) : key.getLabel();
        final String label = key.getLabel();
        if (label != null && handleKeyText(label, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()),
                Math.max(editText.getSelectionStart(), editText.getSelectionEnd()))) {
            invalidate();
            return;
        }
        if (editText == null) {
            return;
        }
        final int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        final int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        switch (name) {
            case "*shift":
                setKeyboardMode(mode == MODE_NORMAL ? MODE_SHIFT : (mode == MODE_SHIFT ? MODE_SHIFT_LOCK : MODE_NORMAL));
                break;
            case "*123":
                setKeyboardMode(MODE_NUMBERS);
                break;
            case "*sym":
                setKeyboardMode(MODE_SYMBOLS);
                break;
            case "*abc":
                setKeyboardMode(MODE_NORMAL);
                break;
            case "*hide":
                notifyClosed();
                break;
            case "*del":
                if (!handleBackspace(start, end)) {
                    deleteText(start, end);
                }
                break;
            case "*enter":
                enter(start, end);
                break;
            case "*space":
                typeText(" ", start, end);
                break;
            default:
                typeText(label, start, end);
                break;
        }
    }

    private void typeText(final String text, final int start, final int end) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (!handleComposedInput(text, start, end)) {
            commitText(text, start, end);
        }
        if (mode == MODE_SHIFT) {
            setKeyboardMode(MODE_NORMAL);
        }
    }

    private void deleteText(final int start, final int end) {
        final int from = start == end ? start - 1 : start;
        if (from < 0) {
            return;
        }
        final String text = editText.getText().toString();
        final String working = replaceRange("", from, end);
        editText.setText(working);
        if (!handleTextChange(text, working, start, end)) {
            setCursorPosition(from);
        }
    }

    private void enter(final int start, final int end) {
        final int imeOptions = editText.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (imeOptions != EditorInfo.IME_ACTION_UNSPECIFIED && imeOptions != EditorInfo.IME_ACTION_NONE) {
            editText.onEditorAction(imeOptions);
        } else {
            commitText("\n", start, end);
        }
        if (imeOptions == EditorInfo.IME_ACTION_DONE || imeOptions == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardManager.getInstance().dismissKeyboard();
        }
    }
}
