/*
 * Defines the binder interface for the voice-control service, whose two sides must agree on
 * transaction codes 1 to 4 and on the descriptor token. Stub is the receiving side: onTransact
 * checks the token, reads the arguments and calls the matching method. Proxy is the calling side:
 * each method writes the token and arguments into a Parcel and sends it with transact. asInterface
 * chooses between them for a given binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VoiceControlService extends IInterface {
   void requestVoiceControl(int requestType) throws RemoteException;

   boolean hasVoiceControlCapability() throws RemoteException;

   void resignVoiceControl(int resignType) throws RemoteException;

   void setMessenger(IBinder messenger) throws RemoteException;

   abstract class Stub extends Binder implements VoiceControlService {

      public Stub() {
         this.attachInterface(this, "com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
      }

      /**
       * Returns the object itself when the binder lives in this process, so calls skip parceling;
       * otherwise wraps it in a Proxy. A null binder gives null.
       */
      public static VoiceControlService asInterface(IBinder obj) {
         if(obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
            return (VoiceControlService)(iin != null && iin instanceof VoiceControlService?(VoiceControlService)iin:new Proxy(obj));
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      /**
       * Every handled call writes writeNoException before any result, matching the Proxy's
       * readException then readInt order; a boolean travels as 1 or 0. The last numbered case
       * replies with the descriptor alone, and unknown codes go to Binder.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled;
         switch(code) {
         case 1:
            // enforceInterface throws SecurityException when the caller's token differs from this
            // descriptor.
            data.enforceInterface("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
            this.requestVoiceControl(data.readInt());
            reply.writeNoException();
            handled = true;
            break;
         case 2:
            data.enforceInterface("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
            boolean _result = this.hasVoiceControlCapability();
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            handled = true;
            break;
         case 3:
            data.enforceInterface("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
            this.resignVoiceControl(data.readInt());
            reply.writeNoException();
            handled = true;
            break;
         case 4:
            data.enforceInterface("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
            this.setMessenger(data.readStrongBinder());
            reply.writeNoException();
            handled = true;
            break;
         case 1598968902:
            reply.writeString("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
            handled = true;
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      /**
       * Holds the remote binder; its methods block until the remote side replies, because transact
       * is called with flags 0.
       */
      private static class Proxy implements VoiceControlService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public void requestVoiceControl(int requestType) throws RemoteException {
            // Both Parcels come from the pool and are returned in finally, even when transact or
            // readException throws; readException rethrows an exception the remote side recorded.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
               _data.writeInt(requestType);
               this.mRemote.transact(1, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public boolean hasVoiceControlCapability() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result;
            try {
               _data.writeInterfaceToken("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
               this.mRemote.transact(2, _data, _reply, 0);
               _reply.readException();
               // The reply holds the no-exception marker followed by an int; any non-zero value
               // counts as true.
               int _result = _reply.readInt();
               result = _result != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }

         @Override
         public void resignVoiceControl(int resignType) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
               _data.writeInt(resignType);
               this.mRemote.transact(3, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public void setMessenger(IBinder messenger) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.bosch.myspin.serversdk.voicecontrol.IVoiceControl");
               _data.writeStrongBinder(messenger);
               this.mRemote.transact(4, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }
}
