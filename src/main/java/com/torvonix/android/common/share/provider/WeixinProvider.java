/*
 * Provider built on the Tencent SDK: construction creates an IWXAPI with the config's app key as
 * app id and registers that id. follow opens the given QR-code info URL in the com.tencent.mm
 * app's QR-code screen and falls back to a plain view intent. It reports onAuthFailed only when
 * both launches throw.
 */
package com.torvonix.android.common.share.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareParams;
import com.torvonix.android.common.share.ShareProvider;

public final class WeixinProvider extends ShareProvider {

    public static final String PROVIDER_WEIXIN = "Weixin";
    private IWXAPI api;

    public WeixinProvider(Context context, ShareConfig config) {
        super(context, config);
        String appId = getConfig().getAppKey();
        api = WXAPIFactory.createWXAPI(getContext(), appId, true);
        api.registerApp(appId);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_WEIXIN;
    }

    @Override
    public void follow(ShareParams params) {
        // Throws ClassCastException unless params is a WeixinFollowParams, and a null or empty URL
        // throws before any activity starts.
        final WeixinFollowParams p = (WeixinFollowParams) params;
        String url = p.qrcodeInfoUrl;

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("FollowParams.qrcodeInfoUrl cannot be empty!");
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The component is explicit, so if that app or screen is missing, startActivity throws
            // ActivityNotFoundException, which triggers the fallback.
            intent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI"));
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
        } catch (final Exception e1) {
            try {
                // Fall back to opening the url in a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
            } catch (final Exception e2) {
                if (getListener() != null) {
                    getListener().onAuthFailed(this);
                }
            }
        }
    }
}
