/*
 * Defines a one-method Binder IPC contract, getInfo returning a String, with the plumbing to call
 * it within or across processes. A service subclasses Stub and implements getInfo, and onTransact
 * unpacks incoming calls by transaction code and writes the result. Clients turn an IBinder into
 * the interface with asInterface. That returns the local object in the same process, or otherwise
 * wraps the binder in Proxy, whose getInfo marshals the call and reads the reply. Default is an
 * implementation whose methods return null.
 */
package com.norlavan.im;

public interface IMyAidlInterface  extends android.os.IInterface{

    String getInfo() throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IMyAidlInterface {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // attachInterface registers this object under the descriptor so queryLocalInterface in
            // asInterface can hand it back directly to in-process callers.
            this.attachInterface(this, "com.norlavan.im.IMyAidlInterface");
        }

        /**
         * Cast an IBinder object into an com.norlavan.im.IMyAidlInterface interface,
         * generating a proxy if needed.
         */
        public static IMyAidlInterface asInterface(android.os.IBinder obj) {


            if ((obj==null)) {
                return null;
            }
            // A non-null local interface means caller and service share a process, so no Proxy or
            // parceling is needed.
            android.os.IInterface iin = obj.queryLocalInterface("com.norlavan.im.IMyAidlInterface");
            if (((iin!=null)&&(iin instanceof IMyAidlInterface))) {
                return ((IMyAidlInterface) iin);
            }
            return new IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.norlavan.im.IMyAidlInterface");
                    return true;
                }
                case android.os.IBinder.FIRST_CALL_TRANSACTION: {
                    // Rejects parcels whose token differs from the one Proxy.getInfo writes first;
                    // the reply starts with writeNoException because Proxy calls readException
                    // before readString.
                    data.enforceInterface("com.norlavan.im.IMyAidlInterface");
                    String _result = this.getInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IMyAidlInterface {
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override public android.os.IBinder asBinder() {
                return remote;
            }


            @Override
            public String getInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.norlavan.im.IMyAidlInterface");
                    boolean _status = remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // A false status means the transaction was not handled; a registered
                    // sDefaultImpl then answers instead, and with none set the reply is read as
                    // usual.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInfo();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Parcels come from a shared pool, so both are recycled on every path,
                    // including the early return and exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static IMyAidlInterface sDefaultImpl;
        }

        public static IMyAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    class Default implements IMyAidlInterface{
        @Override public String getInfo() throws android.os.RemoteException
        {
            return null;
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
