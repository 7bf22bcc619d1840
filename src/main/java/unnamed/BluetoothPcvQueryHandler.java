package unnamed;

import android.bluetooth.BluetoothProfile;

/**
 * Handler for bluetooth information query for HMI device.
 */
public class BluetoothPcvQueryHandler extends QueryHandler {

    /**
     * Constant for storing the log category.
     */
    private static final Logger.LogCategory logCategory = Logger.LogCategory.Connection;

    /**
     * Used for locking use of the received data.
     */
    private final Object lock = new Object();

    /**
     * Indicates adapter's new name change
     */
    private volatile boolean nameReceived;

    /**
     * Indicates A2DP queried and reported
     */
    private volatile boolean a2dpReported;

    /**
     * Indicates HFP queried and reported
     */

    private volatile boolean hfpReported;

    /**
     * Indicates Bluetooth A2DP profile connection
     */
    private volatile boolean a2dpConnected;

    /**
     * Indicates hands free profile (HFP) connection
     */
    private volatile boolean hfpConnected;

    /**
     * Current HMI Bluetooth friendly name.
     */
    private volatile String btName = "";

    /**
     * Each time a query wants to return a result it has to check first whether this result was already
     * returned or not
     */
    private volatile String lastMessage = "";

    /**
     * Result listener for storing new query results.
     */
    private ResultListener resultListener;

    /**
     * Constructor for the bluetooth information query for pcv service. 
     * @param packageName client's package name.
     * @param listener for handling results.
     */
    public BluetoothPcvQueryHandler(final String packageName, final ResultListener listener) {
        super(packageName);
        resultListener = listener;
    }

    /**
     * {@inheritDoc}
     * If the adapter is enabled, the result is sent once the name and both profiles were reported.
     * Otherwise only the friendly name is sent.
     */
    @Override
    public void onAdapterStateChanged(final String name, final boolean enabled) {
        // All state changes and dispatches happen under this lock, so callbacks from different
        // threads produce messages one at a time.
        synchronized (lock) {
            Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/onBtNameChanged ( " + name + ", " + enabled + " )");

            // A null name keeps the previous name but still counts as received.
            if (name != null) {
                btName = name;
            }
            nameReceived = true;

            try {
                // With the adapter disabled, only the name is sent. The profile flags are kept for
                // the next enabled state.
                if (enabled) {
                    dispatchResultOnCondition();
                } else {
                    dispatchBtFriendlyName();
                }
            } catch (ListenerException e) {
                Logger.logError(logCategory, "BluetoothPcvQueryHandler/", e);
            }
        }
    }

    
    /**
     * {@inheritDoc}
     * This will also send the result in case the connected profile's state was changed.
     */
    @Override
    public void onProfileConnected(final int btProfile) {
        synchronized (lock) {
            Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/onBtProfileConnected ( " + btProfile + " )");

            switch (btProfile) {
                case BluetoothProfile.HEADSET:
                    // Dispatches on the first report or on a change to connected; a repeated
                    // connect is ignored.
                    if (!hfpConnected || !hfpReported) {
                        hfpReported = true;
                        hfpConnected = true;
                        try {
                            dispatchResultOnCondition();
                        } catch (ListenerException e) {
                            Logger.logError(logCategory, "BluetoothPcvQueryHandler/", e);
                        }
                    }
                    break;
                case BluetoothProfile.A2DP:
                    if (!a2dpConnected || !a2dpReported) {
                        a2dpReported = true;
                        a2dpConnected = true;
                        try {
                            dispatchResultOnCondition();
                        } catch (ListenerException e) {
                            Logger.logError(logCategory, "BluetoothPcvQueryHandler/", e);
                        }
                    }
                    break;
                default:
                    Logger.logWarning(logCategory, "BluetoothPcvQueryHandler/Unknown bluetooth profile!");
                    break;
            }
        }
    }

