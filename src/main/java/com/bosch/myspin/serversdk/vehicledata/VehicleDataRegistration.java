/*
 * Defines a binder interface through which a client registers or removes the messenger binder that
 * receives vehicle data. Stub is the receiving side: onTransact unpacks incoming calls and invokes
 * the two abstract methods. Proxy is the calling side and packs the same calls into parcels for a
 * remote binder. asInterface chooses between the local object and a Proxy, and both sides must
 * agree on DESCRIPTOR and on the transaction codes 1 and 2.
 */
package com.bosch.myspin.serversdk.vehicledata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Registration of an app's messenger for vehicle data.
 */
public interface VehicleDataRegistration extends IInterface {

	void setVehicleDataMessenger(IBinder binder) throws RemoteException;

	void removeVehicleDataMessenger(IBinder binder) throws RemoteException;

	abstract class Stub extends Binder implements VehicleDataRegistration {
		private static final String DESCRIPTOR = "com.bosch.myspin.serversdk.vehicledata.IVehicleDataRegistration";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static VehicleDataRegistration asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Within the same process, queryLocalInterface returns the Stub attached in the
			// constructor, so calls go straight to it; otherwise they travel through a Proxy.
			return iin instanceof VehicleDataRegistration ? (VehicleDataRegistration) iin : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case 1: {
					// enforceInterface rejects a parcel whose interface token differs from
					// DESCRIPTOR before the binder is read.
					data.enforceInterface(DESCRIPTOR);
					IBinder binder = data.readStrongBinder();
					setVehicleDataMessenger(binder);
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					IBinder binder = data.readStrongBinder();
					removeVehicleDataMessenger(binder);
					reply.writeNoException();
					return true;
				}
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements VehicleDataRegistration {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void setVehicleDataMessenger(IBinder binder) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(binder);
					remote.transact(1, data, reply, 0);
					// Rethrows an exception the Stub side reported in the reply. Flags 0 makes
					// transact wait for that reply.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void removeVehicleDataMessenger(IBinder binder) throws RemoteException {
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
