package com.bosch.myspin.serversdk.focuscontrol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knob or direction key event from the head unit: an action (0 press, 1 release, 1010 long
 * press, 1011 click, 2000 abort) and a key code (e.g. 1000/1001 knob turns, 19-22 direction keys,
 * 4 back, 66 OK).
 */
public class MySpinFocusControlEvent implements Parcelable {
    private final int action;
    private final int keyCode;

    public MySpinFocusControlEvent(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

    protected MySpinFocusControlEvent(Parcel in) {
        action = in.readInt();
        keyCode = in.readInt();
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeInt(keyCode);
    }

    public static final Creator<MySpinFocusControlEvent> CREATOR = new Creator<MySpinFocusControlEvent>() {
        @Override
        public MySpinFocusControlEvent createFromParcel(Parcel in) {
            return new MySpinFocusControlEvent(in);
        }

        @Override
        public MySpinFocusControlEvent[] newArray(int size) {
            return new MySpinFocusControlEvent[size];
        }
    };

    @Override
    public String toString() {
        return "MySpinFocusControlEvent(action=" + action + ", keyCode=" + keyCode + ")";
    }
}
