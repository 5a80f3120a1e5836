// Stand-in for the Renren SDK's access-token type enum (obfuscated name b), as RenrenProvider calls it.
package com.renn.rennsdk;

public enum b {
    MAC
}
