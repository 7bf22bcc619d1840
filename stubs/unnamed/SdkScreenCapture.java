/*
 * Stand-in: the screen capturing of the server SDK library (outside code that is not here). While
 * the app is bound to its phone-side server, the resumed activity selects itself as the server's
 * client; on each frame request of the server it draws the activity's window at the head unit's
 * screen size (RGB565, the pixels in the device's byte order) into the shared memory the server
 * hands out by binder transaction 4097, and tells the server that the frame is ready. A frame
 * equal to the last one is not handed over; the request then waits for the window's next draw.
 * Capturing follows CaptureController's switch (CapturingController.enable/disableCapturing).
 * Touches and the back and menu buttons of the head unit go to the resumed activity.
 * While connected, an edit text that gains focus gets the first keyboard the server allows, over the
 * bottom half of the activity's content: a keyboard registered with the KeyboardManager, else the
 * built-in localized keyboard; it goes when the field loses focus or the activity pauses.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class SdkScreenCapture extends ClientCallback.Stub
        implements Application.ActivityLifecycleCallbacks, ServiceConnection, CaptureController.FrameCapturer,
        ViewTreeObserver.OnGlobalFocusChangeListener {

    private static final String TAG = "MySpin:SdkScreenCapture";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String packageName;
    private ClientBinderBase server;
    private Activity resumed;
    private boolean connected;
    private boolean requested;
    private ParcelFileDescriptor memory;
    private int memorySize;
    private int lastHash;
    private final CaptureController captureController;
    private View keyboard;

    private SdkScreenCapture(Application application) {
        packageName = application.getPackageName();
        captureController = new CaptureController(this);
    }

    /** Starts capturing for the app: binds its server and follows its activities. */
    public static void attach(Application application) {
        SdkScreenCapture capture = new SdkScreenCapture(application);
        application.registerActivityLifecycleCallbacks(capture);
        application.bindService(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(application.getPackageName()),
                capture, 0);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        server = ClientBinderBase.Stub.asInterface(service);
        select();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        server = null;
    }

    private void select() {
        if (server != null && resumed != null) {
            try {
                server.appSelected(this, 0, packageName, packageName, ConnectionManager.getInstance().getLauncherSdkVersion(), null);
            } catch (RemoteException | RuntimeException e) {
                Log.w(TAG, "Could not select the app", e);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
        lastHash = 0;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(new android.view.ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (requested) {
                    requested = false;
                    onFrameRequest();
                }
            }
        });
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        select();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        if (keyboard != null) {
            hideKeyboard();
        }
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (oldFocus instanceof EditText && keyboard != null) {
            hideKeyboard();
        }
        if (newFocus instanceof EditText && connected && server != null && resumed != null) {
            showKeyboard((EditText) newFocus);
        }
    }

    private void showKeyboard(EditText editText) {
        List<String> allowed;
        try {
            allowed = server.getAllowedKeyboards().getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS");
        } catch (RemoteException e) {
            Log.w(TAG, "Could not read the allowed keyboards", e);
            return;
        }
        ViewGroup content = (ViewGroup) resumed.findViewById(android.R.id.content);
        int width = content.getWidth();
        int height = content.getHeight() / 2;
        View view = allowed == null || allowed.isEmpty() ? null
                : KeyboardManager.getInstance().showKeyboard(allowed.get(0), editText, width, height);
        if (view == null) {
            LocalizedKeyboardView localized = new LocalizedKeyboardView(resumed, width, height);
            localized.attachEditText(editText);
            localized.show();
            view = localized;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
        keyboard = view;
    }

    private void hideKeyboard() {
        if (keyboard instanceof LocalizedKeyboardView) {
            ((LocalizedKeyboardView) keyboard).finishInput();
        } else {
            KeyboardManager.getInstance().dismissKeyboard();
        }
        if (keyboard.getParent() != null) {
            ((ViewGroup) keyboard.getParent()).removeView(keyboard);
        }
        keyboard = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onFrameRequest() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                captureController.resumeCapturing();
            }
        });
    }

    /** Draws the resumed activity at the head unit's size into the shared memory. */
    @Override
    public void captureFrame() {
        ClientBinderBase server = this.server;
        Activity activity = resumed;
        if (server == null || activity == null || !connected) {
            Log.d(TAG, "No frame: server " + server + ", activity " + activity + ", connected " + connected);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            Bundle clientData = server.getClientData();
            int width = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH");
            int height = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
            View window = activity.getWindow().getDecorView();
            if (width <= 0 || height <= 0 || window.getWidth() <= 0 || window.getHeight() <= 0) {
                return;
            }
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(frame);
            canvas.scale(width / (float) window.getWidth(), height / (float) window.getHeight());
            window.draw(canvas);
            ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
            frame.copyPixelsToBuffer(pixels);
            int hash = java.util.Arrays.hashCode(pixels.array());
            if (hash == lastHash) {
                requested = true;
                return;
            }
            if (memory == null) {
                // the shared memory is asked for once per connection
                server.asBinder().transact(4097, data, reply, 0);
                reply.setDataPosition(0);
                memorySize = reply.readInt();
                if (memorySize > 0) {
                    memory = reply.readFileDescriptor();
                }
            }
            if (memory == null || memorySize < pixels.capacity()) {
                Log.w(TAG, "No shared memory for a frame of " + pixels.capacity() + " bytes");
                return;
            }
            FileOutputStream out = new FileOutputStream(memory.getFileDescriptor());
            out.getChannel().position(0);
            out.write(pixels.array(), 0, pixels.capacity());
            out.flush();
            server.notifyFrameReady(0, 0, pixels.capacity());
            lastHash = hash;
        } catch (Exception e) {
            Log.w(TAG, "Could not capture a frame", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Hands a touch of the head unit's screen to the resumed activity, scaled to its window. */
    @Override
    public void onTouchEvent(final MotionEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientBinderBase server = SdkScreenCapture.this.server;
                Activity activity = resumed;
                if (server == null || activity == null) {
                    return;
                }
                try {
                    Bundle clientData = server.getClientData();
                    int width = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH");
                    int height = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
                    View window = activity.getWindow().getDecorView();
                    if (width > 0 && height > 0) {
                        event.setLocation(event.getX() * window.getWidth() / width, event.getY() * window.getHeight() / height);
                        activity.dispatchTouchEvent(event);
                    }
                } catch (RemoteException e) {
                    Log.w(TAG, "Could not read the head unit's screen size", e);
                }
            }
        });
    }

    @Override
    public void onTouchPoints(int[] types, int[] xCoordinates, int[] yCoordinates, int[] pointerIds, int count) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++) {
            onTouchEvent(MotionEvent.obtain(now, now, types[i], xCoordinates[i], yCoordinates[i], 0));
        }
    }

    @Override
    public void onBackButtonPressed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resumed != null) {
                    resumed.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onMenuButtonPressed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resumed != null) {
                    resumed.openOptionsMenu();
                }
            }
        });
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        this.connected = connected;
        if (!connected && memory != null) {
            try {
                memory.close();
            } catch (java.io.IOException e) {
                Log.w(TAG, "Could not release the shared memory", e);
            }
            memory = null;
        }
        if (connected) {
            // the first frame goes without a request; the server asks for each next one
            onFrameRequest();
        }
    }

    @Override
    public void onClientDataChanged(Bundle clientData) {
    }

    @Override
    public void onPhoneCallStatusChanged(int status) {
    }
}
