/*
 * Binder client for a remote service that returns a string from three string arguments. Callers
 * pass the service binder to Stub.asInterface, which returns an in-process implementation when one
 * exists and a Proxy otherwise. Proxy.queryOpenId marshals the arguments, makes a blocking call
 * and unmarshals the reply. The descriptor string used here must match the one the service checks.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    abstract class Stub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(IBinder pIBinder) {
            if (pIBinder == null) {
                return null;
            } else {
                // A non-null result means the implementation lives in this process, so calls skip
                // marshalling entirely.
                IInterface iInter = pIBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                if (iInter != null && iInter instanceof OpenIdInterface)
                {
                    return (OpenIdInterface)iInter;
                } else {
                    return new OpenIdInterface.Stub.Proxy(pIBinder);
                }
            }
        }

        public static class Proxy implements OpenIdInterface {

            public IBinder remote;

            public Proxy(IBinder pIBinder) {
                remote = pIBinder;
            }

            public String queryOpenId(String p1, String p2, String p3) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(p1);
                    data.writeString(p2);
                    data.writeString(p3);
                    // Code 1 with flags 0 is a two-way call: the thread blocks until the reply is
                    // filled. The service reads the arguments in the order p1, p2, p3.
                    remote.transact(1, data, reply, 0);
                    // Re-raises here any exception the service wrote into the reply, before the
                    // string is read.
                    reply.readException();
                    return reply.readString();
                }
                catch (RemoteException e) {
                    // queryOpenId declares no checked exception, so RemoteException is passed on
                    // unchanged through the helper. The throw keyword only satisfies the compiler,
                    // since the helper never returns.
                    throw rethrowUnchecked(e);
                }
                finally {
                    // Runs on every path, including thrown exceptions, so both pooled Parcels are
                    // always returned.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            // Passes the checked exception on unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }

        }
    }
}
