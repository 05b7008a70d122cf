/*
 * Binder interface for the service side of the AndroidX unused-app-restrictions backport. The
 * abstract Stub attaches itself under the backport service descriptor and routes incoming
 * transactions. Code 1 reads a callback binder and hands it to checkRestrictions, the interface
 * query replies with the descriptor, and any other code goes to Binder's own handling.
 */
package app.core;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsService extends IInterface {

    void checkRestrictions(IUnusedAppRestrictionsBackportCallback callback);

    abstract class Stub extends Binder implements UnusedAppRestrictionsService {
        public Stub() {
            this.attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // enforceInterface throws SecurityException when the parcel's interface token
                    // differs from this descriptor, so checkRestrictions is never reached.
                    data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    // No reply is written; the result goes back through the callback.
                    this.checkRestrictions(IUnusedAppRestrictionsBackportCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                // INTERFACE_TRANSACTION is Binder's built-in query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
