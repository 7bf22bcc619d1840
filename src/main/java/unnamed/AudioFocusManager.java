package unnamed;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages the audio focus requests of client packages.
 */

public class AudioFocusManager {
    private static final Logger.LogCategory logCategory = Logger.LogCategory.AudioManagement;

    /**
     * Never null after construction.
     */
    private final MySpinEventDelegate listener;

    /**
     * Map of requests, ordered by package names
     */
    private final Map<String, Set<AudioFocusRequest>> requestsByPackage = new HashMap<String, Set<AudioFocusRequest>>();
    /**
     * Last issued request id. It starts at 0, so the first id is 1.
     */
    private int requestCounter;

    public AudioFocusManager(final MySpinEventDelegate msgListener) {
        if (msgListener == null) {
            throw new IllegalArgumentException("MySpinEventListener may not be null!");
        }
        this.listener = msgListener;
    }

    /**
     * Deinitialize the AudioFocusManager. This method will close all open requests to ensure that every client
     * gets an audio response.
     */
    public void deinitialize() {
        Logger.logDebug(logCategory, "AudioFocusManager/deinitialize");
        for (final Set<AudioFocusRequest> audioFocusRequestSet : this.requestsByPackage.values()) {
            // copy first, closing a request removes it from the set
            final Object[] requests = audioFocusRequestSet.toArray();
            for (int i = 0; i < requests.length; i++) {
                final AudioFocusRequest request = (AudioFocusRequest) requests[i];
                final int requestId = request.requestId;
                // Closing makes every pending client receive a final status with NoError.
                handleClientAudioMessage(requestId, AudioStatus.Close, AudioResultCode.NoError);
            }
        }
        // Also removes packages whose sets became empty while closing.
        this.requestsByPackage.clear();
    }

    /**
     * Processes the methods (requestAudioFocus, releaseAudioFocus, queryCurrentAudioType) given in the bundle.
     * 
     * @param audioControl
     *            from type Bundle
     */
    public void processAudioFocusData(final Bundle audioControl) {
        Logger.logDebug(logCategory, "AudioFocusManager/processAudioFocusData");

        // Without the control key, the bundle is only logged and then ignored.
        if (audioControl.containsKey("KEY_AUDIO_CONTROL")) {
            // audioFocus with information: KEY_AUDIO_CONTROL, KEY_AUDIO_TYPE and PackageName
            final AudioControl control = AudioControl.fromValue(audioControl.getInt("KEY_AUDIO_CONTROL"));
            // A CurrentAudioType query is handled only when the type or package key is missing. A
            // bundle with all three keys and this control does nothing.
            if (audioControl.containsKey("KEY_AUDIO_TYPE")
                    && audioControl.containsKey("com.bosch.myspin.KEY_PACKAGE_NAME")) {

                final AudioType type = AudioType.fromValue(audioControl.getInt("KEY_AUDIO_TYPE"));
                final String packageName = audioControl.getString("com.bosch.myspin.KEY_PACKAGE_NAME");

                // A Request without a timeout key is ignored without a log entry.
                if (control.equals(AudioControl.Request) && audioControl.containsKey("KEY_AUDIO_TIMEOUT")) {
                    int timeout = audioControl.getInt("KEY_AUDIO_TIMEOUT");
                    requestAudioFocus(type, timeout, packageName);
                } else if (control.equals(AudioControl.Release)) {
                    releaseAudioFocus(type, packageName);
                }

            } else if (control.equals(AudioControl.CurrentAudioType)) {
                queryCurrentAudioType();
            }
        } else {
            Logger.logWarning(logCategory, "MessengerManager/handleMethod Data not complete!");
        }
    }

    /**
     * Creates an internal request or updates an existing one and sends it.
     * 
     * @param audioType
     *            The requested audio type
     * @param timeout
     *            the specified timeout of the request
     * @param packageName
     *            the client packagename.
     */
    private void requestAudioFocus(final AudioType audioType, final int timeout, final String packageName) {
        // An existing request for the same package and type is reused and keeps its original id,
        // so later status messages still find it.
        AudioFocusRequest request = findRequest(packageName, audioType);
        if (request != null) {
            // If request exists set timeout and control
            request.control = AudioControl.Request;
            request.timeout = timeout;
            Logger.logDebug(logCategory, "AudioFocusManager/requestAudioFocus existing request: " + request.toString());
        } else {
            // No request exists, add a new
            request = new AudioFocusRequest(packageName, AudioControl.Request, audioType, timeout, generateRequestId());
            addRequest(packageName, request);
            Logger.logDebug(logCategory, "AudioFocusManager/requestAudioFocus new request: " + request.toString());
        }
        // Sent for both new and updated requests.
        MySpinStackProxy.getInstance().getStack().sendAudioFocusRequest(request);
    }

    /**
     * Sends a release for the existing request of the given audio type.
     * 
     * @param audioType
     * @param packageName
     */
    private void releaseAudioFocus(final AudioType audioType, final String packageName) {
        AudioFocusRequest request = findRequest(packageName, audioType);
        if (request != null) {
            Logger.logDebug(logCategory, "AudioFocusManager/releaseAudioFocus found existing request: " + request.toString());

            // The release is a separate object that shares the stored request's id. The stored
            // request stays until a Close status arrives.
            request = new AudioFocusRequest(request.packageName, AudioControl.Release, AudioType.Ignore, 0,
                    request.requestId);
            MySpinStackProxy.getInstance().getStack().sendAudioFocusRequest(request);
        } else {
            Logger.logError(logCategory, "AudioFocusManager/releaseAudioFocus could not create a release message!");
        }
    }

