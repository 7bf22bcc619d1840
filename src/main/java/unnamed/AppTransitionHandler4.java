/*
 * Turns inherited lifecycle callbacks into protocol state packets pushed through the sender given
 * to the constructor. The static block fills four shared PacketServerState objects once: state 2
 * for transition and state 3 for inactive, each with data 1 or 0. Each callback sends one of them,
 * and the connected callback also notifies the inherited state listener.
 */
package unnamed;

import unnamed.AppLogger.LogCategory;

/**
 * Class for under-the-hood state management to support Transition and Inactive states
 * of MySPIN application
 * 
 */
class AppTransitionHandler4 extends AppTransitionHandler {

    private static final LogCategory TAG = LogCategory.AppTransitions;
    /**
     * These instances are shared by every handler and are sent again on each callback, so changing
     * one field alters all later sends.
     */
    private static final PacketServerState transitionBegins = new PacketServerState();
    private static final PacketServerState transitionEnds = new PacketServerState();
    private static final PacketServerState inactiveBegins = new PacketServerState();
    private static final PacketServerState inactiveEnds = new PacketServerState();

    private ValueCallback<PacketServerState> transitionSender;

    /**
     * Constructor of this class.
     * 
     * @param transitionSender
     *            an object for sending ITPs to device service
     */
    AppTransitionHandler4(final ValueCallback<PacketServerState> transitionSender) {
        super();
        // Rejecting null here lets each callback call accept without a check.
        if (transitionSender == null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }
        this.transitionSender = transitionSender;
    }

    @Override
    protected void onAppTransitionStarted() {
        Logger.logDebug(TAG, "AppTransitionHandlerV12x/" + "TRANSITION_ENDS");
        // The started callback sends the data-0 transition packet, while the delayed callback
        // below sends the data-1 one.
        transitionSender.accept(transitionEnds);
    }

    @Override
    protected void onAppTransitionDelayed() {
        Logger.logDebug(TAG, "AppTransitionHandlerV12x/" + "TRANSITION_BEGINS");
        transitionSender.accept(transitionBegins);
    }

    @Override
    protected void onAppInactive() {
        Logger.logDebug(TAG, "AppTransitionHandlerV12x/" + "INACTIVE_BEGINS");
        transitionSender.accept(inactiveBegins);
    }

    @Override
    protected void onAppConnected() {
        Logger.logDebug(TAG, "AppTransitionHandlerV12x/" + "INACTIVE_ENDS");
        transitionSender.accept(inactiveEnds);
        // The listener is optional and is told only after the inactive-ends packet has gone out.
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }

    static {
        transitionBegins.state = 2;
        transitionBegins.stateData.setValue(1);
        transitionEnds.state = 2;
        transitionEnds.stateData.setValue(0);
        inactiveBegins.state = 3;
        inactiveBegins.stateData.setValue(1);
        inactiveEnds.state = 3;
        inactiveEnds.stateData.setValue(0);

    }
}
