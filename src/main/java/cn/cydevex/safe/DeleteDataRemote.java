/*
 * Defines a one-method binder interface for asking another component to delete directories on
 * behalf of a process, in the shape of AIDL-generated code. DeleteDataStub is the receiving side:
 * onTransact unpacks a call and invokes the subclass's deleteData. DeleteDataProxy is the sending
 * side: it writes the interface token, the pid and the list into a Parcel and transacts.
 * asInterface chooses between the two, and an optional process-wide default implementation takes
 * over when a transaction goes unhandled.
 */
package cn.cydevex.safe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DeleteDataRemote extends IInterface {

    void deleteData(int pid, List<String> dirs) throws RemoteException;


    abstract class DeleteDataStub extends Binder implements DeleteDataRemote {

        /**
         * The proxy writes this token and enforceInterface checks it, so both sides must use the
         * same string.
         */
        private static final String DESCRIPTOR = "cn.cydevex.safe.DeleteDataInterface";

        public DeleteDataStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        static final int TRANSACTION_deleteData = Binder.FIRST_CALL_TRANSACTION + 0;

        public static DeleteDataRemote asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the stub lives in this process, the local object is returned directly and
            // Parcel marshalling is skipped. Otherwise the remote binder is wrapped in a proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DeleteDataRemote))) {
                return ((DeleteDataRemote) iin);
            }
            return new DeleteDataProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class DeleteDataProxy implements DeleteDataRemote {

            private IBinder mRemote;

            DeleteDataProxy(IBinder remote) {
                mRemote = remote;
            }

            public static DeleteDataRemote sDefaultImpl;

            @Override
            public void deleteData(int pid, List<String> dirs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    _data.writeStringList(dirs);
                    // Flags 0 make this a synchronous call that blocks until the remote side
                    // replies. A false result means the code was not handled, and only then is the
                    // default implementation tried.
                    boolean _status = mRemote.transact(DeleteDataStub.TRANSACTION_deleteData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deleteData(pid, dirs);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling happens in finally, so both pooled Parcels are returned even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static DeleteDataRemote getDefaultImpl() {
            return DeleteDataProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(DeleteDataRemote impl) {
            // The default can be set once per process. Any call after a successful one throws, and
            // a null argument is rejected by returning false.
            if (DeleteDataProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                DeleteDataProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_deleteData: {
                    // Throws SecurityException if the token the caller wrote differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int pid = data.readInt();
                    // Values are read in the order the proxy wrote them: the int first, then the
                    // string list.
                    List<String> dirs = data.createStringArrayList();
                    deleteData(pid, dirs);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
