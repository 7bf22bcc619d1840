package unnamed;

/**
 * Captures the frames of the app for the head unit while capturing is enabled. Capturing is
 * switched for the whole app; the capturer that was paused is resumed through
 * {@link CapturingController#enableCapturing()}.
 */
public class CaptureController {

    /**
     * Takes one frame of the app's screen.
     */
    public interface FrameCapturer {
        void captureFrame();
    }

    private static volatile boolean capturingEnabled = true;

    private final FrameCapturer capturer;

    public CaptureController(FrameCapturer capturer) {
        this.capturer = capturer;
        CapturingController.getInstance().setCapturer(this);
    }

    public static boolean isCapturingEnabled() {
        return capturingEnabled;
    }

    public static void setCapturingEnabled(boolean enabled) {
        capturingEnabled = enabled;
    }

    /**
     * Takes a new frame, so the head unit shows the current screen again.
     */
    public void resumeCapturing() {
        if (capturingEnabled && capturer != null) {
            capturer.captureFrame();
        }
    }
}
