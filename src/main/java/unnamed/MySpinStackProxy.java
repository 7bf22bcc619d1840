/*
 * Process-wide holder of the current protocol stack. It starts with a HandshakeStack that reports
 * the received version back here. onProtocolVersion then swaps in the stack class for that
 * version, and onConnectionLost returns to a fresh HandshakeStack. Each swap is reported to the
 * NewStackHandler, which must be set before any such callback.
 */
package unnamed;

public class MySpinStackProxy implements HandshakeStack.ProtocolVersionListener {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinProtocol;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MySpinStackProxy instance;
    private NewStackHandler stackHandler;
    private MySpinStack stack;
    private ProtocolVersion protocolVersion;

    private MySpinStackProxy() {
        this.stack = new HandshakeStack(this);
    }

    public static MySpinStackProxy getInstance() {
        if (instance == null) {
            synchronized (MySpinStackProxy.class) {
                if (instance == null) {
                    instance = new MySpinStackProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConnectionLost() {
        stack = new HandshakeStack(this);
        stackHandler.onStackCreated(stack);
    }

    @Override
    public void onProtocolVersion(ProtocolVersion version) {
        protocolVersion = version;
        AppLogger.debug(logCategory, "MySpinStackProxy/handleNewProtocolVersion: " + protocolVersion);
        if (protocolVersion == null) {
            stack = new HandshakeStack(this);
        } else if (protocolVersion.getVersionCode() < 100) {
            // A throw keeps the previous stack and skips the handler, although protocolVersion
            // already holds the rejected version.
            throw new UnsupportedProtocolException("protocol : " + protocolVersion.getVersionCode() + " is not supported!");
        } else if (protocolVersion.getVersionCode() <= 109) {
            stack = new MySpinStackV10x(this, protocolVersion);
        } else if (protocolVersion.getVersionCode() <= 119) {
            stack = new MySpinStackV11x(this, protocolVersion);
        } else if (protocolVersion.getVersionCode() <= 129) {
            stack = new MySpinStackV12x(this, protocolVersion);
        } else {
            throw new UnsupportedProtocolException("protocol version: " + protocolVersion.getVersionCode() + " is unknown!");
        }
        stackHandler.onStackCreated(stack);
    }

    public MySpinStack getStack() {
        return stack;
    }

    public void setStackHandler(NewStackHandler stackHandler) {
        if (stackHandler == null) {
            throw new IllegalArgumentException("NewStackHandler can't be null!");
        }
        this.stackHandler = stackHandler;
    }

    public interface NewStackHandler
    {
        void onStackCreated(MySpinStack stack);
    }

    public class UnsupportedProtocolException extends RuntimeException {
        public UnsupportedProtocolException(String message) {
            super(message);
        }
    }
}