    /**
     * Query for the current audio type.
     */
    public void queryCurrentAudioType() {
        MySpinStackProxy.getInstance().getStack().sendAudioRequestType();
    }

    /**
     * Handle an audio message received from client and forward it to the requesting package.
     */
    public void handleClientAudioMessage(final int requestId, final AudioStatus status,
            final AudioResultCode resultCode) {
        Logger.logDebug(logCategory, "AudioFocusManager/handleClientAudioMessage Received AudioMessage with requestId: "
                + requestId + " AudioStatus: " + status.name() + " AudioRequestResultCode: " + resultCode.name());

        // Find the matching message with the requestId
        final AudioFocusRequest request = findRequestById(requestId);
        if (request != null) {
            // request found create Message
            final Bundle b = new Bundle();
            // The audio type comes from the stored request, not from the incoming status.
            b.putInt("KEY_AUDIO_TYPE", request.audioType.getValue());
            b.putInt("KEY_AUDIO_STATUS", status.getValue());
            b.putInt("KEY_AUDIO_REQUEST_RESULT_CODE", resultCode.getValue());
            final Message m = Message.obtain();
            // Same message code as handleAudioTypeRequest.
            m.what = 4;
            m.setData(b);
            // A request without a package name gets no message, but it is still removed below on
            // Close.
            if (request.packageName != null && !request.packageName.isEmpty()) {
                this.listener.onAppMessage(request.packageName, m);

            } else {
                Logger.logWarning(logCategory,
                        "AudioFocusManager/handleClientAudioMessage can not send message to package: "
                                + request.packageName);
            }

            // The request is complete, remove it
            if (status == AudioStatus.Close) {
                Logger.logDebug(logCategory, "AudioFocusManager/handleClientAudioMessage remove requestID: " + requestId);
                // Removal is by package and type, so every request of that pair goes, not only the
                // one with this id.
                removeRequest(request.packageName, request.audioType);
            }
        } else {
            Logger.logWarning(logCategory, "No matching request found!");
        }
    }
    
    /**
     * Sends the given audio type as response to an audio type request.
     */
    public void handleAudioTypeRequest(final AudioType audioType) {
        Logger.logDebug(logCategory, "AudioFocusManager/handleAudioTypeRequest: " + audioType.name());
        final Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUDIO_TYPE_RESPONSE", audioType.getValue());
        final Message msg = new Message();
        msg.what = 4;
        msg.setData(bundle);
        // This overload takes no package name, unlike the per-request status messages.
        listener.onBroadcastMessage(msg);
    }

    /**
     * Generate a request Id. In case too many requests are stored an {@linkplain RuntimeException} is thrown.
     * 
     * @return the new requestId
     */
    private int generateRequestId() {
        if (requestsByPackage.size() >= Integer.MAX_VALUE - 1) {
            throw new RuntimeException("AudioFocusManager/generateId Request overflow!");
        }
        // Pre-increment, so ids are handed out as 1, 2, 3 and so on.
        return ++requestCounter;
    }

    /**
     * Add a new request
     * 
     * @param packageName
     *            to find the request
     * @param request
     *            to add
     */
    private void addRequest(final String packageName, final AudioFocusRequest request) {
        Logger.logDebug(logCategory, "AudioFocusManager/addRequest packageName: " + packageName + " request: " + request.toString());

        // The package's set is created on first use.
        if (!this.requestsByPackage.containsKey(packageName)) {
            this.requestsByPackage.put(packageName, new HashSet<AudioFocusRequest>());
        }
        // Set equality includes requestId, so two requests with the same package and type but
        // different ids can both be stored.
        this.requestsByPackage.get(packageName).add(request);
    }

    /**
     * Find a request
     * 
     * @param packageName
     *            to find the request
     * @param audioType
     *            of the request
     * @return the request or null if not found
     */
    private AudioFocusRequest findRequest(final String packageName, final AudioType audioType) {
        if (this.requestsByPackage.containsKey(packageName)) {
            for (final AudioFocusRequest request : this.requestsByPackage.get(packageName)) {
                if (request.audioType.equals(audioType)) {
                    return request;
                }
            }
        }
        return null;
    }

    /**
     * Find a request
     * 
     * @param requestId
     *            to find the request
     * @return the request or null if not found
     */
    private AudioFocusRequest findRequestById(final int requestId) {
        // Linear search over all packages. Ids are issued once each, so the first match is
        // returned.
        for (final Map.Entry<String, Set<AudioFocusRequest>> entry : this.requestsByPackage.entrySet()) {
            for (final AudioFocusRequest request : entry.getValue()) {
                if (request.requestId == requestId) {
                    return request;
                }
            }
        }
        return null;
    }

    /**
     * Remove a request determined by its package and audio type, if there are more than one, ALL get removed.
     * 
     * @param packageName
     *            to find the request
     * @param audioType
     *            of the request
     */
    private void removeRequest(final String packageName, final AudioType audioType) {
        Logger.logDebug(logCategory, "AudioFocusManager/removeRequest packageName: " + packageName
                + " audioType: " + audioType.name());
        // Remove all requests that match the package/type
        while (true) {
            // Loops because findRequest returns only the first match, and stops when none is left.
            // An empty set stays in the map.
            AudioFocusRequest request = findRequest(packageName, audioType); 
            if(request != null) {
                this.requestsByPackage.get(packageName).remove(request);
            } else {
                return;
            }
        }
    }

}
