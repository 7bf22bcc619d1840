/*
 * Tracks whether an app is connected and, after a disconnect, steps it through two timed stages
 * before declaring it inactive, calling the subclass hooks at each step. setAppConnected(false)
 * enters AppTransitionStarted and arms a 1 s timer. If nothing reconnects, that timer moves to
 * AppTransitionDelayed and arms a 3 s timer that ends in AppInactive. setAppConnected(true)
 * cancels the pending task and, depending on the stage it interrupts, may replay hooks. The state,
 * the pending task and the timer are shared with timer threads and changed under stateLock;
 * setMySpinConnected(false) re-arms the replay done on the next reconnect.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AppTransitionHandler {
    enum AppState { AppConnected, AppTransitionStarted, AppTransitionDelayed, AppInactive }
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.AppTransitions;

    /**
     * Read and written by setAppConnected and both timer tasks under stateLock. It starts as
     * AppInactive, so the first connect fires onAppTransitionStarted and then onAppConnected.
     */
    AppState state = AppState.AppInactive;
    protected StateListener stateListener;
    private final Object stateLock = new Object();
    private TimerTask transitionTask;
    private Timer transitionTimer;
    /**
     * Starts true, so the first reconnect that interrupts a transition replays hooks. It is set
     * again by setMySpinConnected(false) and cleared only by a replay in
     * resetStateMachineOnConnect.
     */
    private boolean needsReset = true;
    /**
     * State at the start of the last setAppConnected call; resetStateMachineOnConnect picks the
     * hooks to replay from it.
     */
    private AppState previousState;

    public void setMySpinConnected(boolean connected)
    {
        AppLogger.info(logCategory, "AppTransitionHandlerBase/setMySpinConnected, " + connected);
        synchronized (this.stateLock) {
            if (!connected) {
                this.needsReset = true;
            }
        }
    }

    public void setAppConnected(boolean connected) {
        // Captured before the lock is taken, so it records the state this call starts from, which
        // the reconnect branches rely on.
        this.previousState = this.state;
        synchronized (this.stateLock) {
            AppLogger.debug(logCategory, "AppTransitionHandlerBase/setAppConnected, BEFORE/ Connected: " + connected + ", state -> " + this.state.name());
            if (connected) {
                switch (this.state) {
                    case AppConnected:
                        AppLogger.info(logCategory, "AppTransitionHandlerBase/setAppConnected, App State already AppConnected, DO NOTHING!");
                        break;
                    case AppInactive:
                        this.state = AppState.AppConnected;
                        onAppTransitionStarted();
                        onAppConnected();
                        break;
                    case AppTransitionStarted:
                        this.state = AppState.AppConnected;
                        // Only the pending task is cancelled. The task also checks the state under
                        // the lock, so a run that races this call finds AppConnected and does
                        // nothing.
                        cancelTransitionAction();
                        resetStateMachineOnConnect();
                        break;
                    case AppTransitionDelayed:
                        this.state = AppState.AppConnected;
                        cancelTransitionAction();
                        // The Delayed hook has already fired, so onAppTransitionStarted is sent
                        // again first. When needsReset is false, this is the only hook this
                        // reconnect fires.
                        onAppTransitionStarted();
                        resetStateMachineOnConnect();
                        break;
                    default:
                        AppLogger.info(logCategory, "AppTransitionHandlerBase/setAppConnected, Unknown AppState");
                        break;
                }
            } else {
                AppLogger.info(logCategory, "AppTransitionHandlerBase/setAppConnected, Start AppTransition process!");
                // Every disconnect restarts the sequence, even from AppTransitionDelayed or
                // AppInactive, because startTransitionTimer replaces any earlier timer.
                this.state = AppState.AppTransitionStarted;
                startTransitionTimer();
            }
            AppLogger.debug(logCategory, "AppTransitionHandlerBase/setAppConnected, AFTER/ Connected: " + connected + ", state -> " + this.state.name());
        }
    }

    void cancelTransitionAction() {
        AppLogger.info(logCategory, "AppTransitionHandlerBase/cancelTransitionAction()");
        if (this.transitionTask != null) {
            this.transitionTask.cancel();
            this.transitionTask = null;
        }
    }

    private void startTransitionTimer() {
        this.transitionTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    synchronized (AppTransitionHandler.this.stateLock) {
                        if (AppTransitionHandler.this.state == AppState.AppTransitionStarted) {
                            AppTransitionHandler.this.state = AppState.AppTransitionDelayed;
                            AppTransitionHandler.this.onAppTransitionDelayed();
                            // Runs on the transition timer's own thread. startInactivityTimer
                            // cancels that timer, and Timer.cancel lets the running task finish,
                            // so the new 3 s timer takes over.
                            startInactivityTimer();
                        }
                    }
                    cancel();
                } catch (RuntimeException e) {
                    AppLogger.error(logCategory, "AppTransitionHandlerBase", e);
                }
            }
        };
        if (this.transitionTimer != null) {
            this.transitionTimer.cancel();
        }
        this.transitionTimer = new Timer("mySPIN:TransitionTimer");
        this.transitionTimer.schedule(this.transitionTask, 1000);
    }

    private void startInactivityTimer() {
        this.transitionTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    synchronized (AppTransitionHandler.this.stateLock) {
                        if (AppTransitionHandler.this.state == AppState.AppTransitionDelayed) {
                            AppTransitionHandler.this.state = AppState.AppInactive;
                            AppTransitionHandler.this.onAppInactive();
                        }
                    }
                    cancel();
                } catch (RuntimeException e) {
                    AppLogger.error(logCategory, "AppTransitionHandlerBase/", e);
                }
            }
        };
        if (this.transitionTimer != null) {
            this.transitionTimer.cancel();
        }
        this.transitionTimer = new Timer("mySPIN:TransitionTimer");
        this.transitionTimer.schedule(this.transitionTask, 3000);
    }

    private void resetStateMachineOnConnect() {
        AppLogger.info(logCategory, "AppTransitionHandlerBase/resetStateMachineOnConnect, ");
        // Example: a disconnect followed by a reconnect within 1 s, with needsReset true and no
        // active connection holder. previousState is AppTransitionStarted, so
        // onAppTransitionStarted and onAppConnected fire and needsReset becomes false. A second
        // such reconnect fires nothing.
        if (this.needsReset) {
            if (!ConnectionHolder.getInstance().isActive()) {
                AppLogger.info(logCategory, "AppTransitionHandlerBase/resetStateMachineOnConnect, Not an NLI, reseting the statemachine by sending transitions");
                // From AppTransitionDelayed only onAppConnected is needed, since the caller has
                // just sent onAppTransitionStarted. From AppConnected or AppInactive nothing is
                // replayed.
                switch (this.previousState) {
                    case AppConnected:
                    case AppInactive:
                        break;
                    case AppTransitionStarted:
                        onAppTransitionStarted();
                        onAppConnected();
                        break;
                    case AppTransitionDelayed:
                        onAppConnected();
                        break;
                    default:
                }
                this.needsReset = false;
                return;
            }
            // When the connection holder reports active, needsReset stays true, so a later
            // reconnect tries the replay again.
            AppLogger.info(logCategory, "AppTransitionHandlerBase/resetStateMachineOnConnect, NLI detected, not reseting the state machine");
        }
    }

    protected abstract void onAppTransitionStarted();

    protected abstract void onAppTransitionDelayed();

    protected abstract void onAppConnected();

    protected abstract void onAppInactive();

    public interface ValueCallback<T> {
        void accept(T result);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StateListener {

        void onStateChanged();

    }
}
