/*
 * Defines a two-call Binder interface for adding and removing a listener binder, with a Stub and a
 * Proxy. The Proxy writes the descriptor token and the binder into a Parcel and sends code 1 to
 * register or 2 to unregister. The Stub checks the token, reads the binder back and calls the
 * matching method. Both sides must agree on these codes and on the descriptor string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Registration of an app's messenger for vehicle data of the 1.1.x SDK.
 */
public interface CarDataListenerRegistry extends IInterface {

	void registerOnCarDataChangeListener(IBinder binder) throws RemoteException;

	void unregisterOnCarDataChangeListener(IBinder binder) throws RemoteException;

	abstract class Stub extends Binder implements CarDataListenerRegistry {
		private static final String DESCRIPTOR = "com.bosch.myspin.serverimpl.ICarDataListenerRegistry";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local Stub itself when the binder lives in this process, otherwise wraps it
		 * in a Proxy. A null binder gives null.
		 */
		public static CarDataListenerRegistry asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof CarDataListenerRegistry ? (CarDataListenerRegistry) iin : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the interface query with the descriptor, which lets a remote caller
				// check what this binder implements.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case 1: {
					data.enforceInterface(DESCRIPTOR);
					IBinder binder = data.readStrongBinder();
					registerOnCarDataChangeListener(binder);
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					IBinder binder = data.readStrongBinder();
					unregisterOnCarDataChangeListener(binder);
					reply.writeNoException();
					return true;
				}
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements CarDataListenerRegistry {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void registerOnCarDataChangeListener(IBinder binder) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(binder);
					remote.transact(1, data, reply, 0);
					// readException rethrows on this side an exception the remote method reported.
					// The finally block recycles both parcels even when transact or that rethrow
					// fails.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterOnCarDataChangeListener(IBinder binder) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(binder);
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
