package unnamed;

import java.lang.ref.WeakReference;

/**
 * Controller to enable or disable the capturing process.
 */
public final class CapturingController {
    /**
     * Log Category.
     */
    private static final AppLogger.LogCategory logTag = AppLogger.LogCategory.LauncherSDK;

    /**
     * WeakReference to the current instance of CaptureController.
     * We preserve it to be able to resume the capturing.
     */
    private WeakReference<CaptureController> capturerRef = new WeakReference<CaptureController>(null);

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static final CapturingController INSTANCE = new CapturingController();
    }

    /**
     * @return the singleton instance.
     */
    public static synchronized CapturingController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Constructor of {@link CapturingController}.
     */
    private CapturingController() {
    }

    /**
     * Set current capturer.
     */
    void setCapturer(final CaptureController lControllerRef) {
        // The reference is weak, so this controller does not keep the capturer alive. Once it is
        // collected, enableCapturing resumes nothing.
        capturerRef = new WeakReference<CaptureController>(lControllerRef);
    }

    /**
     * Disable the capturing phase.
     */
    public void disableCapturing() {
        AppLogger.logInfo(logTag, "MySpinServerSDK/disableCapturing");
        // Only the static flag is cleared. The capturer reference is kept so enableCapturing can
        // resume it later.
        CaptureController.setCapturingEnabled(false);
    }

    /**
     * Enable the capturing phase and resume the current capturer.
     * <br>
     * This method has no effect, if capturing is already enabled.
     *
     */
    public void enableCapturing() {
        AppLogger.logInfo(logTag, "MySpinServerSDK/enableCapturing");
        // The capturer is resumed only when the flag switches from disabled to enabled.
        if (!CaptureController.isCapturingEnabled()) {
            CaptureController.setCapturingEnabled(true);
            if (capturerRef.get() != null) {
                capturerRef.get().resumeCapturing();
            }
        }
    }

}
