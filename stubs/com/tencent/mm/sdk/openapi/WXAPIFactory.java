// Stand-in for the WeChat SDK's WXAPIFactory: the API it returns reports that WeChat is not there.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
