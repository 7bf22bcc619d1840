/*
 * Base for protocol state machines with integer states. currentState starts at 0, and getStateName
 * turns the values 0 to 3 into names for log messages such as the one in onWrongEventType.
 */
package unnamed;

public class StateMachineBase {

    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinProtocol;
    protected int currentState = 0;


    protected void onWrongEventType() {
        AppLogger.warn(logCategory, "MySPinStateMachineBase/Packet has wrong event type in state [" + getStateName(this.currentState) + "]");
    }

    protected String getStateName(int state) {
        switch (state) {
            case 0:
                return "STATE_NONE";
            case 1:
                return "STATE_HANDSHAKE";
            case 2:
                return "STATE_INIT";
            case 3:
                return "STATE_RUNTIME";
            // Any other value, negative ones included, gets a placeholder name instead of an
            // exception.
            default:
                return "!unknown state!";
        }
    }

    public interface StateMachineListener<T, C> {
        void onOutgoingPacket(T t);

        void onRuntimeReady(C c);

        void onRuntimePacket(T t);

        void onStateEntered(int i);

        void onInitPhasePacket(T t);

        void onReset();
    }
}
