/*
 * Declares a Binder interface with no methods of its own beyond the descriptor handshake. Stub is
 * the service side: it registers itself under DESCRIPTOR and answers only INTERFACE_TRANSACTION.
 * asInterface returns the local Stub when the binder lives in the same process and otherwise wraps
 * the remote binder in a Proxy.
 */
package com.bribedor.ld_fastpower;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProcessConnection extends IInterface {
    abstract class Stub extends Binder implements IProcessConnection {
        private static final String DESCRIPTOR = "com.bribedor.ld_fastpower.IProcessConnection";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object for callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IProcessConnection asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);

            if ((iIn != null) && (iIn instanceof IProcessConnection)) {
                return ((IProcessConnection) iIn);
            }

            // No local object matched, so calls cross the process boundary through the binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The handshake transaction replies with the descriptor; all other codes fall
                // through to Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IProcessConnection {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

    }
}
