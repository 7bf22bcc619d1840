/*
 * Defines the Binder interface an app uses to talk to the service, with a Stub that unpacks calls
 * and a Proxy that packs them. Each method has a transaction code, 1 to 6 in declaration order.
 * For each code the Proxy's write order must match the Stub's read order exactly, since Parcel
 * values carry no names. Nullable Bundle arguments and results travel as an int flag: 1 followed
 * by the bundle, or 0 alone, so both sides must keep that convention.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Calls from an app to the service: selecting the app for the head unit, frames drawn into the shared memory, client data, keyboards and messages. Transaction 4097 is kept for the shared memory.
 */
public interface ClientBinderBase extends IInterface {

	void appSelected(ClientCallback client, int clientFlags, String clientPackageId, String clientVisibleApp, int runningServerVersion, Bundle bundleExtras) throws RemoteException;

	boolean isConnected() throws RemoteException;

	void notifyFrameReady(int frameDescriptor, int offset, int frameSize) throws RemoteException;

	Bundle getClientData() throws RemoteException;

	Bundle getAllowedKeyboards() throws RemoteException;

	void sendMessage(int type, Bundle bundle) throws RemoteException;

	abstract class Stub extends Binder implements ClientBinderBase {
		private static final String DESCRIPTOR = "com.bosch.myspin.serverimpl.IClientBinder";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from this process yields the Stub itself, so calls skip parceling; any other
		 * binder is wrapped in a Proxy. A null binder yields null.
		 */
		public static ClientBinderBase asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof ClientBinderBase ? (ClientBinderBase) iin : new Proxy(obj);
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
					data.enforceInterface(DESCRIPTOR);
					// The client callback arrives as a raw binder and is turned back into a
					// ClientCallback, which is a Proxy when it lives in another process. A null
					// binder gives a null client.
					ClientCallback client = ClientCallback.Stub.asInterface(data.readStrongBinder());
					int clientFlags = data.readInt();
					String clientPackageId = data.readString();
					String clientVisibleApp = data.readString();
					int runningServerVersion = data.readInt();
					// A nonzero flag means the Proxy wrote a bundle after it; 0 means bundleExtras
					// was null.
					Bundle bundleExtras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
					appSelected(client, clientFlags, clientPackageId, clientVisibleApp, runningServerVersion, bundleExtras);
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					boolean result = isConnected();
					reply.writeNoException();
					// The boolean result travels as an int, 1 or 0, after the no-exception marker,
					// which is the order in which the Proxy reads it back.
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case 3: {
					data.enforceInterface(DESCRIPTOR);
					int frameDescriptor = data.readInt();
					int offset = data.readInt();
					int frameSize = data.readInt();
					notifyFrameReady(frameDescriptor, offset, frameSize);
					reply.writeNoException();
					return true;
				}
				case 4: {
					data.enforceInterface(DESCRIPTOR);
					Bundle result = getClientData();
					// writeNoException must precede the result so that the Proxy's readException
					// finds its marker first.
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE marks the bundle as written as a return
						// value.
						result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 5: {
					data.enforceInterface(DESCRIPTOR);
					Bundle result = getAllowedKeyboards();
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 6: {
					data.enforceInterface(DESCRIPTOR);
					int type = data.readInt();
					Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
					sendMessage(type, bundle);
					reply.writeNoException();
					return true;
				}
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements ClientBinderBase {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void appSelected(ClientCallback client, int clientFlags, String clientPackageId, String clientVisibleApp, int runningServerVersion, Bundle bundleExtras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null client is sent as a null binder, which the Stub turns back into a
					// null ClientCallback.
					data.writeStrongBinder(client != null ? client.asBinder() : null);
					data.writeInt(clientFlags);
					data.writeString(clientPackageId);
					data.writeString(clientVisibleApp);
					data.writeInt(runningServerVersion);
					if (bundleExtras != null) {
						data.writeInt(1);
						// The flag 1 precedes the bundle so the Stub knows to parse one; a null
						// bundle sends only 0.
						bundleExtras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(1, data, reply, 0);
					// readException rethrows here an exception the service method reported. The
					// finally block recycles both parcels whether transact succeeds or not.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isConnected() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(2, data, reply, 0);
					reply.readException();
					// Any nonzero int reads as true, matching the Stub's 1 for true.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void notifyFrameReady(int frameDescriptor, int offset, int frameSize) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The three ints go out in the order the Stub reads them: descriptor, offset,
					// size.
					data.writeInt(frameDescriptor);
					data.writeInt(offset);
					data.writeInt(frameSize);
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Bundle getClientData() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(4, data, reply, 0);
					reply.readException();
					// A leading 0 means the service returned null; otherwise the bundle follows.
					return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Bundle getAllowedKeyboards() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(5, data, reply, 0);
					reply.readException();
					// This uses the same flag convention as getClientData: 0 for null, or 1
					// followed by the bundle.
					return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void sendMessage(int type, Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Code 6 runs sendMessage on the Stub side, which reads type before the
					// flagged bundle.
					remote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
