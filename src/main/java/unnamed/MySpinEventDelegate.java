package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * Callbacks from a stack to its owner. notifyStackStopped calls onStopped when the timeout
 * detector fires.
 */
public interface MySpinEventDelegate {
    void onPointerMoved(int x, int y);

    void onKeyEvent(int keyCode);

    void onViewChanged(int viewId, ViewInfo viewInfo, ViewCallback viewCallback);

    void onBundleReceived(Bundle bundle);

    void onMessageReceived(Message message);

    void onFocusControlEvent(MySpinFocusControlEvent mySpinFocusControlEvent);

    void onStringReceived(String text);

    void onStringMessage(String text, Message message);

    void onAppInfoChanged(IconDescriptor iconDescriptor);

    void onScreenChanged(ScreenInfo screenInfo);

    void onFocusChanged(boolean focused);

    void onTouchAreasChanged(int[] xs, int[] ys, int[] widths, int[] heights, int count);

    void onStopped();

    void onStatusMessage(String message);

    void onEnabledChanged(boolean enabled);

    void onStateChanged(int state);

    /**
     * The only member that returns a value to the stack rather than receiving an event.
     */
    VehicleDataMessenger getClientConfig();

    void onInitialized();

    void onDestroyed();
}
