package unnamed;

import android.view.View;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the registered keyboards by id and the one currently shown.
 */
public final class KeyboardManager {

    private static final KeyboardManager INSTANCE = new KeyboardManager();

    private final Map<String, KeyboardProvider> providers = new LinkedHashMap<>();

    private KeyboardProvider active;

    private KeyboardManager() {
    }

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(final KeyboardProvider provider) {
        providers.put(provider.getKeyboardId(), provider);
    }

    /**
     * Shows the keyboard with the given id for the edit text.
     *
     * @return the keyboard's view, for the caller to place, or null for an unknown id.
     */
    public synchronized View showKeyboard(final String keyboardId, final EditText editText, final int width,
                                          final int height) {
        final KeyboardProvider provider = providers.get(keyboardId);
        if (provider == null) {
            return null;
        }
        if (active != null && active != provider) {
            dismissKeyboard();
        }
        final View view = provider.createView(editText.getContext(), width, height);
        provider.attachEditText(editText);
        provider.show();
        active = provider;
        return view;
    }

    /**
     * Ends the input and hides the keyboard shown.
     */
    public synchronized void dismissKeyboard() {
        if (active != null) {
            final KeyboardProvider provider = active;
            active = null;
            provider.finishInput();
            provider.dismiss();
        }
    }

    /**
     * Called when the keyboard shown was closed by its own view.
     */
    public synchronized void closeKeyboard() {
        if (active != null) {
            final KeyboardProvider provider = active;
            active = null;
            provider.hide();
        }
    }

    /**
     * Commits the text the keyboard shown is composing, which ends its suggestions.
     */
    public synchronized void clear() {
        if (active != null) {
            active.commitPending();
        }
    }
}
