/*
 * Declares a three-call binder interface with a hand-written Stub and Proxy: asInterface hands a
 * client an object, the Proxy writes the interface token and arguments into a Parcel and transacts
 * with codes 1 to 3, and the Stub's onTransact checks the token, reads the arguments in the same
 * order and calls the matching method. Both sides must agree on the descriptor, the codes and the
 * argument order, as the Parcel carries no field names.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls from an app to start route guidance on the head unit, to a position or to an address.
 */
public interface NavigationService extends IInterface {

	boolean isNavigationSupported() throws RemoteException;

	void navigateToLocation(double latitude, double longitude, String title) throws RemoteException;

	void navigateToAddress(String name, String street, String houseNumber, String postalCode, String city, String district, String region, String state, String country, String phone, String title) throws RemoteException;

	abstract class Stub extends Binder implements NavigationService {
		private static final String DESCRIPTOR = "com.bosch.myspin.serverimpl.INavigationService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Within one process queryLocalInterface returns the Stub itself, so calls go direct with
		 * no Parcel; otherwise a Proxy wraps the remote binder. A null binder gives null.
		 */
		public static NavigationService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof NavigationService ? (NavigationService) iin : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the framework's interface query with the descriptor, with no token
				// check.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case 1: {
					// enforceInterface throws a SecurityException when the token the Proxy wrote
					// does not match, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					boolean result = isNavigationSupported();
					reply.writeNoException();
					// The boolean travels as an int, 1 or 0, and the Proxy reads any non-zero
					// value as true.
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					double latitude = data.readDouble();
					double longitude = data.readDouble();
					String title = data.readString();
					navigateToLocation(latitude, longitude, title);
					reply.writeNoException();
					return true;
				}
				case 3: {
					data.enforceInterface(DESCRIPTOR);
					// The eleven strings are read in the exact order the Proxy writes them, name
					// first and title last; reordering one side alone shifts every value into the
					// wrong parameter.
					String name = data.readString();
					String street = data.readString();
					String houseNumber = data.readString();
					String postalCode = data.readString();
					String city = data.readString();
					String district = data.readString();
					String region = data.readString();
					String state = data.readString();
					String country = data.readString();
					String phone = data.readString();
					String title = data.readString();
					navigateToAddress(name, street, houseNumber, postalCode, city, district, region, state, country, phone, title);
					reply.writeNoException();
					return true;
				}
				default:
					// Codes other than the three go to Binder's default handling.
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements NavigationService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean isNavigationSupported() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(1, data, reply, 0);
					// readException rethrows an exception the service side wrote in place of
					// writeNoException, so the result is read only after a clean call.
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void navigateToLocation(double latitude, double longitude, String title) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeDouble(latitude);
					data.writeDouble(longitude);
					data.writeString(title);
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void navigateToAddress(String name, String street, String houseNumber, String postalCode, String city, String district, String region, String state, String country, String phone, String title) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					data.writeString(street);
					data.writeString(houseNumber);
					data.writeString(postalCode);
					data.writeString(city);
					data.writeString(district);
					data.writeString(region);
					data.writeString(state);
					data.writeString(country);
					data.writeString(phone);
					data.writeString(title);
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
