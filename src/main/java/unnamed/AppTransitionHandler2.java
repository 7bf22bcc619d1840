/*
 * Turns the app-transition callbacks of its superclass into four fixed TransitionEvent objects and
 * passes each one to the sender given at construction. The events are built once in a static block
 * and shared by every instance, so a sender gets the same object on each call, and any change it
 * makes would show in later sends. Transition events carry type 2 and inactive events type 3, with
 * state 1 for begins and 0 for ends.
 */
package unnamed;

/**
 * {@link AppTransitionHandler} subclass implementing transitions for V10x
 *
 */
class AppTransitionHandler2 extends AppTransitionHandler {
    
    private static final Logger.LogCategory logCategory = Logger.LogCategory.AppTransitions;
    /** Event indicating that temporary inactive state begins */
    final private static TransitionEvent transitionBeginsEvent = new TransitionEvent();
    /** Event indicating that temporary inactive state ends */
    final private static TransitionEvent transitionEndsEvent = new TransitionEvent();
    /** Event indicating that inactive state begins */
    final private static TransitionEvent inactiveBeginsEvent = new TransitionEvent();
    /** Event indicating that inactive state ends */
    final private static TransitionEvent inactiveEndsEvent = new TransitionEvent();

    static {
        // preparing events
        transitionBeginsEvent.type=2;
        // State 1 marks the start of a period and 0 its end; both events of a pair share one type,
        // so a receiver can match a begin with its end.
        transitionBeginsEvent.state.setValue(1);
        transitionEndsEvent.type=2;
        transitionEndsEvent.state.setValue(0);
        inactiveBeginsEvent.type=3;
        inactiveBeginsEvent.state.setValue(1);
        inactiveEndsEvent.type=3;
        inactiveEndsEvent.state.setValue(0);
    }

    /**
     * Function to send the transition events, passed in constructor
     */
    private ValueCallback<TransitionEvent> transitionSender;

    /**
     * A null sender is rejected here, so the callbacks below can call it without checking.
     */
    AppTransitionHandler2(ValueCallback<TransitionEvent> transitionSender) {
        super();
        if(transitionSender==null) {
            throw new IllegalArgumentException("transitionSender is null!");
        }
        this.transitionSender = transitionSender;
    }



    @Override
    protected void onAppTransitionStarted() {
      Logger.logDebug(logCategory, "AppTransitionHandlerV10x/TRANSITION_ENDS");
      transitionSender.accept(transitionEndsEvent);
    }

    @Override
    protected void onAppTransitionDelayed() {
      Logger.logDebug(logCategory, "AppTransitionHandlerV10x/TRANSITION_BEGINS");
      transitionSender.accept(transitionBeginsEvent);
    }

    @Override
    protected void onAppInactive() {
      Logger.logDebug(logCategory, "AppTransitionHandlerV10x/INACTIVE_BEGINS");
      transitionSender.accept(inactiveBeginsEvent);
    }

    @Override
    protected void onAppConnected() {
      Logger.logError(logCategory, "AppTransitionHandlerV10x/INACTIVE_ENDS");
      transitionSender.accept(inactiveEndsEvent);
      // stateListener is inherited and may be unset; of the callbacks here, only this one notifies
      // it, after the event has been sent.
      if (stateListener != null) {
        stateListener.onStateChanged();
      }
    }

}
