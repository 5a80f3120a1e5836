/*
 * Runs the two network steps of Twitter OAuth off the main thread, chosen by the Integer argument.
 * Mode 0 fetches a request token and authorization URL, and mode 1 trades the saved verifier for
 * an access token. Both steps use the consumer and oauthProvider that TwitterProvider.startAuth
 * stored on the provider, and both save their results in its ShareConfig. On success, mode 0 opens
 * the authorization activity with TwitterAuthController and mode 1 reports onAuthSuccess; any
 * failure goes to notifyFailure.
 */
package com.torvonix.android.common.share.provider;

import android.os.AsyncTask;

import com.torvonix.android.common.share.ShareConfig;
import com.torvonix.android.common.share.ShareListener;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

final class TwitterAuthTask extends AsyncTask<Integer, Void, Boolean> {

    final TwitterProvider provider;

    /**
     * Copied from the execute argument so that onPostExecute, on the main thread, knows which step
     * ran.
     */
    private int mode = 0;

    TwitterAuthTask(TwitterProvider owner) {
        provider = owner;
    }

    private boolean requestAuthUrl() {
        boolean ret = false;

        String url = null;
        final String callback = provider.getConfig().getRedirectUri();

        try {
            // Signpost returns the authorization URL, using the redirect URI as callback. Any of
            // the four exceptions leaves url null and the step fails.
            url = provider.oauthProvider.retrieveRequestToken(provider.consumer, callback);
        } catch (OAuthMessageSignerException e) {
            e.printStackTrace();
        } catch (OAuthExpectationFailedException e) {
            e.printStackTrace();
        } catch (OAuthCommunicationException e) {
            e.printStackTrace();
        } catch (OAuthNotAuthorizedException e) {
            e.printStackTrace();
        }

        if (url != null) {
            ret = true;
            provider.getConfig().putValue ("authUrl", url);
        }

        return ret;
    }

    private boolean exchangeToken() {
        boolean ret = false;

        final ShareConfig config = provider.getConfig();
        // TwitterWebViewClient saves this from the redirect; without it, the step fails without
        // making a request.
        final String verifier = config.getValue("oauthVerifier");

        if (verifier != null) {
            try {
                provider.oauthProvider.retrieveAccessToken(provider.consumer, verifier);
                final String token = provider.consumer.getToken();
                final String tokenSecret = provider.consumer.getTokenSecret();
                if (token != null && tokenSecret != null) {
                    ret = true;
                    // Replaces the request token that the web view client stored under "token"
                    // with the access token.
                    config.setToken(token);
                    config.putValue("tokenSecret", tokenSecret);
                }
            } catch (OAuthMessageSignerException e) {
                e.printStackTrace();
            } catch (OAuthNotAuthorizedException e) {
                e.printStackTrace();
            } catch (OAuthExpectationFailedException e) {
                e.printStackTrace();
            } catch (OAuthCommunicationException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    protected Boolean doInBackground(Integer... mode) {
        this.mode = mode[0];
        boolean ret = false;

        // Any mode other than 0 or 1 returns false and ends in notifyFailure.
        if (mode[0] == 0) {
            ret = requestAuthUrl();
        } else if (mode[0] == 1) {
            ret = exchangeToken();
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            if (mode == 0) {
                provider.startAuthorize(TwitterAuthController.class);
            } else if (mode == 1) {
                final ShareListener listener = provider.getListener();

                if (listener != null) {
                    listener.onAuthSuccess(provider, mode);
                }
            }
        } else {
            provider.notifyFailure();
        }
    }
}
