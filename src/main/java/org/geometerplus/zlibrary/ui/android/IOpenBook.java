/*
 * Defines a Binder interface with five calls, in the form aidl generates. Stub is the server side:
 * a subclass implements the calls, and onTransact reads each call's arguments from the Parcel in a
 * fixed order, runs the method and writes the result. Proxy is the client side: it writes the
 * interface token and the arguments in the same order, sends the transaction and reads the reply.
 * asInterface decides between calling the local object directly and going through a Proxy. The
 * write order in Proxy and the read order in onTransact must stay in step.
 */
package org.geometerplus.zlibrary.ui.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of OpenService, in the form aidl generates for IOpenBook.aidl.
 */
public interface IOpenBook extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void openBookPath(String filePath, String pass, String bookID, String fileExt) throws RemoteException;

    String showMessage() throws RemoteException;

    boolean isOpened() throws RemoteException;

    String getLocalPath() throws RemoteException;

    abstract class Stub extends Binder implements IOpenBook {
        /**
         * Every Proxy call writes this as its interface token, and onTransact checks it with
         * enforceInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "org.geometerplus.zlibrary.ui.android.IOpenBook";
        /**
         * The codes are consecutive, and the range check in onTransact depends on basicTypes being
         * the first and getLocalPath the last. A new call must extend that range.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_openBookPath = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_showMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isOpened = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getLocalPath = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process gives the Stub itself, whose
         * calls run directly with no Parcel. Any other binder is wrapped in a Proxy.
         */
        public static IOpenBook asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenBook) {
                return (IOpenBook) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the platform's descriptor query before the token check, since that query
            // carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_basicTypes || code > TRANSACTION_getLocalPath) {
                // Codes outside this interface's range go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a call whose token is not DESCRIPTOR, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_basicTypes:
                    // The reads match the Proxy's writes: int, long, a boolean sent as an int
                    // (non-zero means true), float, double, string.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_openBookPath:
                    openBookPath(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_showMessage:
                    // writeNoException comes before the result because the Proxy's readException
                    // consumes that header first.
                    String message = showMessage();
                    reply.writeNoException();
                    reply.writeString(message);
                    break;
                case TRANSACTION_isOpened:
                    boolean opened = isOpened();
                    reply.writeNoException();
                    reply.writeInt(opened ? 1 : 0);
                    break;
                default:
                    // After the range check only getLocalPath's code can reach the default branch.
                    String path = getLocalPath();
                    reply.writeNoException();
                    reply.writeString(path);
            }
            return true;
        }

        private static class Proxy implements IOpenBook {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends the call; write puts the arguments after the interface token. */
            private Parcel call(int code, ParcelWriter write) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (write != null) {
                        write.write(data);
                    }
                    // Flags 0 makes the call wait for the reply.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void basicTypes(final int anInt, final long aLong, final boolean aBoolean, final float aFloat,
                                   final double aDouble, final String aString) throws RemoteException {
                call(TRANSACTION_basicTypes, new ParcelWriter() {
                    @Override
                    public void write(Parcel data) {
                        data.writeInt(anInt);
                        data.writeLong(aLong);
                        // The boolean travels as 1 or 0 to match the server's readInt() != 0.
                        data.writeInt(aBoolean ? 1 : 0);
                        data.writeFloat(aFloat);
                        data.writeDouble(aDouble);
                        data.writeString(aString);
                    }
                }).recycle();
            }

            @Override
            public void openBookPath(final String filePath, final String pass, final String bookID, final String fileExt)
                    throws RemoteException {
                call(TRANSACTION_openBookPath, new ParcelWriter() {
                    @Override
                    public void write(Parcel data) {
                        data.writeString(filePath);
                        data.writeString(pass);
                        data.writeString(bookID);
                        data.writeString(fileExt);
                    }
                }).recycle();
            }

            @Override
            public String showMessage() throws RemoteException {
                // A null writer sends only the interface token.
                Parcel reply = call(TRANSACTION_showMessage, null);
                String message = reply.readString();
                reply.recycle();
                return message;
            }

            @Override
            public boolean isOpened() throws RemoteException {
                Parcel reply = call(TRANSACTION_isOpened, null);
                boolean opened = reply.readInt() != 0;
                reply.recycle();
                return opened;
            }

            @Override
            public String getLocalPath() throws RemoteException {
                Parcel reply = call(TRANSACTION_getLocalPath, null);
                String path = reply.readString();
                reply.recycle();
                return path;
            }
        }

        private interface ParcelWriter {
            void write(Parcel data);
        }
    }
}
