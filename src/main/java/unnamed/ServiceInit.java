/*
 * Binder IPC interface with two calls, start with an optional Bundle and stop. Stub is the
 * receiving side: onTransact checks the interface token and dispatches code 1 to start and code 2
 * to stop. Proxy is the sending side used when asInterface gets a binder from another process; it
 * writes the token and arguments into a Parcel and transacts with the matching code without
 * reading a reply.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceInit extends IInterface {

    abstract class Stub extends Binder implements ServiceInit {

        public Stub() {
            this.attachInterface(this, "com.bosch.myspin.serverimpl.IMySpinServiceInit");
        }

        public static ServiceInit asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.bosch.myspin.serverimpl.IMySpinServiceInit");
                // Returns the local object directly when the binder is in this process and
                // implements this interface; otherwise it wraps the binder in a Proxy.
                return iin != null && iin instanceof ServiceInit ? (ServiceInit) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902:
                    // Answers a query for the interface descriptor by writing it to the reply.
                    reply.writeString("com.bosch.myspin.serverimpl.IMySpinServiceInit");
                    return true;
                case 1:
                    data.enforceInterface("com.bosch.myspin.serverimpl.IMySpinServiceInit");
                    Bundle params;
                    // A leading int marks whether a Bundle follows: non-zero means read one, 0
                    // means start receives null.
                    if (0 != data.readInt()) {
                        params = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        params = null;
                    }

                    this.start(params);
                    return true;
                case 2:
                    data.enforceInterface("com.bosch.myspin.serverimpl.IMySpinServiceInit");
                    this.stop();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ServiceInit {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void start(Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.bosch.myspin.serverimpl.IMySpinServiceInit");
                    // Mirrors the Stub's decoding: 1 followed by the Bundle, or 0 alone for null.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // No reply parcel and flag 1 (one-way), so the call returns without waiting
                    // for start to finish.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }

            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.bosch.myspin.serverimpl.IMySpinServiceInit");
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }

    void start(Bundle params) throws RemoteException;

    void stop() throws RemoteException;
}
