/*
 * Defines a six-call binder contract for the voice service and the code that carries it across
 * processes. Each Proxy method writes an interface token and then its arguments in a fixed order,
 * calls transact with that method's transaction code, and reads back an exception header and any
 * result. Stub.onTransact does the reverse: it checks the token, reads the arguments in the same
 * order, calls the implementation, and writes the no-exception header and the result. Each
 * nullable parcelable is sent after a 1/0 presence flag. Both sides must agree on the codes and on
 * the field order.
 */
package com.samsung.voicecontroller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

/**
 * Binder interface of the voice service (what an AIDL file would generate). The service side is
 * VoiceServiceClientMgr, the client side is VoiceServiceClientConnection.
 */
public interface IRemoteServiceConnection extends IInterface {

    /**
     * Either object may be null; across processes each is sent after a presence flag, so null
     * arrives as null. The returned string is whatever the service's implementation returns,
     * passed back through the reply parcel.
     */
    String registerClient(int regID, ResultReceiver r, ClientInfo info) throws RemoteException;

    void createCommandClient() throws RemoteException;

    void stopCommandClient() throws RemoteException;

    void startWakeUp(int spotterMode) throws RemoteException;

    void stopWakeUp() throws RemoteException;

    String unregisterClient() throws RemoteException;

    /**
     * Service-side binder. In the same process asInterface hands back the service object itself;
     * across processes calls go through Proxy and onTransact.
     */
    public static abstract class Stub extends Binder implements IRemoteServiceConnection {
        /**
         * Written by every proxy call and checked by enforceInterface, and also the key that
         * queryLocalInterface looks up, so the client and the service must use the same string.
         */
        private static final String DESCRIPTOR = "com.samsung.voicecontroller.IRemoteServiceConnection";
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION, and Proxy and onTransact both use
         * these constants. For example, startWakeUp is sent and dispatched as
         * FIRST_CALL_TRANSACTION + 3; renumbering one side alone would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_createCommandClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopCommandClient = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startWakeUp = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopWakeUp = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unregisterClient = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceConnection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a different interface registered under the same
            // descriptor from being cast.
            if (iin != null && iin instanceof IRemoteServiceConnection) {
                return (IRemoteServiceConnection) iin;
            }
            // A remote binder gets a new Proxy on every call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, so the interface descriptor can be
                // read from the binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerClient: {
                    // Reads the token that the proxy wrote with writeInterfaceToken and throws
                    // SecurityException when it does not match.
                    data.enforceInterface(DESCRIPTOR);
                    int regID = data.readInt();
                    ResultReceiver r = null;
                    // The reads mirror the proxy's writes: regID, a flag, the receiver, a flag,
                    // the info. For example, the ints 7, 0, 1 followed by an info object give
                    // regID 7, a null r and a parsed info.
                    if (data.readInt() != 0) {
                        r = ResultReceiver.CREATOR.createFromParcel(data);
                    }
                    ClientInfo info = null;
                    if (data.readInt() != 0) {
                        info = ClientInfo.CREATOR.createFromParcel(data);
                    }
                    String result = registerClient(regID, r, info);
                    // Must come before the result, because the proxy first calls readException and
                    // only then readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_createCommandClient:
                    data.enforceInterface(DESCRIPTOR);
                    createCommandClient();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopCommandClient:
                    data.enforceInterface(DESCRIPTOR);
                    stopCommandClient();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startWakeUp:
                    data.enforceInterface(DESCRIPTOR);
                    // The single int argument is read inline and passed straight through.
                    startWakeUp(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopWakeUp:
                    data.enforceInterface(DESCRIPTOR);
                    stopWakeUp();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterClient: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = unregisterClient();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes that are not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteServiceConnection {
            /**
             * asBinder returns this binder, so a proxy maps back to the same remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String registerClient(int regID, ResultReceiver r, ClientInfo info) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(regID);
                    if (r != null) {
                        data.writeInt(1);
                        r.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call that blocks until the service's
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_registerClient, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply; otherwise it
                    // skips the header so the string can be read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void createCommandClient() throws RemoteException {
                call(TRANSACTION_createCommandClient);
            }

            @Override
            public void stopCommandClient() throws RemoteException {
                call(TRANSACTION_stopCommandClient);
            }

            @Override
            public void startWakeUp(int spotterMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(spotterMode);
                    // No result follows, so the call ends after the exception header is read.
                    mRemote.transact(TRANSACTION_startWakeUp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopWakeUp() throws RemoteException {
                call(TRANSACTION_stopWakeUp);
            }

            @Override
            public String unregisterClient() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_unregisterClient, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // A call that takes no arguments and returns nothing.
            private void call(int code) throws RemoteException {
                // Used by createCommandClient, stopCommandClient and stopWakeUp; the transaction
                // code alone selects the method on the service side.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
