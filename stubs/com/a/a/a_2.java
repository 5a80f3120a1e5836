// Stand-in for the Weibo client's remote SSO service interface (obfuscated name com.a.a.a_2).
package com.a.a;

import android.os.RemoteException;

public interface a_2 {

    /** Package name of the SSO activity to start. */
    String a() throws RemoteException;

    /** Class name of the SSO activity to start. */
    String b() throws RemoteException;
}
