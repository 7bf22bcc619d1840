package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

/**
 * <b>Class for MySpin Base Fragment Handling.</b><br/>
 * Keeps a reference to the attached activity as {@link DialogRegistratorCallback}, if it implements it.
 */
public abstract class BaseFragment extends Fragment {
    protected DialogRegistratorCallback dialogCallback;

    /**
     * Stores the activity as dialog callback, or logs an error if it does not implement the callback.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // If the activity lacks the interface, dialogCallback stays null while the fragment keeps
        // working, so subclasses must check it before use.
        if (activity instanceof DialogRegistratorCallback) {
            dialogCallback = (DialogRegistratorCallback) activity;
        } else {
            Log.e("MySpin:BaseFragment", activity.toString() + " must implement DialogRegistratorCallback");
        }
    }

}
