/*
 * authorize runs once each time the hosting activity is created. onActivityResult receives every
 * result that activity gets.
 */
package com.torvonix.android.common.share;

import android.content.Intent;

/**
 * Runs an authorization flow inside AuthorizeActivity; the activity creates it by class name.
 */
public interface AuthorizeHandler {

    /**
     * Called from AuthorizeActivity.onCreate once the web view is the content view.
     */
    public void authorize(AuthorizeActivity activity);

    public void onActivityResult(AuthorizeActivity activity, int requestCode, int resultCode, Intent data);
}