    /**
     * {@inheritDoc}
     * This will also send the result in case the disconnected profile's state was changed.
     */
    @Override
    public void onProfileDisconnected(final int btProfile) {
        synchronized (lock) {
            Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/onBtProfileDisconnected ( " + btProfile + " )");

            switch (btProfile) {
                case BluetoothProfile.HEADSET:
                    // The first disconnect is reported even if the profile was never connected,
                    // which marks it as reported.
                    if (hfpConnected || !hfpReported) {
                        hfpReported = true;
                        hfpConnected = false;
                        try {
                            dispatchResultOnCondition();
                        } catch (ListenerException e) {
                            Logger.logError(logCategory, "BluetoothPcvQueryHandler/", e);
                        }
                    }
                    break;
                case BluetoothProfile.A2DP:
                    if (a2dpConnected || !a2dpReported) {
                        a2dpReported = true;
                        a2dpConnected = false;
                        try {
                            dispatchResultOnCondition();
                        } catch (ListenerException e) {
                            Logger.logError(logCategory, "BluetoothPcvQueryHandler/", e);
                        }
                    }
                    break;
                default:
                    Logger.logWarning(logCategory, "BluetoothPcvQueryHandler/Unknown bluetooth profile!");
                    break;
            }
        }
    }

    /**
     * Method for checking the conditions before sending out results to the client. Send is done only once all bluetooth information
     * were queried.
     * @throws ListenerException in case if the listener is missing.
     */
    private void dispatchResultOnCondition() throws ListenerException {
        Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchResultOnCondition");
        // Checked before the conditions, so a missing listener throws even when nothing would be
        // sent. The callers catch and log this.
        if (resultListener == null) {
            throw new ListenerException("resultListener must not be null!!");
        }

        // Nothing is sent until the name and both profiles have been reported at least once.
        if (nameReceived && a2dpReported && hfpReported) {
            Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchResultOnCondition => condition ok");
            // Example with name "Car": both profiles connected gives "[HFP,A2DP]Car", only A2DP
            // gives "[A2DP]Car", and neither gives "[]Car".
            String name = hfpConnected ? "HFP" : "";
            String prof1 = a2dpConnected ? "A2DP" : "";
            String prof2 = hfpConnected && a2dpConnected ? "," : "";

            String nameMsg = new StringBuilder("[").append(name)
                    .append(prof2)
                    .append(prof1)
                    .append("]")
                    .append(btName).toString();

            // lastMessage is shared with dispatchBtFriendlyName. So "[]Car" sent while disabled is
            // not sent again when enabled with no profiles connected.
            if (nameMsg.compareTo(lastMessage) != 0) {

                Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchResultOnCondition, send msg: " + nameMsg);
                /*
                 * The message has the format "[<profiles>]<name>" where "<profiles>" is a comma separated
                 * list of the connected profiles and "<name>" is the adapter name.
                 * A message equal to the previously sent one is not sent again.
                 */

                lastMessage = nameMsg;
                resultListener.onResult(nameMsg);

            } else {
                Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchResultOnCondition, "
                        + "msg to send same as previous one, skip sending");
            }
        }
    }

    /**
     * Method to send the bluetooth friendly name to the client.
     * @throws ListenerException in case the listener is missing.
     */
    private void dispatchBtFriendlyName() throws ListenerException {
        Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchBtFriendlyName");

        if (resultListener == null) {
            throw new ListenerException("resultListener must not be null!!");
        }

        // Always true when called from onAdapterStateChanged, which sets the flag first.
        if (nameReceived) {

            // For example, "[]Car", the same text as the enabled form with no connected profiles.
            String nameMsg = new StringBuilder("[]").append(btName).toString();

            if (nameMsg.compareTo(lastMessage) != 0) {
                Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchBtFriendlyName, send msg: " + nameMsg);

                /*
                 * The message has the format "[<profiles>]<name>"; here no profiles are listed.
                 * A message equal to the previously sent one is not sent again.
                 */

                lastMessage = nameMsg;
                resultListener.onResult(nameMsg);

            } else {
                Logger.logDebug(logCategory, "BluetoothPcvQueryHandler/dispatchBtFriendlyName, "
                        + "msg to send same as previous one, skip sending");
            }
        }
    }

    /**
     * Handling of occurred errors while querying information. 
     * @param errorType the error type.
     */
    @Override
    public void onError(final int errorType) {
        // Errors are only logged; no result is sent and no state changes.
        Logger.logWarning(logCategory, "BluetoothPcvQueryHandler/" + "Error while querying bluetooth information. Error type [" + errorType
                + "]");
    }

    /**
     * Interface for notifying registered classes about newly acquired results.
     */
    public interface ResultListener {
        /**
         * Passes the newly acquired result.
         * @param result the acquired result.
         */
        void onResult(final String result);
    }

}
