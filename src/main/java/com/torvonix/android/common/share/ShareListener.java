package com.torvonix.android.common.share;

/**
 * Callbacks for authorization results; Twitter and Weixin follow results also arrive through
 * these.
 */
public interface ShareListener {

    /**
     * 授权成功。
     *
     * @param provider 调用授权的服务提供商
     * @param mode 模式
     */
    public void onAuthSuccess(ShareProvider provider, int mode);

    /**
     * 授权失败。
     *
     * @param provider 调用授权的服务提供商
     */
    public void onAuthFailed(ShareProvider provider);

    /**
     * 取消授权。
     *
     * @param provider
     */
    public void onShareCancel(ShareProvider provider);
}
