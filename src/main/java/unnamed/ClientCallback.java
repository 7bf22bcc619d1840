/*
 * Defines the Binder interface the service uses to call back into the app, with a Stub that
 * unpacks incoming transactions and a Proxy that packs outgoing ones. Its eight methods take
 * transaction codes 1 to 8 in declaration order. For each code the Proxy's write order must mirror
 * the Stub's read order, because a Parcel is read strictly in sequence. Nullable objects, a
 * MotionEvent or a Bundle, travel behind an int flag: 1 followed by the object, or 0 alone.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Calls from the service to the app that shows on the head unit: frame requests, touches, keys, connection and client data changes, phone call status.
 */
public interface ClientCallback extends IInterface {

	void onFrameRequest() throws RemoteException;

	void onTouchEvent(MotionEvent event) throws RemoteException;

	void onTouchPoints(int[] types, int[] xCoordinates, int[] yCoordinates, int[] pointerIds, int count) throws RemoteException;

	void onBackButtonPressed() throws RemoteException;

	void onMenuButtonPressed() throws RemoteException;

	void onConnectionStateChanged(boolean connected) throws RemoteException;

	void onClientDataChanged(Bundle clientData) throws RemoteException;

	void onPhoneCallStatusChanged(int status) throws RemoteException;

	abstract class Stub extends Binder implements ClientCallback {
		private static final String DESCRIPTOR = "com.bosch.myspin.serverimpl.IClientCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder in the same process returns the Stub itself, so calls stay direct; any other
		 * binder is wrapped in a Proxy. A null binder stays null.
		 */
		public static ClientCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof ClientCallback ? (ClientCallback) iin : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					// Answers the interface query with the descriptor string.
					reply.writeString(DESCRIPTOR);
					return true;
				case 1: {
					data.enforceInterface(DESCRIPTOR);
					onFrameRequest();
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					// A zero flag gives a null event; otherwise the MotionEvent is rebuilt from
					// the parcel through its CREATOR.
					MotionEvent event = data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null;
					onTouchEvent(event);
					reply.writeNoException();
					return true;
				}
				case 3: {
					data.enforceInterface(DESCRIPTOR);
					// The four arrays come back in the order the Proxy wrote them (types, x, y,
					// pointer ids), followed by count. createIntArray yields null for a null array
					// the Proxy sent.
					int[] types = data.createIntArray();
					int[] xCoordinates = data.createIntArray();
					int[] yCoordinates = data.createIntArray();
					int[] pointerIds = data.createIntArray();
					// count is passed on as sent and is not checked against the array lengths
					// here.
					int count = data.readInt();
					onTouchPoints(types, xCoordinates, yCoordinates, pointerIds, count);
					reply.writeNoException();
					return true;
				}
				case 4: {
					data.enforceInterface(DESCRIPTOR);
					onBackButtonPressed();
					reply.writeNoException();
					return true;
				}
				case 5: {
					data.enforceInterface(DESCRIPTOR);
					onMenuButtonPressed();
					reply.writeNoException();
					return true;
				}
				case 6: {
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int reads as connected, matching the Proxy's 1 for true.
					boolean connected = data.readInt() != 0;
					onConnectionStateChanged(connected);
					reply.writeNoException();
					return true;
				}
				case 7: {
					data.enforceInterface(DESCRIPTOR);
					// A zero flag gives a null bundle to onClientDataChanged.
					Bundle clientData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
					onClientDataChanged(clientData);
					reply.writeNoException();
					return true;
				}
				case 8: {
					data.enforceInterface(DESCRIPTOR);
					int status = data.readInt();
					onPhoneCallStatusChanged(status);
					reply.writeNoException();
					return true;
				}
				default:
					// Codes other than 1 to 8 and the interface query fall to Binder's own
					// handling.
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements ClientCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onFrameRequest() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(1, data, reply, 0);
					// readException rethrows here an exception the app's method reported. The
					// finally block recycles both parcels even if transact throws.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onTouchEvent(MotionEvent event) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (event != null) {
						// Writing 1 before the event tells the Stub that a MotionEvent follows; a
						// null event sends only 0.
						data.writeInt(1);
						event.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onTouchPoints(int[] types, int[] xCoordinates, int[] yCoordinates, int[] pointerIds, int count) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The arrays go out in the order the Stub reads them. writeIntArray accepts
					// null, which the Stub gets back as null.
					data.writeIntArray(types);
					data.writeIntArray(xCoordinates);
					data.writeIntArray(yCoordinates);
					data.writeIntArray(pointerIds);
					data.writeInt(count);
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onBackButtonPressed() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onMenuButtonPressed() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onConnectionStateChanged(boolean connected) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The boolean goes out as 1 or 0.
					data.writeInt(connected ? 1 : 0);
					remote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onClientDataChanged(Bundle clientData) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (clientData != null) {
						// This uses the same flag convention as the event: 1 followed by the
						// bundle, or 0 alone for null.
						data.writeInt(1);
						clientData.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(7, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onPhoneCallStatusChanged(int status) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(status);
					// Code 8 delivers the raw status int, and the Stub passes it on as read.
					remote.transact(8, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
