// Stand-in for the Renren SDK's access token (obfuscated name a_2): the fields RenrenProvider writes.
package com.renn.rennsdk;

public class a_2 {

    /** Token type. */
    public b a;

    /** The token. */
    public String b;

    /** MAC key. */
    public String d;

    /** MAC algorithm. */
    public String e;

    /** Granted scope. */
    public String f;
}
