package unnamed;

/**
 * Implemented by the activities that host {@link BaseFragment}s and take care of the dialogs
 * those fragments show.
 */
public interface DialogRegistratorCallback {
}
