package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.List;

/**
 * A keyboard that the {@link KeyboardManager} can show for an edit text.
 */
public interface KeyboardProvider {

    /**
     * @return the keyboard's view for the given size, created or reused.
     */
    View createView(Context context, int width, int height);

    void setCandidateHeight(int state);

    void attachEditText(EditText editText);

    View getView();

    /**
     * @return the language codes the keyboard types.
     */
    List getLanguages();

    void hide();

    void finishInput();

    String getKeyboardId();

    void show();

    void dismiss();

    void commitPending();

    void refresh();
}
