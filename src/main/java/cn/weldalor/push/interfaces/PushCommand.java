/*
 * Defines the binder contract between the push client and the push service. Callers get a
 * PushCommand through Stub.asInterface, which returns the service's own Stub when it lives in the
 * same process and otherwise a Proxy that packs each call into a Parcel. Proxy and Stub.onTransact
 * agree on one transaction code per method and on the order of the values written, so a change to
 * either side must be mirrored in the other. ParcelHelper frames optional Parcelable arguments
 * with a presence flag on both sides.
 */
package cn.weldalor.push.interfaces;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface of the push service.
 */

public interface PushCommand extends IInterface
{
    /**
     * Interface token written by every Proxy call and checked by the Stub. The literal strings
     * used below carry this same value, so renaming the interface means changing all of them
     * together.
     */
    static final String DESCRIPTOR = "cn.weldalor.push.interfaces.PushCommand";

    void checkHeartbeat() throws RemoteException;

    boolean hasStarted() throws RemoteException;

    boolean sendMessage(TalkParcelable talk) throws RemoteException;

    void start() throws RemoteException;

    void startForeground(int notifyId, Notification notification) throws RemoteException;

    void stop() throws RemoteException;

    void stopForeground(boolean removeNotification) throws RemoteException;

    static abstract class Stub extends Binder implements PushCommand
    {
        /**
         * Codes 1 to 7 all fall between IBinder.FIRST_CALL_TRANSACTION and LAST_CALL_TRANSACTION,
         * so onTransact checks the interface token for each of them. Each value is shared with the
         * matching Proxy method, and no two methods may share a code.
         */
        static final int TRANSACTION_checkHeartbeat = 5;
        static final int TRANSACTION_hasStarted = 4;
        static final int TRANSACTION_sendMessage = 3;
        static final int TRANSACTION_start = 1;
        static final int TRANSACTION_startForeground = 6;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_stopForeground = 7;

        /**
         * Registers this object as the local implementation under the descriptor, which lets
         * asInterface find it through queryLocalInterface in the same process.
         */
        public Stub()
        {
            attachInterface(this, "cn.weldalor.push.interfaces.PushCommand");
        }

        /**
         * Returns null for a null binder. Returns the local Stub itself when queryLocalInterface
         * finds a PushCommand, so same-process calls skip parceling. Otherwise wraps the binder in
         * a Proxy that transacts across processes.
         */
        public static PushCommand asInterface(IBinder iBinder)
        {
            if (iBinder == null)
                return null;

            IInterface iInterface = iBinder.queryLocalInterface("cn.weldalor.push.interfaces.PushCommand");
            if ((iInterface != null) && ((iInterface instanceof PushCommand)))
            {
                return (PushCommand)iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Dispatches an incoming transaction by code, reading arguments in the order the Proxy
         * wrote them and answering with writeNoException followed by any result. Codes not listed
         * fall through to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // Wire value for true in boolean replies; false is sent as 0, and the Proxy treats any
            // non-zero int as true.
            int imm = 1;
            // INTERFACE_TRANSACTION lies outside this range and carries no token, so only call
            // codes are checked. A mismatched token makes enforceInterface throw before any method
            // runs.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
            }
            switch (code)
            {
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }

                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("cn.weldalor.push.interfaces.PushCommand");
                    return true;
                }

                case TRANSACTION_start: {
                    start();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stop: {
                    stop();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_sendMessage: {
                    // Null when the caller sent a zero presence flag, so the implementation's
                    // sendMessage can receive null.
                    TalkParcelable message = (TalkParcelable)ParcelHelper.readTyped(data, TalkParcelable.CREATOR);
                    boolean success = sendMessage(message);
                    reply.writeNoException();
                    reply.writeInt(success?imm:0);
                    return true;
                }

                case TRANSACTION_hasStarted: {
                    boolean hasStarted = hasStarted();
                    reply.writeNoException();
                    reply.writeInt(hasStarted ?imm:0);
                    return true;
                }

                case TRANSACTION_checkHeartbeat: {
                    checkHeartbeat();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_startForeground: {
                    int notifyId = data.readInt();
                    // The notifyId int is read before the notification because the Proxy writes
                    // them in that order.
                    Notification notification = (Notification)ParcelHelper.readTyped(data, Notification.CREATOR);
                    startForeground(notifyId, notification);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stopForeground: {
                    // Any non-zero int means true, matching the 1 or 0 the Proxy writes.
                    boolean removeNotification = (data.readInt() != 0) ? true : false;
                    stopForeground(removeNotification);
                    reply.writeNoException();
                    return true;
                }
            }
        }

        /**
         * Client-side implementation. Each method obtains a data Parcel and a reply Parcel, writes
         * the token and then the arguments, and calls transact with flags 0 so it waits for the
         * reply. readException then rethrows any error the service reported before the result is
         * read.
         */
        private static class Proxy
                implements PushCommand
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public void checkHeartbeat()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    this.mRemote.transact(Stub.TRANSACTION_checkHeartbeat, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder()
            {
                // Returns the remote binder rather than this, since the Proxy is only a local
                // wrapper around it.
                return this.mRemote;
            }

            public boolean hasStarted()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    this.mRemote.transact(Stub.TRANSACTION_hasStarted, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "cn.weldalor.push.interfaces.PushCommand";
            }

            public boolean sendMessage(TalkParcelable data)
                    throws RemoteException
            {
                Parcel dataParcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    dataParcel.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // Writes a presence flag followed by the talk's bytes; a null talk is sent as
                    // flag 0 alone.
                    ParcelHelper.writeTyped(dataParcel, data, 0);
                    this.mRemote.transact(Stub.TRANSACTION_sendMessage, dataParcel, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    dataParcel.recycle();
                }
            }

            public void start()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    this.mRemote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startForeground(int notifyId, Notification notification)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // Int first, then the flagged notification, which is the order onTransact
                    // reads them back.
                    data.writeInt(notifyId);
                    ParcelHelper.writeTyped(data, notification, 0);
                    this.mRemote.transact(Stub.TRANSACTION_startForeground, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    this.mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stopForeground(boolean removeNotification)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // The boolean travels as 1 or 0 because it is written with writeInt.
                    data.writeInt(removeNotification ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_stopForeground, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Frames an optional Parcelable as an int flag: 1 followed by the object, or 0 alone, so null
     * can cross the binder. Reads and writes must both go through this pair of methods to stay
     * aligned.
     */
    static class ParcelHelper {
        static Object readTyped(Parcel data, Parcelable.Creator creator) {
            return readTypedObject(data, creator);
        }

        static void writeTyped(Parcel reply, Parcelable data, int flags) {
            writeTypedObject(reply, data, flags);
        }

        /**
         * Consumes the flag int and returns null for a zero flag without calling the creator.
         */
        private static <T> T readTypedObject(Parcel in, Parcelable.Creator<T> c) {
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            }
            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel out, T parcelable, int flags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }
}
