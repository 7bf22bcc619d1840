package com.bosch.myspin.launcherapp.commonlib.service.analytics;

/**
 * Interface to access to service, which is able to send analytics data to "something".
 * This is implemented with help of Aidl technology.
 */
public interface AnalyticsTransmitter extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends android.os.Binder implements com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter
    {
        /**
         * Every process implementing or calling this interface must use exactly this token.
         * enforceInterface rejects a parcel written with any other one.
         */
        private static final java.lang.String DESCRIPTOR = "com.bosch.myspin.launcherapp.commonlib.service.analytics.IAnalyticsTransmitterService";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter interface,
         * generating a proxy if needed.
         */
        public static com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls run directly without
            // parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter))) {
                return ((com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter)iin);
            }
            // A remote binder is wrapped so that calls are marshalled through transact.
            return new com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter.Stub.Proxy(obj);
        }

        /**
         * @inheritDoc
         */
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * @inheritDoc
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code) {
                // This answers the framework's descriptor query for the binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_transmit: {
                    data.enforceInterface(DESCRIPTOR);
                    com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsEvent _arg0;
                    // A leading int flags presence: 0 means a null event, otherwise the event
                    // follows. This read order must mirror Proxy.transmit.
                    if ((0 != data.readInt())) {
                        _arg0 = com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.transmit(_arg0);
                    // Nothing is written to reply because the proxy sends this call one-way.
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy which forwards calls of the analytics transmitter interface to the remote binder
         */
        private static class Proxy implements com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter
        {
            private android.os.IBinder mRemote;

            /**
             * Constructor
             */
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            /**
             * @inheritDoc
             */
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * @inheritDoc
             */
            @Override public void transmit(com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsEvent analyticsEvent) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((analyticsEvent != null)) {
                        _data.writeInt(1);
                        analyticsEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the service, and the reply parcel is
                    // null. Failures inside the remote transmit are not reported back.
                    mRemote.transact(Stub.TRANSACTION_transmit, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the parcel to the pool even when writing the
                    // event throws.
                    _data.recycle();
                }
            }

        }

        /**
         * Transaction codes start at FIRST_CALL_TRANSACTION. This value must stay the same in both
         * processes.
         */
        private static final int TRANSACTION_transmit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    }

    /**
     * Method to send analytic data to somewhere else.
     * @param analyticsEvent that should be submitted.
     * @throws android.os.RemoteException if the service could not be provided.
     */
    void transmit(com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsEvent analyticsEvent) throws android.os.RemoteException;

}
