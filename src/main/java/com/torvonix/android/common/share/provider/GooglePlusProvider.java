/*
 * A ShareProvider named GooglePlus whose only addition is a static helper that builds a view
 * intent for a profile page.
 */
package com.torvonix.android.common.share.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareProvider;

public final class GooglePlusProvider extends ShareProvider {

    public GooglePlusProvider(Context context, ShareConfig config) {
        super(context, config);
    }

    /**
     * Opens the profile page in whatever handles the web URL.
     */
    public static Intent createProfileIntent(Context context, String profileId) {
        // appendPath adds profileId after the base as one encoded path segment, so a slash inside
        // it is escaped rather than starting a new segment.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com").buildUpon().appendPath(profileId).build());
    }

    @Override
    public String getProviderName() {
        return "GooglePlus";
    }
}
