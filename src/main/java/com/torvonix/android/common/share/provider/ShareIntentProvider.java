/*
 * Provider registered under the name "ShareIntent"; it adds only its name to the base class, so
 * getProvider creates it whenever the asset config has an entry of that name.
 */
package com.torvonix.android.common.share.provider;

import android.content.Context;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

public final class ShareIntentProvider extends ShareProvider {

    public static final String PROVIDER_SHARE_INTENT = "ShareIntent";

    public ShareIntentProvider(Context context, ShareConfig config) {
        super(context, config);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_SHARE_INTENT;
    }
}
