package unnamed;

/**
 * Callback receiving an audio type, its status and a result code.
 */
public interface ResultHandler {

    /**
     * Handler to execute the request
     * @param applicationType the application type
     * @param applicationStatus the application status
     * @param nextAudioResultCode the {@link AudioResultCode}
     */
    void handle(final AudioType applicationType, final AudioStatus applicationStatus, final AudioResultCode nextAudioResultCode);
}
