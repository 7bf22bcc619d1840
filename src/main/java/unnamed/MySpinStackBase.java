/*
 * Common base for protocol stacks, owning the timing machinery and the link back to the owner's
 * event delegate. The constructor puts the protocol version string into clientData and creates a
 * 2000 ms TimeoutDetector that reports to this object. It also starts a heartbeat thread driven by
 * HeartbeatCallback and a maximum-priority transmit thread. Subclasses supply the ping and the
 * per-tick work; a failed ping stops the connector. A timeout leads through notifyStackStopped to
 * the delegate's onStopped. shutdownThreads quits both loopers.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;
import java.util.TimeZone;

public abstract class MySpinStackBase implements MySpinStack, TimeoutDetector.TimeoutListener {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinProtocol;
    protected DeviceConnector connector;
    protected Connection.ByteSink dataTransmitter;
    protected final Bundle clientData;
    protected final Handler transmitHandler;
    protected boolean enabled;
    protected CallbackHandlerThread heartbeatThread;
    protected HeartbeatCallback heartbeatCallback = new HeartbeatCallback();
    protected HandshakeStack.ProtocolVersionListener protocolHandler;
    protected ProtocolVersion protocolVersion;
    protected final boolean handshakeDone = true;
    /**
     * Tick number passed to onHeartbeatTick; it is set to 1 on start and advanced only after a
     * successful ping.
     */
    protected volatile int heartbeatCount;
    protected volatile MySpinEventDelegate eventDelegate;
    protected final VoiceControlChangeMessenger voiceControl = new VoiceControlChangeMessenger();
    /**
     * Last voice-control status and support values with their constraints.
     * setVoiceControlMessenger replays them to each newly set messenger, and they stay 0 unless a
     * subclass changes them.
     */
    protected int voiceStatus = 0;
    protected int voiceStatusConstraints = 0;
    protected int voiceSupport = 0;
    protected int voiceSupportConstraints = 0;
    protected final TimeoutDetector timeoutDetector;

    protected abstract void onHeartbeatTick(int count);

    protected abstract boolean sendPingPacket() throws IOException;

    /**
     * Runs on the heartbeat thread: message 1 starts beating, 2 is one tick, and 0 stops.
     * pingPending marks that a tick message is queued, so a repeated start does not launch a
     * second tick chain.
     */
    protected class HeartbeatCallback implements Handler.Callback {
        boolean heartbeatActive;
        boolean pingPending;

        @Override
        public boolean handleMessage(Message message) {
            boolean z = true;
            switch (message.what) {
                case 0:
                    AppLogger.info(MySpinStackBase.logCategory, "MySpinStackBase/MSG_STOP_HEARTBEAT");
                    this.heartbeatActive = false;
                    break;
                case 1:
                    AppLogger.info(MySpinStackBase.logCategory, "MySpinStackBase/MSG_START_HEARTBEAT");
                    this.heartbeatActive = true;
                    // A restart resets the count but keeps any tick already queued, which then
                    // carries on with count 1.
                    MySpinStackBase.this.heartbeatCount = 1;
                    if (!this.pingPending) {
                        MySpinStackBase.this.heartbeatThread.getHandler().sendEmptyMessage(2);
                        this.pingPending = true;
                        break;
                    }
                    break;
                case 2:
                    // Example: after a start, the first tick runs at once with count 1, pings, and
                    // queues the next tick 500 ms later with count 2. After a stop, the queued
                    // tick still arrives, clears pingPending and ends the chain because
                    // heartbeatActive is false.
                    this.pingPending = false;
                    if (this.heartbeatActive) {
                        MySpinStackBase.this.onHeartbeatTick(MySpinStackBase.this.heartbeatCount);
                        try {
                            if (MySpinStackBase.this.sendPingPacket()) {
                                AppLogger.info(MySpinStackBase.logCategory, new StringBuilder().append("HeartBeatCallback/handleMessage, sendPingPacket -> OK = ").append(MySpinStackBase.this.heartbeatCount).toString());
                                MySpinStackBase.this.heartbeatCount = MySpinStackBase.this.heartbeatCount + 1;
                                MySpinStackBase.this.heartbeatThread.getHandler().sendEmptyMessageDelayed(2, 500);
                                this.pingPending = true;
                            } else {
                                AppLogger.warn(MySpinStackBase.logCategory, new StringBuilder().append("HeartBeatCallback/handleMessage, sendPingPacket -> Failed = ").append(MySpinStackBase.this.heartbeatCount).toString());
                                // A false return from sendPingPacket and an IOException are
                                // handled alike: beating stops and the connector, if any, is
                                // stopped.
                                this.heartbeatActive = false;
                                AppLogger.warn(MySpinStackBase.logCategory, "MySpinStackBase/Transmitting Ping packet failed!");
                                if (MySpinStackBase.this.connector != null) {
                                    MySpinStackBase.this.connector.stop();
                                }
                            }
                            break;
                        } catch (IOException e) {
                            AppLogger.error(MySpinStackBase.logCategory, "MySpinStackBase/transmitPacketInternal failed: ", e);
                            this.heartbeatActive = false;
                            AppLogger.warn(MySpinStackBase.logCategory, "MySpinStackBase/Transmitting Ping packet failed!");
                            if (MySpinStackBase.this.connector == null) {
                                return z;
                            }
                            MySpinStackBase.this.connector.stop();
                        }
                    }
                default:
                    break;
            }
            return z;
        }
    }

    protected MySpinStackBase(HandshakeStack.ProtocolVersionListener versionListener, ProtocolVersion version) {
        if (versionListener == null) {
            throw new IllegalArgumentException("protocolHandler must be not null!");
        }
        this.protocolHandler = versionListener;
        this.protocolVersion = version;
        this.clientData = new Bundle();
        // version must not be null, because its fields are read here. For version 1.2.3 the stored
        // string is "1.2.3", with the build field as the third part.
        this.clientData.putString("com.bosch.myspin.EXTRA_IVI_PROTOCOL_VERSION", version.major + "." + version.minor + "." + version.build);
        // Once 2000 ms pass without notified activity, onTimeout fires; subclasses can change the
        // limit through setTimeoutValue.
        this.timeoutDetector = new TimeoutDetector(this, 2000);
        this.heartbeatThread = new CallbackHandlerThread("mySPIN:HeartBeat", this.heartbeatCallback);
        this.heartbeatThread.start();
        HandlerThread transmitThread = new HandlerThread("mySPIN:Transmitter");
        transmitThread.setPriority(Thread.MAX_PRIORITY);
        transmitThread.start();
        this.transmitHandler = new Handler(transmitThread.getLooper());
    }

    protected void shutdownThreads() {
        this.transmitHandler.getLooper().quit();
        this.heartbeatThread.getHandler().sendEmptyMessage(0);
        // Clears every queued heartbeat message on that handler, including a pending tick, before
        // its looper is quit.
        this.heartbeatThread.getHandler().removeCallbacksAndMessages(null);
        if (this.heartbeatThread.getLooper() != null) {
            this.heartbeatThread.getLooper().quit();
        }
    }

    protected void pauseTimeoutDetection() {
        this.timeoutDetector.stopTimeoutDetection();
    }

    protected void resumeTimeoutDetection() {
        this.timeoutDetector.startTimeoutDetection();
    }

    protected void setTimeoutValue(int value) {
        this.timeoutDetector.setTimeoutValue(value);
    }

    @Override
    public void onTimeout() {
        notifyStackStopped();
    }

    @Override
    public void setVoiceControlMessenger(IBinder messenger) {
        // messenger must not be null, since the log line calls hashCode on it.
        AppLogger.info(logCategory, "MySpinStackBase/setVoiceControlMessenger: " + messenger.hashCode() + " in thread: [" + android.os.Process.myTid() + "]");
        this.voiceControl.setVoiceControlMessenger(messenger);
        // The stored voice values are sent at once, so a messenger that registers late still
        // receives the current values.
        this.voiceControl.sendVoiceControlStarted(this.voiceStatus, this.voiceStatusConstraints);
        this.voiceControl.sendVoiceControlStopped(this.voiceSupport, this.voiceSupportConstraints);
    }

    @Override
    public synchronized void setEventDelegate(MySpinEventDelegate eventDelegate) {
        // Setting the same delegate again only logs. Null clears the delegate, and
        // notifyInitialized, notifyStopped and notifyStackStopped then do nothing.
        if (this.eventDelegate == eventDelegate) {
            AppLogger.warn(logCategory, "MySpinStackBase/setEventDelegate Listening for this EventDelegate already started! [" + eventDelegate + "]");
        } else {
            this.eventDelegate = eventDelegate;
            if (eventDelegate != null) {
                AppLogger.info(logCategory, "MySpinStackBase/setEventDelegate RegisterForEvents [hash=" + eventDelegate.hashCode() + "]");
            }
        }
    }

    protected long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    protected long getLocalTimeSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        // getOffset at this instant includes daylight saving time; with an offset of +3600000 ms
        // the result is UTC seconds plus 3600.
        return (currentTimeMillis + ((long) TimeZone.getDefault().getOffset(currentTimeMillis))) / 1000;
    }

    @Override
    public Bundle getClientData() {
        // Builds a fresh Bundle holding only the launcher SDK version. The clientData field, which
        // carries the protocol version, goes out separately through sendClientData.
        Bundle clientData = new Bundle();
        clientData.putInt("com.bosch.myspin.clientdata.KEY_LAUNCHER_SDK_VERSION", ConnectionManager.getInstance().getLauncherSdkVersion());
        return clientData;
    }

    protected void sendClientData() {
        // Assumes eventDelegate is set; notifyInitialized checks that before calling.
        this.eventDelegate.onIviVersionsInfo(this.clientData);
    }

    @Override
    public void initialize(MySpinEventDelegate delegate) {
        setEventDelegate(delegate);
    }

    @Override
    public void notifyInitialized() {
        if (this.eventDelegate != null) {
            sendClientData();
        }
    }

    /**
     * Called by the owner from its onStopped; it reports the disconnect back to the owner, which
     * then stops the connection and clears the delegate.
     */
    @Override
    public void notifyStopped() {
        // The volatile field is read once, so a concurrent clear between the check and the call
        // cannot cause a NullPointerException.
        MySpinEventDelegate delegate = this.eventDelegate;
        if (delegate != null) {
            delegate.onDeviceDisconnected();
        }
    }

    /**
     * Synchronized like setEventDelegate, so the delegate cannot change between the check and
     * onStopped. When reached through onTimeout, this runs on the timeout timer thread.
     */
    protected synchronized void notifyStackStopped() {
        if (this.eventDelegate != null) {
            this.eventDelegate.onStopped();
        }
    }

}
