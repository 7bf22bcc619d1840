/*
 * Turns the base handler's transition callbacks into outgoing transition event packets, handing
 * each one to the callback given at construction. The static block builds four packets once: type
 * 2 and type 3, each with state 1 and with state 0. Each callback passes one of them unchanged, so
 * every call for the same event sends the same object. Only the connected callback also notifies
 * the state listener inherited from the base class.
 */
package unnamed;

class AppTransitionHandler3 extends AppTransitionHandler {

    private static final Logger.LogCategory LOG_TAG = Logger.LogCategory.AppTransitions;

    private AppTransitionHandler.ValueCallback<TransitionEvent> packetSender;

    /**
     * These are static, so all instances share them; changing a field on one changes every later
     * send of that event.
     */
    private static final TransitionEvent transitionBeginPacket = new TransitionEvent();
    private static final TransitionEvent transitionEndPacket = new TransitionEvent();

    private static final TransitionEvent inactiveBeginPacket = new TransitionEvent();
    private static final TransitionEvent inactiveEndPacket = new TransitionEvent();

    static {
        transitionBeginPacket.type = 2;
        transitionBeginPacket.state.setValue(1);

        transitionEndPacket.type = 2;
        transitionEndPacket.state.setValue(0);

        inactiveBeginPacket.type = 3;
        inactiveBeginPacket.state.setValue(1);

        inactiveEndPacket.type = 3;
        inactiveEndPacket.state.setValue(0);
    }

    /**
     * Rejects a null sender up front, so the callbacks below can call it without a null check.
     */
    AppTransitionHandler3(AppTransitionHandler.ValueCallback<TransitionEvent> transitionSender) {
        super();
        if (transitionSender == null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }
        this.packetSender = transitionSender;
    }

    @Override
    protected void onAppTransitionStarted() {
        Logger.info(LOG_TAG, "AppTransitionHandlerV11x/TRANSITION_ENDS");
        packetSender.accept(transitionEndPacket);
    }

    @Override
    protected void onAppTransitionDelayed() {
        Logger.info(LOG_TAG, "AppTransitionHandlerV11x/TRANSITION_BEGINS");
        packetSender.accept(transitionBeginPacket);
    }

    @Override
    protected void onAppInactive() {
        Logger.info(LOG_TAG, "AppTransitionHandlerV11x/INACTIVE_BEGINS");
        packetSender.accept(inactiveBeginPacket);
    }

    @Override
    protected void onAppConnected() {
        Logger.info(LOG_TAG, "AppTransitionHandlerV11x/INACTIVE_ENDS");
        packetSender.accept(inactiveEndPacket);
        // The state listener is optional; without one, only the packet is sent.
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }

}
