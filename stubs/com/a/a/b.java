// Stand-in for the factory (obfuscated name com.a.a.b) that wraps the Weibo SSO service binder; every call reports the service as not there.
package com.a.a;

import android.os.IBinder;
import android.os.RemoteException;

public final class b {

    public static a_2 a(IBinder binder) {
        return new a_2() {
            @Override
            public String a() throws RemoteException {
                throw new RemoteException("Weibo SSO service is not available");
            }

            @Override
            public String b() throws RemoteException {
                throw new RemoteException("Weibo SSO service is not available");
            }
        };
    }
}
