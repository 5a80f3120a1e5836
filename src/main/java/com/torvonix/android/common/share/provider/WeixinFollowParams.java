/*
 * Follow parameters for WeixinProvider, adding the QR-code info URL that follow opens.
 */
package com.torvonix.android.common.share.provider;

import com.torvonix.android.common.share.ShareParams;

public final class WeixinFollowParams extends ShareParams {

    /**
     * 二维码信息的url，关注时交给微信的二维码信息页面打开，不能为空。
     */
    public String qrcodeInfoUrl;
}
