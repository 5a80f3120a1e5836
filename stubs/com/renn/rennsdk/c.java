// Stand-in for the Renren SDK client (obfuscated name c): it keeps nothing and talks to no server.
package com.renn.rennsdk;

import android.content.Context;

public class c {

    /** Obtains the client. */
    public static c a(Context context) {
        return new c();
    }

    /** Sets the app id, app key and app secret. */
    public void a(String appId, String appKey, String appSecret) {}

    /** Sets the token type. */
    public void c(String tokenType) {}

    /** Sets the requested scopes. */
    public void a(String scope) {}

    /** Attaches a restored access token. */
    public void a(a_2 accessToken) {}
}
